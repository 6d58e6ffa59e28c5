package ru.zalvilor.app.ui.shop.mvvm

import android.util.Log
import java.io.IOException
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import retrofit2.Response
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.BannerRemoteDataSource
import ru.zalvilor.app.data_source.ShopRemoteDataSource
import ru.zalvilor.app.domain.shop.basket.BasketItem
import ru.zalvilor.app.extensions.logInfo
import ru.zalvilor.app.repository.BannerRepository
import ru.zalvilor.app.repository.ShopRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory
import ru.zalvilor.app.ui.main_page.mvp.DataState

/**
 * Holds the shop screen state: loadData fires five requests in parallel, turns each response into
 * a DataState in one ShopViewState update, and persists any new shop session cookie; one-off
 * events go out through effectFlow.
 */
class ShopViewModel(
    private val userPreferencesRepository: UserPreferencesRepository,
) : ViewModel() {

    /**
     * Both repositories are built here over ApiFactoryBuilder services rather than passed in, so
     * only userPreferencesRepository comes from the factory.
     */
    private val shopRepository = ShopRepository(ShopRemoteDataSource(ApiFactoryBuilder.serviceShop))
    private val bannerRepository =
        BannerRepository(BannerRemoteDataSource(ApiFactoryBuilder.service))
    /**
     * Stays false until the preferences flow collected in init emits, and then mirrors every later
     * emission.
     */
    var isAuthorized: Boolean = false

    /**
     * Every section starts as DataState.Default until loadData replaces it with Success or Error.
     */
    private val _uiState = MutableStateFlow(
        ShopViewState(
            recommendedProducts = DataState.Default(),
            catalogs = DataState.Default(),
            shopBanners = DataState.Default(),
            basket = DataState.Default(),
            certificateInfo = DataState.Default(),
            isShowPage = DataState.Default()
        )
    )

    val uiState: StateFlow<ShopViewState> = _uiState

    /**
     * Buffered, so send returns without waiting for a collector until the buffer fills;
     * receiveAsFlow hands each effect to only one collector.
     */
    private val effectChannel = Channel<ShopEffect>(Channel.BUFFERED)
    val effectFlow: Flow<ShopEffect> = effectChannel.receiveAsFlow()

    init {
        viewModelScope.launch {
            // This collection keeps running until viewModelScope is cancelled when the ViewModel
            // is cleared.
            userPreferencesRepository.isAuthorized().collect {
                isAuthorized = it
            }
        }
    }

    /**
     * Each call starts a new load and overwrites all five sections plus isShowPage in a single
     * state update, so observers never see a half-updated state.
     */
    fun loadData() {
        viewModelScope.launch {
            try {
            // Inside coroutineScope, an exception from any async block cancels its siblings and is
            // rethrown here; only IOException is caught below.
            coroutineScope {
            // first() takes the token's current value instead of collecting the flow.
            val recommendedProductsD = async { shopRepository.getRecommendedProducts(userPreferencesRepository.getToken().first()) }
            val catalogsD = async { shopRepository.getCatalog() }
            val shopBannersD = async { bannerRepository.getShopBanners() }
            val basketD = async {
                // The stored session id is sent as a cookie string, for example "PHPSESSID=abc".
                val shopSessionId = "PHPSESSID=${userPreferencesRepository.getShopSessionId().first()}"
                val token = userPreferencesRepository.getToken().first()
                shopRepository.getProductsFromBasket(shopSessionId, token)
            }
            val certificateInfoD = async { shopRepository.getCertificateInfo() }

            // All five requests are already running, so awaiting them in order only fixes the
            // order results are read, not the order they run in.
            val recommendedProductsResponse = recommendedProductsD.await()
            val catalogsResponse = catalogsD.await()
            val shopBannersResponse = shopBannersD.await()
            val basketResponse = basketD.await()
            val certificateInfoResponse = certificateInfoD.await()

            val requestStatuses = mutableMapOf(
                "recommendedProducts" to recommendedProductsResponse.isSuccessful,
                "catalogs" to catalogsResponse.isSuccessful,
                "shopBanners" to shopBannersResponse.isSuccessful,
                "basket" to basketResponse.isSuccessful,
                "certificateInfo" to certificateInfoResponse.isSuccessful
            )

            _uiState.update { currentState ->
                currentState.copy(
                    recommendedProducts = if (requestStatuses["recommendedProducts"] == true) {
                        DataState.Success(recommendedProductsResponse.body()!!)
                    } else {
                        DataState.Error("Failed to load recommended products")
                    },
                    catalogs = if (requestStatuses["catalogs"] == true) {
                        // Only catalogs whose depth_level converts to the Int 1 are kept; a
                        // catalog with depth_level 2 is dropped.
                        DataState.Success(catalogsResponse.body()!!.filter { it.depth_level.toInt() == 1 })
                    } else {
                        DataState.Error("Failed to load catalogs")
                    },
                    shopBanners = if (requestStatuses["shopBanners"] == true) {
                        // A successful response with no body gives an empty banner list instead of
                        // an error.
                        DataState.Success(shopBannersResponse.body()?.results ?: emptyList())
                    } else {
                        DataState.Error("Failed to load shopBanners")
                    },
                    basket = if (requestStatuses["basket"] == true) {
                        // A successful basket response also starts the session-cookie check; the
                        // basket list is returned without waiting for it.
                        DataState.Success(loadBasketWithNewSessionId(basketResponse))
                    } else {
                        DataState.Error("Failed to load basket")
                    },
                    certificateInfo = if (requestStatuses["certificateInfo"] == true) {
                        DataState.Success(certificateInfoResponse.body()!!)
                    } else {
                        DataState.Error("Failed to load certificateInfo")
                    },
                    isShowPage = DataState.Success(
                        (requestStatuses["catalogs"] == true) || (requestStatuses["recommendedProducts"] == true) || (requestStatuses["shopBanners"] == true)
                    ),
                )
            }
            }
            } catch (e: IOException) {
                // A network IOException from any request marks every section as failed and hides
                // the page.
                Log.i("tag", "ERROR LOAD SHOP $e")
                _uiState.update { currentState ->
                    currentState.copy(
                        recommendedProducts = DataState.Error("Failed to load recommended products"),
                        catalogs = DataState.Error("Failed to load catalogs"),
                        shopBanners = DataState.Error("Failed to load shopBanners"),
                        basket = DataState.Error("Failed to load basket"),
                        certificateInfo = DataState.Error("Failed to load certificateInfo"),
                        isShowPage = DataState.Success(false),
                    )
                }
            }
        }
    }

    /**
     * Returns the basket body at once; reading the Set-Cookie header, saving the new session id
     * and emitting SaveSessionId happen in a separate coroutine that may finish later.
     */
    private suspend fun loadBasketWithNewSessionId(
        basketResponse: Response<List<BasketItem>>
    ): List<BasketItem> {
        viewModelScope.launch {
            try {
                // Collect name=value pairs from the Set-Cookie header
                val cookieParts = basketResponse.headers().get("set-cookie")?.split(";")
                val cookies = hashMapOf<String, String>()
                cookieParts?.map {
                    // Example: "PHPSESSID=abc; path=/" splits into "PHPSESSID=abc" and " path=/";
                    // keys keep the leading space, so only a pair at the start of the header
                    // matches "PHPSESSID" exactly.
                    val data = it.split("=")
                    if (data.size == 2) {
                        cookies[data[0]] = data[1]
                    }
                }
                // toString() on a missing entry yields the text "null", which the next check uses
                // to stop.
                val newSessionId = cookies["PHPSESSID"].toString()

                logInfo("MIN SHOP NEW SESSION ID $newSessionId")

                if (newSessionId == "null") {
                    return@launch
                }

                logInfo("MIN SHOP SAVEE SESSION ID $newSessionId")

                // The id is saved to preferences first, so the next loadData sends it, and only
                // then announced as an effect.
                userPreferencesRepository.updateShopSessionId(newSessionId)

                effectChannel.send(
                    ShopEffect.SaveSessionId(newSessionId)
                )

            } catch (e: Exception) {
                // Any failure here is only logged; the basket list has already been handed back to
                // the caller.
                Log.i("tag", "ERROR LOAD BASKET $e")
            }
        }

        return basketResponse.body()!!
    }
}

/** Creates [ShopViewModel] over the given preferences repository. */
class ShopViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ ShopViewModel(userPreferencesRepository) })
