/*
 * Runs each shop request of ShopRemoteDataSource on ioDispatcher and returns the retrofit Response
 * to the suspended caller. The class keeps no state beyond its two constructor fields, and it adds
 * no caching, retry or mapping. An HTTP error status therefore reaches the caller inside the
 * Response, and an exception thrown by the data source propagates out of withContext. Some methods
 * turn a null hawkToken into an empty string before forwarding it, and others pass null straight
 * on. Callers must check which one a given method does. Every method is suspend, so it must be
 * called from a coroutine.
 */
package ru.zalvilor.app.repository

import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import ru.zalvilor.app.data_source.ShopRemoteDataSource
import ru.zalvilor.app.domain.events_announce.MessageBasket
import ru.zalvilor.app.domain.order.Order
import ru.zalvilor.app.domain.order.OrderDetails
import ru.zalvilor.app.domain.order.OrderWrapper
import ru.zalvilor.app.domain.order.UndoOrderResponse
import ru.zalvilor.app.domain.order.UndoOrdersBody
import ru.zalvilor.app.domain.shop.AddProductResponse
import ru.zalvilor.app.domain.shop.Catalog
import ru.zalvilor.app.domain.shop.CountryResponse
import ru.zalvilor.app.domain.shop.DeliveryResponse
import ru.zalvilor.app.domain.shop.DetailShopItem
import ru.zalvilor.app.domain.shop.GetProductIdFromUrlBody
import ru.zalvilor.app.domain.shop.GetProductIdFromUrlResponse
import ru.zalvilor.app.domain.shop.JerseyRequestWrapper
import ru.zalvilor.app.domain.shop.JerseyResponse
import ru.zalvilor.app.domain.shop.LoyalityResponse
import ru.zalvilor.app.domain.shop.OrderResponse
import ru.zalvilor.app.domain.shop.PodeliBody
import ru.zalvilor.app.domain.shop.PodeliHelperResponse
import ru.zalvilor.app.domain.shop.PointOfExportBody
import ru.zalvilor.app.domain.shop.ShopCatalogItem
import ru.zalvilor.app.domain.shop.ShopCatalogItems
import ru.zalvilor.app.domain.shop.ShopCertificateResponse
import ru.zalvilor.app.domain.shop.ShopFavouritesResponse
import ru.zalvilor.app.domain.shop.ShopItem
import ru.zalvilor.app.domain.shop.SuccessBody
import ru.zalvilor.app.domain.shop.UpdateNamingProductBody
import ru.zalvilor.app.domain.shop.UpdateProductBody
import ru.zalvilor.app.domain.shop.basket.BasketItem
import ru.zalvilor.app.domain.shop.basket.RecommendedPackingItem
import ru.zalvilor.app.domain.shop.custom.CustomResponse
import ru.zalvilor.app.domain.shop.filter_new.FiltersResponse
import ru.zalvilor.app.domain.shop.make_order.MakeOrderRequest
import ru.zalvilor.app.domain.shop.make_order.RegionResponse
import ru.zalvilor.app.ui.shop.catalog.mvp.CatalogGroupRequestBody

/**
 * Dispatchers.IO is the default dispatcher. Passing another one, such as a test dispatcher,
 * changes where every method below runs, because each one wraps its call in
 * withContext(ioDispatcher).
 */
