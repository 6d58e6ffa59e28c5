/*
 * Backs the favourites screen. It exposes a paged stream of favourite catalogue items and deletes
 * a favourite on request, reporting the result as a one-time effect. Pages come from a Pager whose
 * source reads through the ShopRepository built here and the user preferences repository. A
 * deletion reads the current token, calls the repository inside viewModelScope, and sends a
 * DeleteFavourite effect into a buffered channel that the screen collects through effectFlow.
 */
package ru.zalvilor.app.ui.shop.favourites.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import java.io.IOException
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.ShopRemoteDataSource
import ru.zalvilor.app.domain.shop.ShopCatalogItem
import ru.zalvilor.app.repository.ShopRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory
import ru.zalvilor.app.ui.shop.paging.FavouritesShopPagingSource

class FavouritesShopViewModel(
    private val userPreferencesRepository: UserPreferencesRepository
) : ViewModel() {

    private val shopRepository: ShopRepository =
        ShopRepository(ShopRemoteDataSource(ApiFactoryBuilder.serviceShop))

    /**
     * Buffered, so send does not wait for a collector. receiveAsFlow hands each effect to a single
     * collector, so every effect is consumed once.
     */
    private val effectChannel: Channel<FavouritesShopEffect> = Channel(Channel.BUFFERED)
    val effectFlow: Flow<FavouritesShopEffect> = effectChannel.receiveAsFlow()

    /**
     * The factory builds a new paging source on every refresh, as the paging library requires a
     * fresh source per load; each page holds 12 items.
     */
    private val pager = Pager(
        PagingConfig(pageSize = 12),
        pagingSourceFactory = { FavouritesShopPagingSource(shopRepository, userPreferencesRepository) }
    )

    val favouritesShopItems: Flow<PagingData<ShopCatalogItem>> = pager.flow

    /**
     * An IOException ends the call with no effect, and so does an unsuccessful response. The
     * screen hears only about responses that came back successfully, and the effect then carries
     * the body's own success flag.
     */
    fun deleteFavourite(productId: Int) {
        viewModelScope.launch {
            val response = try {
                // first() takes the token's current value once rather than observing later
                // changes.
                shopRepository.deleteFavouritesShop(userPreferencesRepository.token.first(), productId)
            } catch (e: IOException) {
                return@launch
            }
            if (response.isSuccessful) {
                val delete = response.body()!!.success
                effectChannel.send(FavouritesShopEffect.DeleteFavourite(delete))
            }
        }
    }
}

/** Creates [FavouritesShopViewModel] over the given preferences repository. */
class FavouritesShopViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ FavouritesShopViewModel(userPreferencesRepository) })
