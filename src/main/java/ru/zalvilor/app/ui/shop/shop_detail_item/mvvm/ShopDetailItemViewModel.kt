/*
 * Runs a shop product detail screen: it loads a product, the basket, custom jersey parameters,
 * recommended products and a Podeli sum through ShopRepository, reading the stored session id and
 * token from UserPreferencesRepository at each call. Lasting results go into one StateFlow of
 * ShopDetailItemViewState whose fields move through DataState Loading, Success and Error, while
 * one-off results such as edit errors, the Podeli answer and new session ids go through a buffered
 * channel. A successful product load or basket edit, and an added jersey the server reports as a
 * success, each reload the basket. That reload replaces the private basket list that
 * editProductCount matches against, so quantity edits need a basket fetched first. A PHPSESSID
 * found in set-cookie headers is saved back to preferences and sent out as an effect.
 */
package ru.zalvilor.app.ui.shop.shop_detail_item.mvvm

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.ShopRemoteDataSource
import ru.zalvilor.app.domain.shop.DetailShopItem
import ru.zalvilor.app.domain.shop.JerseyRequestParams
import ru.zalvilor.app.domain.shop.JerseyRequestWrapper
import ru.zalvilor.app.domain.shop.PodeliBody
import ru.zalvilor.app.domain.shop.UpdateProductBody
import ru.zalvilor.app.domain.shop.basket.BasketItem
import ru.zalvilor.app.domain.shop.custom.Marks
import ru.zalvilor.app.extensions.logInfo
import ru.zalvilor.app.repository.ShopRepository
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.shop.shop_detail_item.IndividualInfo
import java.io.IOException

/**
 * Created through ShopDetailItemViewModelFactory at the end of this file, which supplies the
 * preferences repository.
 */
