/*
 * Forwards shop calls to serviceShop, reordering or filling arguments where the api wants them.
 * Overloads without hawkToken pass null for it, and some methods default it to null or to an empty
 * string.
 */
package ru.zalvilor.app.data.gateway

import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.domain.order.AuthBodyShop
import ru.zalvilor.app.domain.order.EmailBody
import ru.zalvilor.app.domain.shop.AddProductResponse
import ru.zalvilor.app.domain.shop.NamingProduct
import ru.zalvilor.app.domain.shop.PointOfExportBody
import ru.zalvilor.app.domain.shop.UpdateNamingProductBody
import ru.zalvilor.app.domain.shop.UpdateProductBody
import ru.zalvilor.app.domain.shop.make_order.MakeOrderRequest
import ru.zalvilor.app.domain.shop.make_order.certificate.CertificateRequest

/**
 * The shop keeps its basket under the PHPSESSID cookie (sessionId); hawkToken names the signed-in
 * user, or nobody when null.
 */
object ShopGateway {
    private val apiShop = ApiFactoryBuilder.serviceShop

    /**
     * Always sends the fixed AuthBodyShop written here; the caller passes nothing.
     */
    fun authShop() = apiShop.authShop(AuthBodyShop("USERNAME", "PASSWORD"))

    fun getShopItems() = apiShop.getShopItems()

    fun getEvents() = apiShop.getEvents()

    fun getCatalogList(sessionId: String) = apiShop.getCatalogList(sessionId)

    fun getListFilters(catalogName: String) = apiShop.getListFilters(catalogName)

    /**
     * Every filter list, the page and both price bounds may be null. They reach the api in the
     * order written, with hawkToken second.
     */
    fun getCatalogGroup(
        sessionId: String, hawkToken: String?, catalogName: String, sortingType: String?, page: Int?,
        section: List<String>?, collection: List<String>?, color: List<String>?, gender: List<String>?,
        size: List<String>?, brand: List<String>?, player: List<String>?, priceFrom: String?, priceTo: String?
    ) = apiShop.getCatalogGroup(
        sessionId, hawkToken, catalogName, sortingType, page, section, collection, color, gender, size,
        brand, player, priceFrom, priceTo
    )

    /**
     * This form, with no user, forwards to the overload above with hawkToken null; minPrice and
     * maxPrice fill priceFrom and priceTo.
     */
    fun getCatalogGroup(
        sessionId: String, catalogName: String, sortingType: String?, page: Int?, section: List<String>?,
        collection: List<String>?, color: List<String>?, gender: List<String>?, size: List<String>?,
        brand: List<String>?, player: List<String>?, minPrice: String?, maxPrice: String?
    ) = getCatalogGroup(
        sessionId, null, catalogName, sortingType, page, section, collection, color, gender, size, brand,
        player, minPrice, maxPrice
    )

    fun searchItem(query: String) = apiShop.searchItem(query, null)

    fun getShopItemDetailInfoById(productId: String, sessionId: String) =
        apiShop.getShopItemDetailInfoById(productId, sessionId)

    fun getBasket(sessionId: String, hawkToken: String? = null) = apiShop.getProductsFromBasket(sessionId, hawkToken)

    fun addProduct(productId: String, sessionId: String, addProductResponse: AddProductResponse) =
        apiShop.addProductInBasket(productId, sessionId, addProductResponse)

    /**
     * Wraps the one change in a single-item list. sessionId may be null, and basketId and
     * hawkToken default to null.
     */
    fun editProductCount(productId: Int, count: Int, sessionId: String?, basketId: Int? = null, hawkToken: String? = null) =
        apiShop.editProductCount(listOf(UpdateProductBody(productId, count, basketId)), sessionId, hawkToken)

    /**
     * NamingProduct takes number before name, the reverse of this method's parameters.
     */
    fun editNamingProductCount(cardId: String, count: Int, sessionId: String, name: String, number: String) =
        apiShop.editNamingProductCount(cardId, UpdateNamingProductBody(count, NamingProduct(number, name)), sessionId)

    /**
     * hawkToken defaults to an empty string here, not to null.
     */
    fun removeNamingProduct(cardId: String, sessionId: String, hawkToken: String = "") =
        apiShop.removeNamingProduct(cardId, sessionId, hawkToken)

    fun getOrderInfoOrSendOrder(sessionId: String, hawkToken: String?, orderRequest: MakeOrderRequest) =
        apiShop.getOrderInfoOrSendOrder(sessionId, hawkToken, orderRequest)

    fun getOrderInfoOrSendOrder(sessionId: String, orderRequest: MakeOrderRequest) =
        apiShop.getOrderInfoOrSendOrder(sessionId, null, orderRequest)

    fun getDeliveryMethods(location: String, sessionId: String, hawkToken: String?) =
        apiShop.getDeliveryMethods(location, sessionId, hawkToken)

    /**
     * The api takes hawkToken before the query, the reverse of this method's order.
     */
    fun getRegionSuggestion(query: String, hawkToken: String) = apiShop.getRegionSuggestion(hawkToken, query)

    fun getCountryList(hawkToken: String) = apiShop.getCountryList(hawkToken)

    fun getPvz(hawkToken: String, pointOfExportBody: PointOfExportBody) = apiShop.getPvz("", hawkToken, pointOfExportBody)

    /**
     * A null hawkToken is sent as an empty string; certificate and pin travel together in one
     * CertificateRequest.
     */
    fun certificateValidation(certificate: String, pin: String, hawkToken: String?) =
        apiShop.certificateValidation(hawkToken ?: "", CertificateRequest(certificate, pin))

    /**
     * The api takes hawkToken before sessionId, the reverse of this method's order.
     */
    fun getLoyaltyInfo(sessionId: String, hawkToken: String = "") = apiShop.getLoyaltyInfo(hawkToken, sessionId)

    fun getOrderById(id: Int) = apiShop.getOrderById(id)

    /**
     * Unlike getOrderById, this takes the id as a String; both forward it unchanged.
     */
    fun getOrderByIdCall(id: String) = apiShop.getOrderByIdCall(id)

    /**
     * Looks orders up by email alone, wrapped in an EmailBody, with no session or token.
     */
    fun getOrders(email: String) = apiShop.getOrders(EmailBody(email))
}
