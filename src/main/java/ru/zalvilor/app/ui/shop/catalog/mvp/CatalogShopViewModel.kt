/*
 * Backs a shop catalog screen: it loads the catalog list and per-page group information from
 * ShopRepository and publishes both through one StateFlow of ShopCatalogViewState, alongside a
 * paged item flow. Session id, token and sorting type are read from preferences in init. Each
 * successful response's set-cookie header is parsed, and the PHPSESSID value is saved to
 * preferences and placed into state. Callers set the public filter fields and page before a
 * request, because each request copies them when it is built; the init reads are asynchronous, so
 * earlier requests carry empty session and token.
 */
package ru.zalvilor.app.ui.shop.catalog.mvp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.ShopRemoteDataSource
import ru.zalvilor.app.domain.shop.ShopCatalogItem
import ru.zalvilor.app.extensions.logInfo
import ru.zalvilor.app.repository.ShopRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.shop.paging.ShopCatalogDataSource
import java.io.IOException

class CatalogShopViewModel(private val userPreferencesRepository: UserPreferencesRepository) :
    ViewModel() {

    /**
     * Holds the cookie pair form "PHPSESSID=<id>", built in init, not the bare id.
     */
    var sessionId: String = ""
    var hawkToken: String = ""
    var sortingType = ""

    var isAuthorized = false

    private val shopRepository = ShopRepository(ShopRemoteDataSource(ApiFactoryBuilder.getServiceShop()))
    /**
     * The first two constructor arguments start null and the third is DataState.Loading, so
     * observers see loading until a request reports.
     */
    private val _uiState: MutableStateFlow<ShopCatalogViewState> =
        MutableStateFlow(ShopCatalogViewState(null, null, DataState.Loading()))

    var catalogName = ""
    var page = 1

    // фильтрация
    var section: ArrayList<String>? = null
    var collection: ArrayList<String>? = null
    var color: ArrayList<String>? = null
    var gender: ArrayList<String>? = null
    var brand: ArrayList<String>? = null
    var player: ArrayList<String>? = null
    var size: ArrayList<String>? = null
    var minPrice: String? = null
    var maxPrice: String? = null

    val uiState: StateFlow<ShopCatalogViewState>
        get() = _uiState

    init {
        viewModelScope.launch {
            sessionId = "PHPSESSID=" + userPreferencesRepository.shopSessionId.first()
            hawkToken = userPreferencesRepository.token.first()
            sortingType = userPreferencesRepository.getSortingTypeShopCatalog.first()
            // This collect only ends when viewModelScope is cancelled, so it must come after the
            // one-shot reads above, and isAuthorized follows later preference changes.
            userPreferencesRepository.isAuthorized.collect {
                isAuthorized = it
            }
        }
    }

    /**
     * Takes the set-cookie header already split on ";" and keeps only pieces that split on "="
     * into exactly two parts; for example ["PHPSESSID=abc", " path=/"] gives PHPSESSID to abc and
     * " path" to "/".
     */
    private fun saveShopSessionId(sesId: List<String>?) {
        viewModelScope.launch {
            val map = HashMap<String, String>()
            sesId?.forEach {
                val keyVal = it.split("=")
                if (keyVal.size == 2) {
                    map[keyVal[0]] = keyVal[1]
                }
            }
            // A missing key gives null, which toString turns into "null"; that case skips
            // persisting, but the string "null" still goes into state.
            val sessionShopId = map["PHPSESSID"].toString()
            logInfo("CATALOG NEW SESSION ID received")
            if (sessionShopId != "null") {
                userPreferencesRepository.updateShopSessionId(sessionShopId)
                logInfo("CATALOG SAVEE SESSION ID")
            }
            _uiState.update {
                it.copy(saveShopSessionId = sessionShopId)
            }
        }
    }

    fun getCatalogList() {
        // Logs only whether a session is set, not its value.
        logInfo("sessionId set: ${sessionId.isNotEmpty()}")
        viewModelScope.launch {
            val response = try {
                shopRepository.getCatalog(sessionId)
            } catch (e: IOException) {
                _uiState.update {
                    it.copy(catalogList = DataState.Error(""))
                }
                return@launch
            }
            if (response.isSuccessful) {
                // Splitting on ";" hands saveShopSessionId the name=value pieces of the cookie.
                val sesId = response.headers()["set-cookie"]?.split(";")
                saveShopSessionId(sesId)
                _uiState.update {
                    // The !! throws if a successful response has no body.
                    it.copy(catalogList = DataState.Success(response.body()!!))
                }
            } else {
                _uiState.update {
                    it.copy(catalogList = DataState.Error(""))
                }
            }
        }
    }

    /**
     * A new request body is built each time the factory creates a source, so changed filters reach
     * paging only when a new source is created; pages hold 12 items and loading starts 6 items
     * before the end.
     */
    val shopCatalogItems: Flow<PagingData<ShopCatalogItem>> = Pager(
        config = PagingConfig(
            pageSize = 12,
            prefetchDistance = 6
        ),
        pagingSourceFactory = {
            ShopCatalogDataSource(
                shopRepository,
                CatalogGroupRequestBody(
                    sessionId, hawkToken, catalogName, sortingType,
                    section, collection, color, gender, brand, player, size, minPrice, maxPrice
                )
            )
        }
    ).flow

    /**
     * Sends the current page and filters; state gets (true, "") when the returned items are empty,
     * otherwise (false, pagination.count), and null on failure.
     */
    fun getCatalogGroup() {
        viewModelScope.launch {
            logInfo("getCatalogGroup  sortingType " + sortingType + "  section " + section + " collection " + collection + " ")
            val catalogGroupBody = CatalogGroupRequestBody(
                sessionId,
                hawkToken,
                catalogName,
                sortingType,
                section,
                collection,
                color,
                gender,
                brand,
                player,
                size,
                minPrice,
                maxPrice
            )
            val response = try {
                shopRepository.getCatalogGroupWithCoroutine(page, catalogGroupBody)
            } catch (e: IOException) {
                _uiState.update {
                    it.copy(catalogGroup = null)
                }
                return@launch
            }
            if (response.isSuccessful) {
                val sesId = response.headers()["set-cookie"]?.split(";")
                saveShopSessionId(sesId)
                _uiState.update {
                    val isLastPage =
                        response.body()!!.items.isEmpty()
                    val pair = if (isLastPage) Pair(
                        true,
                        ""
                    ) else Pair(false, response.body()!!.pagination.count)
                    it.copy(catalogGroup = pair)
                }
            } else {
                _uiState.update {
                    it.copy(catalogGroup = null)
                }
            }
        }
    }

    /**
     * Only saves the choice; the sortingType field was read once in init and is not changed here.
     */
    fun installSortingType(installSortingType: String) {
        viewModelScope.launch {
            userPreferencesRepository.updateSortingTypeShopCatalog(
                installSortingType
            )
        }
    }
}

/** Creates [CatalogShopViewModel] over the given preferences repository. */
class CatalogShopViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ CatalogShopViewModel(userPreferencesRepository) })
