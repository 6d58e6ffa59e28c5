/*
 * Feeds each emitted favourites record into the grid adapter: its id list for an authorised user
 * and an empty list otherwise, with authorisation checked at every emission.
 */
package ru.zalvilor.app.ui.shop.catalog

import kotlinx.coroutines.flow.FlowCollector

import ru.zalvilor.app.domain.shop.SaveFavouritesShopId
import ru.zalvilor.app.ui.shop.adapter.ShopItemCatalogAdapter

class FavouriteIdsCollector(
    private val adapter: ShopItemCatalogAdapter,
    private val fragment: CatalogFragment
) : FlowCollector<SaveFavouritesShopId> {
    override suspend fun emit(value: SaveFavouritesShopId) {
        adapter.setFavoriteIds(if (fragment.viewModel.isAuthorized) value.listId else emptyList())
    }
}
