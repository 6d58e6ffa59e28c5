/*
 * Wraps the shop endpoints of ShopApiService as suspend functions for the data layer to call from
 * coroutines. Nearly every method hands its arguments to one service call and returns the Retrofit
 * Response untouched. That leaves the HTTP status and error body for the caller to check, while
 * network failures arrive as exceptions from the suspend call. Session ids and hawkToken strings
 * are passed in on each call, not kept here. The class holds no state besides the injected
 * service.
 */
package ru.zalvilor.app.data_source

import com.google.gson.JsonObject

import retrofit2.Response

import ru.zalvilor.app.data.api.ShopApiService
import ru.zalvilor.app.domain.events_announce.MessageBasket
import ru.zalvilor.app.domain.order.EmailBody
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

class ShopRemoteDataSource constructor(
    private val shopApiService: ShopApiService,
) {

    /**
     * sessionId defaults to null, so getCatalog() called with no argument passes null to the
     * service as the session id.
     */
    suspend fun getCatalog(sessionId: String? = null): Response<List<Catalog>> {
        return shopApiService.getCatalogListWithCoroutine(sessionId)
    }

    suspend fun getOrders(
        hawkToken: String?,
        email: String?,
    ): Response<List<Order>> {
        // The email is wrapped in an EmailBody here, so callers pass a plain string. A null email
        // still produces an EmailBody holding null rather than skipping the body.
        return shopApiService.getOrdersWithCoroutine(hawkToken, EmailBody(email))
    }

    suspend fun getOrderById(
        orderId: Int,
    ): Response<OrderWrapper> {
        // Unlike getDetailOrderById, this sends only the numeric order id and takes no token.
        return shopApiService.getOrderByIdWithCoroutine(orderId)
    }

    suspend fun getDetailOrderById(
        hawkToken: String?,
        orderId: Int,
    ): Response<OrderDetails> {
        return shopApiService.getDetailOrderByIdWithCoroutine(hawkToken, orderId)
    }

    suspend fun undoOrder(
        hawkToken: String?,
        undoOrderBody: UndoOrdersBody?
    ) : Response<UndoOrderResponse> {
        // The UndoOrdersBody is forwarded as given, including null; nothing here checks which
        // orders it names.
        return shopApiService.undoOrder(hawkToken, undoOrderBody)
    }

    suspend fun getProductsFromBasket(
        sessionId: String?,
        hawkToken: String?
    ): Response<List<BasketItem>> {
        return shopApiService.getProductsFromBasketWithCoroutine(sessionId, hawkToken)
    }


    /**
     * Takes the same inputs and returns the same type as getProductsFromBasket, but goes to the
     * service's separate pop-up basket method.
     */
    suspend fun getProductsFromBasketPopUpWithCoroutine(
        sessionId: String?,
        hawkToken: String?
    ): Response<List<BasketItem>> {
        return shopApiService.getProductsFromBasketPopUpWithCoroutine(sessionId, hawkToken)
    }

    suspend fun getDetailInfoById(
        id: String?,
        sessionId: String?,
        hawkToken: String?
    ): Response<DetailShopItem> {
        // The product id arrives as a nullable string and is forwarded with both credentials in
        // the order received.
        return shopApiService.getShopItemDetailInfoByIdWithCoroutine(id, sessionId, hawkToken)
    }

    suspend fun getProductIdFromUrl(
        link: GetProductIdFromUrlBody?
    ): Response<GetProductIdFromUrlResponse> {
        return shopApiService.getProductIdFromUrl(link)
    }

    suspend fun removeNamingProduct(
        cardId: String?,
        sessionId: String?,
        hawkToken: String?
    ): Response<SuccessBody> {
        return shopApiService.removeNamingProductWithCoroutine(cardId, sessionId, hawkToken)
    }

    /**
     * Returns whatever getShopItemsWithCoroutine yields for the token. No filtering or sorting is
     * applied here.
     */
    suspend fun getRecommendedProducts(hawkToken: String?): Response<List<ShopItem>> {
        return shopApiService.getShopItemsWithCoroutine(hawkToken)
    }

    suspend fun getRecommendedPacking(
        hawkToken: String?
    ): Response<List<RecommendedPackingItem>>{
        return shopApiService.getRecommendedPacking(hawkToken)
    }

    suspend fun getBasketMessage(): Response<List<MessageBasket>> {
        return shopApiService.getBasketMessageWithCoroutine()
    }

    /**
     * The whole list of count updates goes out in a single request and comes back as one
     * SuccessBody, not one result per item.
     */
    suspend fun editProductCount(
        listUpdateProductBody: List<UpdateProductBody>?,
        sessionId: String?,
        hawkToken: String?
    ): Response<SuccessBody> {
        return shopApiService.editProductCountWithCoroutine(listUpdateProductBody, sessionId, hawkToken)
    }

    suspend fun addProductInBasket(
        id: String?,
        sessionId: String?,
        hawkToken: String?,
        addProductResponse: AddProductResponse?
    ): Response<SuccessBody> {
        // The AddProductResponse type serves here as the request payload and is passed along with
        // the product id and both credentials.
        return shopApiService.addProductInBasketWithCoroutine(id, sessionId, hawkToken, addProductResponse)
    }

    suspend fun getLoyaltyInfo(
        hawkToken: String?,
        sessionId: String?
    ): Response<LoyalityResponse> {
        return shopApiService.getLoyaltyInfoWithCoroutine(hawkToken, sessionId)
    }

    suspend fun getOrderInfoOrSendOrder(
        sessionId: String?,
        hawkToken: String?,
        orderRequest: MakeOrderRequest?
    ): Response<OrderResponse> {
        // The caller's MakeOrderRequest is forwarded as built; this method does not tell apart
        // reading order info from sending an order.
        return shopApiService.getOrderInfoOrSendOrderWithCoroutine(sessionId, hawkToken, orderRequest)
    }

    suspend fun editNamingProductCount(
        cardId: String?,
        updateProductBody: UpdateNamingProductBody?,
        sessionId: String?
    ): Response<SuccessBody> {
        // Unlike editProductCount, this takes no hawkToken, only the card id, the update body and
        // the session id.
        return shopApiService.editNamingProductCountWithCoroutine(cardId, updateProductBody, sessionId)
    }

    suspend fun getCustomParameters(
        productId: Int,
        hawkToken: String?
    ): Response<CustomResponse> {
        // The arguments are swapped on the way through. For example, getCustomParameters(42, t)
        // calls the service as getCustomParameters(t, 42).
        return shopApiService.getCustomParameters(hawkToken, productId)
    }

    suspend fun addJersey(
        sessionId: String?,
        hawkToken: String?,
        productId: Int,
        jerseyRequestWrapper: JerseyRequestWrapper?
    ): Response<JerseyResponse> {
        return shopApiService.addJersey(sessionId, hawkToken, productId, jerseyRequestWrapper)
    }

    suspend fun updateFiltersWithParameters(
        catalogName: String?,
        section: List<String>?,
        gender: List<String>?,
        size: List<String>?,
        priceHigh: Int?,
        priceLow: Int?,
        color: List<String>?,
        collection: List<String>?
    ): Response<FiltersResponse> {
        // Filters are passed by position, and priceHigh comes before priceLow in both signatures.
        // A call site that swaps the two would silently invert the price range.
        return shopApiService.updateFiltersWithParameters(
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

    suspend fun getFilters(
        catalogName: String?
    ): Response<FiltersResponse> {
        return shopApiService.getFilters(catalogName)
    }

    suspend fun getSumPodeli(
        podeliBody: PodeliBody?
    ): Response<List<PodeliHelperResponse>> {
        return shopApiService.getSumPodeli(podeliBody)
    }

    suspend fun searchItemWithCoroutine(
        query: String?,
        hawkToken: String?
    ): Response<List<ShopCatalogItem>> {
        return shopApiService.searchItemWithCoroutine(query, hawkToken)
    }

    suspend fun getCatalogGroupWithCoroutine(
        page: Int, requestBody: CatalogGroupRequestBody
    ): Response<ShopCatalogItems> {
        // Flattens CatalogGroupRequestBody into the service's positional parameters, with the page
        // placed between sortingType and the filter lists. A null hawkToken is replaced with an
        // empty string, making this the only method here that substitutes a value for a missing
        // token.
        return shopApiService.getCatalogGroupWithCoroutine(
            requestBody.sessionId,
            requestBody.hawkToken ?: "",
            requestBody.catalogName,
            requestBody.sortingType,
            page,
            requestBody.section,
            requestBody.collection,
            requestBody.color,
            requestBody.gender,
            requestBody.size,
            requestBody.brand,
            requestBody.player, requestBody.minPrice, requestBody.maxPrice
        )
    }

    suspend fun getCertificateInfo(): Response<ShopCertificateResponse> {
        return shopApiService.getCertificateInfo()
    }

    suspend fun getFavouritesShop(hawkToken: String?, page: Int) : Response<ShopCatalogItems> {
        // page is forwarded unchanged; this class does not decide whether pages count from zero or
        // one.
        return shopApiService.getFavouritesShop(hawkToken, page)
    }

    suspend fun addFavouritesShop(hawkToken: String?, productId: Int) : Response<ShopFavouritesResponse> {
        // Adding and deleting a favourite both return ShopFavouritesResponse and take the same
        // token and product id pair.
        return shopApiService.addFavouritesShop(hawkToken, productId)
    }

    suspend fun deleteFavouritesShop(hawkToken: String?, productId: Int) : Response<ShopFavouritesResponse> {
        return shopApiService.deleteFavouritesShop(hawkToken, productId)
    }

    suspend fun getCountryListWithCoroutine(hawkToken: String?): Response<List<CountryResponse>> {
        return shopApiService.getCountryListWithCoroutine(hawkToken)
    }

    suspend fun getRegionSuggestionWithCoroutine(hawkToken: String?, query: String?): Response<RegionResponse> {
        return shopApiService.getRegionSuggestionWithCoroutine(hawkToken, query)
    }

    suspend fun getDeliveryMethodsWithCoroutine(
        hawkToken: String?,
        location: String?,
        sessionId: String?
    ): Response<List<DeliveryResponse>> {
        // The arguments are reordered: callers pass hawkToken, location, sessionId, but the
        // service receives location, sessionId, hawkToken.
        return shopApiService.getDeliveryMethodsWithCoroutine(location, sessionId, hawkToken)
    }

    suspend fun getPvzWithCoroutine(
        hawkToken: String?,
        cookie: String?,
        pvzBody: PointOfExportBody?
    ): Response<JsonObject> {
        // Returns a raw Gson JsonObject rather than a typed model, so callers must read fields by
        // name. The service gets cookie first and hawkToken second, the reverse of this method's
        // first two parameters.
        return shopApiService.getPvzWithCoroutine(cookie, hawkToken, pvzBody)
    }

}
