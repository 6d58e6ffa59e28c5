/*
 * Serves the shop screens: it loads the catalog entries for the burger menu, fetches search
 * suggestions tagged with their query, and keeps a locally stored list of favourite product ids in
 * step with the server. Results reach the UI only through uiState. Network IOExceptions are caught
 * and dropped. The init collector copies the stored authorization flag into isAuthorized, and
 * saveFavouritesShopId reads it, so a call made before the first emission sees false. Adding or
 * deleting a favourite asks the server first and changes the stored list only after a successful
 * reply.
 */
package ru.zalvilor.app.ui.shop.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.ShopRemoteDataSource
import ru.zalvilor.app.domain.shop.SaveFavouritesShopId
import ru.zalvilor.app.extensions.logInfo
import ru.zalvilor.app.repository.ShopRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory
import java.io.IOException

class CommonShopViewModel(private val userPreferencesRepository: UserPreferencesRepository) : ViewModel() {

    private val shopRepository = ShopRepository(ShopRemoteDataSource(ApiFactoryBuilder.serviceShop))
    /**
     * Both catalogs and suggestionList start as null until a request fills them.
     */
    private val _uiState = MutableStateFlow(CommonShopViewState(null, null))
    val uiState: StateFlow<CommonShopViewState> = _uiState

    var isAuthorized = false

    /**
     * Serializes the read-modify-write of the stored id list, so overlapping add and delete calls
     * cannot overwrite each other's change.
     */
    private val favouritesMutex = Mutex()

    init {
        viewModelScope.launch {
            // collect keeps running while the flow is active, so this coroutine lasts until
            // viewModelScope is cancelled.
            userPreferencesRepository.isAuthorized().collect {
                isAuthorized = it
            }
        }
    }

    fun getCatalogForBurgerMenu() {
        viewModelScope.launch {
            val response = try {
                shopRepository.getCatalog()
            } catch (e: IOException) {
                // On a network failure the state is left as it was, keeping any earlier catalogs.
                return@launch
            }
            if (response.isSuccessful) {
                // Only entries whose depth_level converts to 1 are kept. A non-success response
                // leaves catalogs unchanged.
                _uiState.update { currentState ->
                    currentState.copy(
                        catalogs = response.body()!!.filter { it.depth_level.toInt() == 1 }
                    )
                }
            }
        }
    }

    fun getSuggestionListForSearch(query: String) {
        viewModelScope.launch {
            // first() suspends until the preferences flow emits a token, then stops reading.
            val token = userPreferencesRepository.getToken().first()
            val response = try {
                shopRepository.searchItemWithCoroutine(query, token)
            } catch (e: IOException) {
                // Clearing the suggestions on failure keeps results for an older query from
                // staying on screen.
                _uiState.update { currentState ->
                    currentState.copy(
                        suggestionList = null
                    )
                }
                return@launch
            }
            if (response.isSuccessful) {
                val search = response.body()!!
                // Pairing the results with their query tells the UI which input they answer. Calls
                // are not cancelled, so the request that completes last wins.
                _uiState.update { currentState ->
                    currentState.copy(
                        suggestionList = query to search
                    )
                }
            } else {
                _uiState.update { currentState ->
                    currentState.copy(
                        suggestionList = null
                    )
                }
            }
        }
    }

    fun saveFavouritesShopId() {
        viewModelScope.launch {
            // Without authorization no request is made and the stored list is left untouched.
            if (!isAuthorized) return@launch
            val maxPageList = 5
            val listId = mutableListOf<String>()
            var i = 1
            try {
            // collect favourite ids page by page, at most maxPageList pages
            var response = shopRepository.getFavouritesShop(userPreferencesRepository.getToken().first(), i)
            // Paging stops at the first failed response or network failure, once past the server's
            // pageMax, or after maxPageList pages. With pageMax 3, pages 1 to 3 are gathered; with
            // pageMax 8, only pages 1 to 5.
            while (response.isSuccessful && i <= response.body()!!.pagination.pageMax && i <= maxPageList) {
                i++
                for (item in response.body()!!.items) {
                    listId.add(item.id)
                }
                // The next page is requested before the loop bounds are checked, so one request
                // past the last gathered page is always made, for example page 4 when pageMax is
                // 3.
                response = shopRepository.getFavouritesShop(userPreferencesRepository.getToken().first(), i)
            }
            } catch (e: IOException) {
            }
            // The stored list is replaced as a whole, even after a failure partway through, when
            // it holds only the pages gathered up to that point.
            userPreferencesRepository.updateSaveFavouritesShopId(SaveFavouritesShopId(listId = listId))
            logInfo("saveFavouritesShopId ${userPreferencesRepository.getSaveFavouritesShopId.first()}")
        }
    }

    /**
     * Runs in its own coroutine, so add and delete return without waiting for the store to update.
     */
    private fun updateSaveFavouritesShopId(addFavourite: Boolean, productId: Int) {
        viewModelScope.launch {
            favouritesMutex.withLock {
                val listId = userPreferencesRepository.getSaveFavouritesShopId.first()?.listId.orEmpty().toMutableList()
                // add does not check for duplicates, and remove drops only the first matching id.
                if (addFavourite) listId.add(productId.toString()) else listId.remove(productId.toString())
                userPreferencesRepository.updateSaveFavouritesShopId(SaveFavouritesShopId(listId = listId))
            }
            // Runs outside the lock, so the logged list may already include a later change.
            logInfo("updateSaveFavouritesShopId ${userPreferencesRepository.getSaveFavouritesShopId.first()}")
        }
    }

    fun deleteFavourite(productId: Int) {
        viewModelScope.launch {
            val token = userPreferencesRepository.getToken().first()
            val response = try {
                shopRepository.deleteFavouritesShop(token, productId)
            } catch (e: IOException) {
                return@launch
            }
            // The call counts as a success only on an HTTP success whose body has success set to
            // true. A null body counts as failure.
            if (response.isSuccessful && (response.body())?.success == true) {
                //убираем id из списка
                updateSaveFavouritesShopId(false, productId)
                logInfo("deleteFavourite ${response.body()}")
            }
        }
    }

    fun addFavourite(productId: Int) {
        viewModelScope.launch {
            val token = userPreferencesRepository.getToken().first()
            val response = try {
                shopRepository.addFavouritesShop(token, productId)
            } catch (e: IOException) {
                return@launch
            }
            // The id is added to the local list only after the server confirms, so a failed call
            // leaves the list unchanged.
            if (response.isSuccessful && (response.body())?.success == true) {
                //добавляем в список новый id
                updateSaveFavouritesShopId(true, productId)
                logInfo("addFavourite ${response.body()}")
            }
        }
    }
}

/** Creates [CommonShopViewModel] over the given preferences repository. */
class CommonShopViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ CommonShopViewModel(userPreferencesRepository) })