class ShopRepository(
    private val shopRemoteDataSource: ShopRemoteDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * sessionId defaults to null and is forwarded as is. A call with no argument sends null to the
     * data source.
     */
    suspend fun getCatalog(sessionId: String? = null): Response<List<Catalog>> =
        withContext(ioDispatcher) {
            shopRemoteDataSource.getCatalog(sessionId)
        }

    /**
     * Only hawkToken is coalesced. For example, getOrders(null, null) forwards ("", null), so
     * email can still reach the data source as null.
     */
    suspend fun getOrders(hawkToken: String?, email: String?): Response<List<Order>> =
        withContext(ioDispatcher) {
            shopRemoteDataSource.getOrders(hawkToken ?: "", email)
        }

    /**
     * This call takes no token or session. Only the non-null orderId is sent.
     */
    suspend fun getOrderById(orderId: Int): Response<OrderWrapper> =
        withContext(ioDispatcher) {
            shopRemoteDataSource.getOrderById(orderId)
        }

    /**
     * hawkToken is forwarded as null when absent, unlike getOrders, which replaces it with "".
     */
    suspend fun getDetailOrderById(hawkToken: String?, orderId: Int): Response<OrderDetails> =
        withContext(ioDispatcher) {
            shopRemoteDataSource.getDetailOrderById(hawkToken, orderId)
        }

    /**
     * Both the token and the body may be null and are forwarded unchanged.
     */
    suspend fun undoOrder(
        hawkToken: String?,
        undoOrderBody: UndoOrdersBody?
    ): Response<UndoOrderResponse> =
        withContext(ioDispatcher) {
            shopRemoteDataSource.undoOrder(hawkToken, undoOrderBody)
        }

    /**
     * hawkToken defaults to null and is then replaced by "". A call such as
     * getProductsFromBasket("s1") therefore sends ("s1", "").
     */
    suspend fun getProductsFromBasket(
        sessionId: String?,
        hawkToken: String? = null
    ): Response<List<BasketItem>> =
        withContext(ioDispatcher) {
            shopRemoteDataSource.getProductsFromBasket(sessionId, hawkToken ?: "")
        }

    /**
     * This method maps its arguments the same way as getProductsFromBasket, including the ""
     * fallback for the token, but it calls a separate data-source method.
     */
    suspend fun getProductsFromBasketPopUpWithCoroutine(
        sessionId: String?,
        hawkToken: String? = null
    ): Response<List<BasketItem>> =
        withContext(ioDispatcher) {
            shopRemoteDataSource.getProductsFromBasketPopUpWithCoroutine(sessionId, hawkToken ?: "")
        }

    /**
     * None of the three arguments is coalesced, so null values reach the data source.
     */
    suspend fun getDetailInfoById(
        id: String?,
        sessionId: String?,
        hawkToken: String?
    ): Response<DetailShopItem> =
        withContext(ioDispatcher) {
            shopRemoteDataSource.getDetailInfoById(id, sessionId, hawkToken)
        }

    suspend fun getProductIdFromUrl(
        link: GetProductIdFromUrlBody?
    ): Response<GetProductIdFromUrlResponse> =
        withContext(ioDispatcher) {
            shopRemoteDataSource.getProductIdFromUrl(link)
        }

    /**
     * Only hawkToken gets the "" fallback. A null cardId or sessionId is passed on unchanged.
     */
    suspend fun removeNamingProduct(
        cardId: String?,
        sessionId: String?,
        hawkToken: String?
    ): Response<SuccessBody> =
        withContext(ioDispatcher) {
            shopRemoteDataSource.removeNamingProduct(cardId, sessionId, hawkToken ?: "")
        }

    /**
     * The token is forwarded as null when absent.
     */
    suspend fun getRecommendedProducts(hawkToken: String?): Response<List<ShopItem>> =
        withContext(ioDispatcher) {
            shopRemoteDataSource.getRecommendedProducts(hawkToken)
        }

    suspend fun getRecommendedPacking(hawkToken: String?): Response<List<RecommendedPackingItem>> =
        withContext(ioDispatcher) {
            shopRemoteDataSource.getRecommendedPacking(hawkToken)
        }

    /**
     * This call takes no parameters and sends no token or session.
     */
    suspend fun getBasketMessage(): Response<List<MessageBasket>> =
        withContext(ioDispatcher) {
            shopRemoteDataSource.getBasketMessage()
        }

    /**
     * A null or empty update list is forwarded as is, with no early return. Only the token is
     * coalesced.
     */
    suspend fun editProductCount(
        listUpdateProductBody: List<UpdateProductBody>?,
        sessionId: String?,
        hawkToken: String?
    ): Response<SuccessBody> =
        withContext(ioDispatcher) {
            shopRemoteDataSource.editProductCount(
                listUpdateProductBody,
                sessionId,
                hawkToken ?: ""
            )
        }

    /**
     * The token comes first here and is coalesced to "". sessionId may stay null.
     */
    suspend fun getLoyaltyInfo(hawkToken: String?, sessionId: String?): Response<LoyalityResponse> =
        withContext(ioDispatcher) {
            shopRemoteDataSource.getLoyaltyInfo(hawkToken ?: "", sessionId)
        }

    /**
     * The parameters are accepted as (sessionId, orderRequest, hawkToken) but forwarded as
     * (sessionId, hawkToken, orderRequest). Callers must follow this method's order. Named
     * arguments avoid mixing them up, even though type checking would catch a swap between the
     * token and the request.
     */
    suspend fun getOrderInfoOrSendOrder(
        sessionId: String?,
        orderRequest: MakeOrderRequest?,
        hawkToken: String?
    ): Response<OrderResponse> =
        withContext(ioDispatcher) {
            shopRemoteDataSource.getOrderInfoOrSendOrder(sessionId, hawkToken, orderRequest)
        }

    /**
     * Nothing is coalesced, so a null hawkToken reaches the data source as null.
     */
    suspend fun addProductInBasket(
        id: String?,
        sessionId: String?,
        hawkToken: String?,
        addProductResponse: AddProductResponse?
    ): Response<SuccessBody> =
        withContext(ioDispatcher) {
            shopRemoteDataSource.addProductInBasket(id, sessionId, hawkToken, addProductResponse)
        }

    /**
     * This call sends no hawkToken, only cardId, the body and sessionId.
     */
    suspend fun editNamingProductCount(
        cardId: String?,
        updateProductBody: UpdateNamingProductBody?,
        sessionId: String?
    ): Response<SuccessBody> =
        withContext(ioDispatcher) {
            shopRemoteDataSource.editNamingProductCount(cardId, updateProductBody, sessionId)
        }

    /**
     * productId is a non-null Int, while the token may be null.
     */
    suspend fun getCustomParameters(productId: Int, hawkToken: String?): Response<CustomResponse> =
        withContext(ioDispatcher) {
            shopRemoteDataSource.getCustomParameters(productId, hawkToken)
        }

    /**
     * Only hawkToken gets the "" fallback. The wrapper body may be null.
     */
    suspend fun addJersey(
        sessionId: String?,
        hawkToken: String?,
        productId: Int,
        jerseyRequestWrapper: JerseyRequestWrapper?
    ): Response<JerseyResponse> =
        withContext(ioDispatcher) {
            shopRemoteDataSource.addJersey(
                sessionId,
                hawkToken ?: "",
                productId,
                jerseyRequestWrapper
            )
        }

    /**
     * The eight filter values are forwarded in the same order. priceHigh comes before priceLow and
     * both are Int?, so the compiler would not catch a caller that swaps them.
     */
    suspend fun updateFiltersWithParameters(
        catalogName: String?,
        section: List<String>?,
        gender: List<String>?,
        size: List<String>?,
        priceHigh: Int?,
        priceLow: Int?,
        color: List<String>?,
        collection: List<String>?
    ): Response<FiltersResponse> =
        withContext(ioDispatcher) {
            shopRemoteDataSource.updateFiltersWithParameters(
                catalogName,
                section,
                gender,
                size,
                priceHigh,
                priceLow,
                color,
                collection
            )
        }

    /**
     * This request sends only catalogName, with none of the filter values used by
     * updateFiltersWithParameters.
     */
    suspend fun getFilters(catalogName: String?): Response<FiltersResponse> =
        withContext(ioDispatcher) {
            shopRemoteDataSource.getFilters(catalogName)
        }

    /**
     * A null body is forwarded unchanged.
     */
    suspend fun getSumPodeli(podeliBody: PodeliBody?): Response<List<PodeliHelperResponse>> =
        withContext(ioDispatcher) {
            shopRemoteDataSource.getSumPodeli(podeliBody)
        }

    /**
     * Both the query and the token may be null and are passed on as given.
     */
    suspend fun searchItemWithCoroutine(
        query: String?,
        hawkToken: String?
    ): Response<List<ShopCatalogItem>> =
        withContext(ioDispatcher) {
            shopRemoteDataSource.searchItemWithCoroutine(query, hawkToken)
        }

    /**
     * page and requestBody are both non-null here, so callers must supply a body for every page.
     */
    suspend fun getCatalogGroupWithCoroutine(
        page: Int,
        requestBody: CatalogGroupRequestBody
    ): Response<ShopCatalogItems> =
        withContext(ioDispatcher) {
            shopRemoteDataSource.getCatalogGroupWithCoroutine(page, requestBody)
        }

    /**
     * This call takes no parameters.
     */
    suspend fun getCertificateInfo(): Response<ShopCertificateResponse> =
        withContext(ioDispatcher) {
            shopRemoteDataSource.getCertificateInfo()
        }

    /**
     * The token is forwarded as null when absent. page is required.
     */
    suspend fun getFavouritesShop(hawkToken: String?, page: Int): Response<ShopCatalogItems> =
        withContext(ioDispatcher) {
            shopRemoteDataSource.getFavouritesShop(hawkToken, page)
        }

    /**
     * Both add and delete return ShopFavouritesResponse, and both pass a null token through
     * unchanged.
     */
    suspend fun addFavouritesShop(
        hawkToken: String?,
        productId: Int
    ): Response<ShopFavouritesResponse> =
        withContext(ioDispatcher) {
            shopRemoteDataSource.addFavouritesShop(hawkToken, productId)
        }

    /**
     * This method mirrors addFavouritesShop exactly except for the data-source method it calls.
     */
    suspend fun deleteFavouritesShop(
        hawkToken: String?,
        productId: Int
    ): Response<ShopFavouritesResponse> =
        withContext(ioDispatcher) {
            shopRemoteDataSource.deleteFavouritesShop(hawkToken, productId)
        }

    /**
     * The token is forwarded as null when absent.
     */
    suspend fun getCountryListWithCoroutine(hawkToken: String?): Response<List<CountryResponse>> =
        withContext(ioDispatcher) {
            shopRemoteDataSource.getCountryListWithCoroutine(hawkToken)
        }

    /**
     * A null query is forwarded as null rather than as an empty string.
     */
    suspend fun getRegionSuggestionWithCoroutine(
        hawkToken: String?,
        query: String?
    ): Response<RegionResponse> =
        withContext(ioDispatcher) {
            shopRemoteDataSource.getRegionSuggestionWithCoroutine(hawkToken, query)
        }

    /**
     * location and sessionId are passed after the token, in the same order as they are declared.
     */
    suspend fun getDeliveryMethodsWithCoroutine(
        hawkToken: String?,
        location: String?,
        sessionId: String?
    ): Response<List<DeliveryResponse>> =
        withContext(ioDispatcher) {
            shopRemoteDataSource.getDeliveryMethodsWithCoroutine(hawkToken, location, sessionId)
        }

    /**
     * The result is a raw JsonObject, so callers parse the body themselves. A constant cookie
     * string is inserted between the token and the body, whatever the arguments are.
     */
    suspend fun getPvzWithCoroutine(
        hawkToken: String?,
        pvzBody: PointOfExportBody?
    ): Response<JsonObject> =
        withContext(ioDispatcher) {
            // Fixed cookie header sent with the pickup-point request
            shopRemoteDataSource.getPvzWithCoroutine(
                hawkToken,
                "BITRIX_SM_SALE_UID=<SALE_UID>; PHPSESSID=<PHP_SESSION_ID>",
                pvzBody
            )
        }

}