class ShopDetailItemViewModel(
    private val userPreferencesRepository: UserPreferencesRepository
) : ViewModel() {

    var itemCashbackBonus: Int? = null
    var itemCommonPrice: Pair<Int, Int>? = null
    @JvmName("itemCashbackBonusOf") fun getItemCashbackBonus() = itemCashbackBonus
    @JvmName("itemCashbackBonusTo") fun setItemCashbackBonus(bonus: Int?) { itemCashbackBonus = bonus }
    @JvmName("itemCommonPriceOf") fun getItemCommonPrice() = itemCommonPrice
    @JvmName("itemCommonPriceTo") fun setItemCommonPrice(price: Pair<Int, Int>?) { itemCommonPrice = price }

    /**
     * Built here from ApiFactoryBuilder.serviceShop rather than passed in, so the factory only has
     * to supply the preferences repository.
     */
    private val shopRepository: ShopRepository =
        ShopRepository(ShopRemoteDataSource(ApiFactoryBuilder.serviceShop))

    /**
     * Reads false until the preference flow first emits.
     */
    var isAuthorized = false

    init {
        // The collection lasts as long as viewModelScope, which Android cancels when the ViewModel
        // is cleared.
        viewModelScope.launch {
            userPreferencesRepository.isAuthorized().collect {
                isAuthorized = it
            }
        }
    }

    /**
     * The item starts as Loading because the screen opens by loading a product, while the basket
     * and custom parameters stay Default until they are requested.
     */
    private val _uiState: MutableStateFlow<ShopDetailItemViewState> =
        MutableStateFlow(
            ShopDetailItemViewState(
                item = DataState.Loading(),
                basket = DataState.Default(),
                customParameters = DataState.Default(),
                recommendedProducts = null
            )
        )

    val uiState: StateFlow<ShopDetailItemViewState> = _uiState

    /**
     * With a BUFFERED channel, send suspends only when the buffer is full, and receiveAsFlow hands
     * each effect to a single collector once instead of replaying it as the StateFlow does.
     */
    private val effectChannel = Channel<ShopDetailItemEffect>(Channel.BUFFERED)
    val effectFlow = effectChannel.receiveAsFlow()

    var item: DetailShopItem? = null

    /**
     * Holds the last basket received by getBasket and stays empty until then, so before the first
     * load editProductCount finds no matching line.
     */
    private var basket: List<BasketItem> = emptyList()

    /**
     * Moves a basket quantity up or down by one. Individual jerseys are matched by their full
     * customisation, so two jerseys of the same product with different prints count as separate
     * lines, while other products use their first line.
     */
    fun editProductCount(
        productId: Int,
        isIncrement: Boolean,
        isIndividual: Boolean,
        presetId: String? = null,
        customPrintName: String? = null,
        customPrintNumber: String? = null,
        printType: String? = null,
        printTypeCode: String? = null,
        chevrons: List<Marks> = emptyList(),
        mark: Marks? = null
    ) {
        // Takes the first line for the product whatever its customisation, and only the
        // non-individual branch uses it.
        val currentProduct = basket.firstOrNull { it.product_id == productId }
        // A line matches when product id, print name, print number, mark id and chevron ids all
        // agree; a null print name or number is treated the same as an empty one.
        val activeJersey = basket.filter { basketItem ->

            val basketChevrans = listOf(
                basketItem.cart_properties?.chevron_id,
                basketItem.cart_properties?.chevron2_id
            ).filterNotNull().sortedBy { it }

            // Sorting both lists makes chevron order irrelevant, so a selection of "b","a" matches
            // a line with chevron_id "a" and chevron2_id "b". Marks without an id are dropped, and
            // a line holds at most two ids, so a selection with three ids never matches.
            val selectedChevrons = chevrons.map { it.id }.filterNotNull().sortedBy { it }

            // A line with no mark matches only when mark is null or has a null id.
            basketItem.product_id == productId &&
                    (basketItem.cart_properties?.custom_print_name ?: "") == (customPrintName ?: "") &&
                    (basketItem.cart_properties?.custom_print_number ?: "") == (customPrintNumber ?: "") &&
                    basketItem.cart_properties?.mark_id == mark?.id &&
                    basketChevrans == selectedChevrons
        }.firstOrNull()

        // If no line matches, or the matching line has quantity 0, an increment adds a new line
        // with one jersey and a decrement does nothing. Otherwise that line moves by one, e.g. 2
        // becomes 3 on increment.
        if (isIndividual) {
            if ((activeJersey?.quantity ?: 0) == 0) {
                if (!isIncrement) return
                // Chevron ids are passed in selection order, not sorted, and addJersey uses only
                // the first two.
                addJersey(
                    productId,
                    1,
                    presetId,
                    customPrintName,
                    customPrintNumber,
                    printType,
                    printTypeCode,
                    chevrons.mapNotNull { it.id },
                    mark?.id
                )
            } else {
                // Sends the new absolute quantity together with the line's basket id, so the
                // server updates that jersey line; decrementing a line at 1 sends 0.
                editProductCount(
                    productId,
                    quantity = (if (isIncrement) activeJersey?.quantity?.plus(1) else activeJersey?.quantity?.minus(1))
                        ?: 0, activeJersey?.id
                )
            }
        } else {
            Log.i(
                "tag",
                "currentProduct quantity ${currentProduct?.quantity} // productId $productId // available ${currentProduct?.available}"
            )
            // For example, a line at 2 becomes 3 or 1. With no line for the product, an increment
            // sends quantity 1 with a null basket id.
            editProductCount(
                productId,
                quantity = if (isIncrement) (currentProduct?.quantity ?: 0) + 1 else (currentProduct?.quantity
                    ?: 0) - 1, currentProduct?.id
            )
        }
    }

    /**
     * Sets customParameters to Loading, then to Success with the response body, or to Error with
     * an empty message on an IOException or a non-success status.
     */
    fun getCustomParameters(productId: Int) {

        Log.i("tag", "getCustomParameters id $productId")

        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    customParameters = DataState.Loading()
                )
            }

            val responseCustomParams = try {
                // first() takes the token stored at this moment instead of following later
                // changes.
                shopRepository.getCustomParameters(productId, userPreferencesRepository.getToken().first())
            } catch (e: IOException) {
                _uiState.update {
                    it.copy(customParameters = DataState.Error(""))
                }
                return@launch
            }

            // A successful response is expected to carry a body, because body() is
            // force-unwrapped.
            if (responseCustomParams.isSuccessful) {
                _uiState.update {
                    it.copy(
                        customParameters = DataState.Success(
                            responseCustomParams.body()!!
                        )
                    )
                }
            } else {
                Log.i("tag", "getCustomParameters Error ${responseCustomParams.code()}")
                _uiState.update {
                    it.copy(customParameters = DataState.Error(""))
                }
            }
        }
    }

    /**
     * Posts one new basket line with quantity count and the given print, mark, preset and
     * chevrons. An IOException or an unsuccessful reply leaves the state unchanged, and the basket
     * is reloaded only when the body's success flag is true.
     */
    fun addJersey(
        productId: Int,
        count: Int,
        presetId: String?,
        customPrintName: String?,
        customPrintNumber: String?,
        printType: String?,
        printTypeCode: String?,
        listChevronId: List<String>?,
        markId: String?
    ) {
        viewModelScope.launch {
            Log.d("presetId", presetId.toString())

            Log.i("tag", "printType $printTypeCode")
            val response = try {
                // The session goes as a "PHPSESSID=<stored id>" cookie string and the token as a
                // separate argument, the same pattern every basket call here uses.
                shopRepository.addJersey(
                    sessionId = "PHPSESSID=${userPreferencesRepository.getShopSessionId().first()}",
                    hawkToken = userPreferencesRepository.getToken().first(),
                    productId = productId,
                    jerseyRequestWrapper = JerseyRequestWrapper(
                        quantity = count,
                        cart_properties = JerseyRequestParams(
                            customPrintName = customPrintName,
                            customPrintNumber = customPrintNumber,
                            prinType = printType,
                            printTypeCode = printTypeCode,
                            chevronId = listChevronId?.getOrNull(0),
                            chevron2Id = listChevronId?.getOrNull(1),
                            markId = markId,
                            presetId = presetId
                        )
                    )
                )
            } catch (e: IOException) {
                return@launch
            }

            if (response.isSuccessful) {
                if(response.body()!!.success){
                    getBasket()
                }
            }
        }
    }

    /**
     * Sends the quantity as an absolute value in a one-element UpdateProductBody list. On success
     * it saves any new session id and reloads the basket; a failure sends an ErrorEditProduct
     * effect and leaves the state unchanged.
     */
    private fun editProductCount(productId: Int, quantity: Int, basketId: Int?) {
        viewModelScope.launch {
            Log.i(
                "tag",
                "editProductCountDetal prid" + productId + "// count" + quantity + " // basketId " + basketId
            )
            val updateItemInBasketResponse = try {
                shopRepository.editProductCount(
                    listOf(
                        UpdateProductBody(
                            product_id = productId,
                            quantity = quantity,
                            basket_id = basketId
                        )
                    ), "PHPSESSID=${userPreferencesRepository.getShopSessionId().first()}",
                    userPreferencesRepository.getToken().first()
                )
            } catch (e: IOException) {
                effectChannel.send(ShopDetailItemEffect.ErrorEditProduct("Произошла ошибка"))
                return@launch
            }

            if (updateItemInBasketResponse.isSuccessful) {
                // OkHttp looks header names up case-insensitively, and splitting on ";" turns
                // "PHPSESSID=abc; path=/" into "PHPSESSID=abc" and " path=/".
                val setCookieHeaders: List<String>? = updateItemInBasketResponse
                    .headers()["set-cookie"]
                    ?.split(";")

                // storeShopSessionId suspends inline here, so the new id is stored before
                // getBasket reads it.
                storeShopSessionId(setCookieHeaders)
                getBasket()
                Log.i("tag", "editProductCountDetal isSuccessful ${updateItemInBasketResponse.body()}")
            } else {
                // 400 gets a stock-limit message, 401 a generic message, and any other status the
                // HTTP status message.
                when (updateItemInBasketResponse.code()) {
                    400 -> {
                        effectChannel.send(
                            ShopDetailItemEffect.ErrorEditProduct(
                                "Запрошенное количество товара превышает количество в наличии."
                            )
                        )
                    }

                    401 -> {
                        effectChannel.send(
                            ShopDetailItemEffect.ErrorEditProduct(
                                "Произошла ошибка"
                            )
                        )
                    }

                    else -> {
                        effectChannel.send(
                            ShopDetailItemEffect.ErrorEditProduct(
                                updateItemInBasketResponse.message()
                            )
                        )
                    }
                }

                Log.i("tag", "error ${updateItemInBasketResponse.code()}")
            }
        }
    }

    var currentIndividualInfo: IndividualInfo? = null
    @JvmName("currentIndividualInfoOf") fun getCurrentIndividualInfo() = currentIndividualInfo
    @JvmName("currentIndividualInfoTo") fun setCurrentIndividualInfo(info: IndividualInfo?) { currentIndividualInfo = info }

    /**
     * On success the item becomes a pair of the product body and the favourite shop ids. Loading
     * the basket and, for individual jerseys, the custom parameters then follow.
     */
    fun getShopItemDetailInfoById(productId: String, sessId: String) {
        viewModelScope.launch {
            val response = try {
                shopRepository.getDetailInfoById(
                    productId,
                    "PHPSESSID=${userPreferencesRepository.getShopSessionId().first()}", userPreferencesRepository.getToken().first()
                )
            } catch (e: IOException) {
                _uiState.update { oldState ->
                    oldState.copy(
                        item = DataState.Error("")
                    )
                }
                return@launch
            }

            Log.i(
                "tag",
                " SHHHHHOP " + productId
            )

            if (response.isSuccessful) {
                val setCookieHeaders: List<String>? =
                    response.headers()["set-cookie"]?.split(";")

                storeShopSessionId(setCookieHeaders)

                // Authorization is read fresh with first() instead of from isAuthorized, so this
                // does not depend on the init collector having emitted yet; when the user is
                // signed out the favourite list is empty.
                _uiState.update { oldState ->
                    oldState.copy(
                        item = DataState.Success(
                            response.body()!! to if(userPreferencesRepository.isAuthorized().first()) {
                                userPreferencesRepository.getSaveFavouritesShopId.first()?.listId.orEmpty()
                            } else emptyList()
                        )
                    )
                }
                // getBasket and getCustomParameters each launch their own coroutine, so the two
                // requests run concurrently.
                getBasket()

                if (response.body()!!.item.is_individual_jersey) {
                    getCustomParameters(response.body()!!.item.id.toInt())
                }
            } else {
                _uiState.update { oldState ->
                    oldState.copy(
                        item = DataState.Error("")
                    )
                }
            }
        }
    }

    /**
     * Marks the basket Loading, then either publishes the list and caches it for editProductCount,
     * or marks it Error on an IOException or a non-success status.
     */
    private fun getBasket() {
        viewModelScope.launch {
            _uiState.update { oldState ->
                oldState.copy(
                    basket = DataState.Loading()
                )
            }

            val response = try {
                shopRepository.getProductsFromBasket(
                    "PHPSESSID=${userPreferencesRepository.getShopSessionId().first()}",
                    userPreferencesRepository.getToken().first()
                )
            } catch (e: IOException) {
                _uiState.update { oldState ->
                    oldState.copy(
                        basket = DataState.Error("")
                    )
                }
                return@launch
            }

            if (response.isSuccessful) {

                val setCookieHeaders: List<String>? =
                    response.headers()["set-cookie"]?.split(";")

                // Unlike the edit path, saving runs in its own coroutine, so it can run
                // concurrently with the count update below.
                saveShopSessionId(setCookieHeaders)

                // Sums quantities over all lines, so lines with 2 and 1 store a count of 3.
                var countItems = 0
                response.body()!!.forEach { item ->
                    countItems += item.quantity
                }

                userPreferencesRepository.updateShopCountItemInBasket(countItems)

                _uiState.update { oldState ->
                    oldState.copy(
                        basket = DataState.Success(
                            response.body()!!
                        )
                    )
                }

                // Replaced only on success, so a failed reload keeps the previous lines for
                // matching.
                basket = response.body()!!

            } else {
                _uiState.update { oldState ->
                    oldState.copy(
                        basket = DataState.Error("")
                    )
                }
            }
        }
    }

    fun getSumPodeli(sum: Int) {
        viewModelScope.launch {

            // Sums below 300 or above 30000, such as 299 or 30001, get PodeliResponse(null)
            // without a request; the bounds themselves pass.
            if (sum < 300 || sum > 30000) {
                effectChannel.send(ShopDetailItemEffect.PodeliResponse(null))
                return@launch
            }

            val response = try {
                shopRepository.getSumPodeli(PodeliBody(summ = sum))
            } catch (e: IOException) {
                return@launch
            }

            if (response.isSuccessful) {

                Log.i("tag", "getSumPodeli ${response.body()}")

                // Only the first element is sent. An empty or null body, an error status or an
                // IOException sends no effect.
                if (!response.body().isNullOrEmpty()) {
                    effectChannel.send(ShopDetailItemEffect.PodeliResponse(response.body()!![0]))
                }

            } else {
                Log.i("tag", "getSumPodeli Error ${response.code()} // ${response.message()}")
            }
        }
    }

    /**
     * recommendedProducts holds the raw body rather than a DataState, so a failure shows up only
     * as null.
     */
    fun getRecommendedProducts() {
        viewModelScope.launch {
            val result = try {
                shopRepository.getRecommendedProducts(
                    hawkToken = userPreferencesRepository.getToken().first()
                )
            } catch (e: IOException) {
                _uiState.update { oldState ->
                    oldState.copy(
                        recommendedProducts = null
                    )
                }
                return@launch
            }
            if (result.isSuccessful) {
                _uiState.update { oldState ->
                    oldState.copy(
                        recommendedProducts = result.body()!!
                    )
                }
            } else {
                _uiState.update { oldState ->
                    oldState.copy(
                        recommendedProducts = null
                    )
                }
            }
        }
    }

    /**
     * Launches storeShopSessionId for callers that should not wait for the save.
     */
    private fun saveShopSessionId(
        sesId: List<String>?
    ) {
        viewModelScope.launch {
            storeShopSessionId(sesId)
        }
    }

    private suspend fun storeShopSessionId(
        sesId: List<String>?
    ) {
        run {

            // Collects "name=value" cookie parts to pick out PHPSESSID
            val cookiesMap = HashMap<String, String>()
            // Only parts with exactly one "=" are kept, so "a=b=c" is dropped. Keys are not
            // trimmed, so " path=/" is stored under " path" and PHPSESSID is found only when it
            // has no leading space, as in the first part.
            sesId?.forEach {
                val splitCookie = it.split("=")
                if (splitCookie.size == 2) {
                    cookiesMap[splitCookie[0]] = splitCookie[1]
                }
            }

            // toString on a missing key gives the text "null", which the check below filters out.
            val newSessionId = cookiesMap["PHPSESSID"].toString()
            logInfo("CHOP DETAIL ITEM  NEW SESSION ID")

            if (newSessionId != "null") {
                logInfo("CHOP DETAIL ITEM SAVEE SESSION ID")
                userPreferencesRepository.updateShopSessionId(newSessionId)
                // The id is both saved to preferences and sent as an effect, so the screen also
                // receives the new value.
                effectChannel.send(ShopDetailItemEffect.SaveShopSessionIdToken(newSessionId))
            }
        }
    }
}

/** Creates [ShopDetailItemViewModel] over the given preferences repository. */
class ShopDetailItemViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ ShopDetailItemViewModel(userPreferencesRepository) })
