/*
 * Forwards loyalty requests, mostly to ApiFactoryBuilder.serviceMy with the caller's token.
 * getLoyaltyBanners is the one call that goes through ApiFactoryBuilder.service. Nothing here
 * caches results or checks arguments.
 */
package ru.zalvilor.app.data.gateway

import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.domain.loyalty.OrderRequest

object PrivilegesGateway {
    val apiMy = ApiFactoryBuilder.serviceMy

    val api = ApiFactoryBuilder.service

    fun getLoyaltyCatalog(token: String, sortField: String) =
            apiMy.getCatalogProduct(token, sortField)

    /**
     * Unlike getLoyaltyCatalog, this sends no token and only the sort field.
     */
    fun getCatalogProductNoAuthorizated(sortField: String) =
            apiMy.getCatalogProductNoAuthorizated(sortField)

    fun getLoyaltyCatalogNoRx(token: String, sortField: String) =
            apiMy.getCatalogProductNoRx(token, sortField)

    fun getProductDetail(token: String, id: Long) =
            apiMy.getProductForPointById(token, id)

    /**
     * Identifies the user by card number and customer id instead of a token.
     */
    fun getQrCode(cardNum: String, customerId: String) =
            apiMy.getQrCode(cardNum, customerId)

    fun getQrCardCode(token: String) =
        apiMy.getQrCardCode(token)

    fun sendOrder(token: String, orderRequest: OrderRequest) =
        apiMy.sendOrder(token, orderRequest)

    fun getLoyaltyBanners() = api.getLoyaltyBanners()

    /**
     * The dates go out as the strings given, with no parsing or formatting here.
     */
    fun getOperation(token: String, id: Long, start_date: String, end_date: String) =
        apiMy.getOperation(token, id, start_date, end_date)

    fun getQuestions() = apiMy.getQuestions()
}
