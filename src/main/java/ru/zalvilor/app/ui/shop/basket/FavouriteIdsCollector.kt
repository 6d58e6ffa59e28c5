/*
 * Sends the saved favourite ids to the fragment's item adapter. It sends an empty list when
 * viewModel reports no authorization, and this is checked on each emission.
 */
package ru.zalvilor.app.ui.shop.basket

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvilor.app.domain.shop.SaveFavouritesShopId

internal class FavouriteIdsCollector(private val fragment: BasketFragment) : FlowCollector<SaveFavouritesShopId> {
    override suspend fun emit(value: SaveFavouritesShopId) {
        fragment.itemsAdapter.setFavoriteIds(
            if (fragment.viewModel.isAuthorized) value.listId else emptyList()
        )
    }
}
