/*
 * Feeds each emitted favourites record's ids to the fragment's items adapter, or an empty list
 * when the view model reports no authorization.
 */
package ru.zalvilor.app.ui.shop.shop_detail_item

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvilor.app.domain.shop.SaveFavouritesShopId

// Извлечённый класс из collector-лямбды в onLoadRecommendedProducts()

class FavouriteIdsCollector(
    private val fragment: ShopDetailItemFragment
) : FlowCollector<SaveFavouritesShopId> {

    override suspend fun emit(value: SaveFavouritesShopId) {
        // Read on every emission, not cached.
        val authorized = fragment.viewModel.isAuthorized

        fragment.itemsAdapter.setFavoriteIds(
            if (authorized) value.listId else emptyList()
        )
    }
}
