/*
 * Describes the food ordering endpoints as relative paths: cash stations, menus, cart, delivery
 * places, orders and discounts. Calls that need a user send the token in the
 * "Myhawk-Authorization" header. Some endpoints come as both an RxJava Single and a suspend
 * function. Suspend functions returning Response<T> do not throw on HTTP errors, so callers must
 * check isSuccessful and a possibly null body. Suspend functions returning a bare type throw
 * HttpException instead.
 */
package ru.zalvilor.app.data.api

import com.google.gson.JsonObject
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import ru.zalvilor.app.domain.food.ActiveOrders
import ru.zalvilor.app.domain.food.CashStation
import ru.zalvilor.app.domain.food.CreateOrderRequest
import ru.zalvilor.app.domain.food.DeliverySectorsPlaces
import ru.zalvilor.app.domain.food.FoodCartItem
import ru.zalvilor.app.domain.food.FoodDiscount
import ru.zalvilor.app.domain.food.FoodMenu
import ru.zalvilor.app.domain.food.FoodMenuStationId
import ru.zalvilor.app.domain.food.Order
import ru.zalvilor.app.domain.food.OrderInfo
import ru.zalvilor.app.domain.food.OrderList
import ru.zalvilor.app.domain.food.UpdateFoodCartItem

interface FoodApiService {
    @GET("cash_station/")
    suspend fun getCashStationWithCoroutine(): Response<List<CashStation>>

    @GET("cash_station/")
    fun getCashStation(): Single<List<CashStation>>

    @GET("menu_group/")
    fun getMenuGroup(): Single<List<FoodMenu>>

    /**
     * "cart" without a trailing slash is a different URL from "cart/" used by the POSTs below.
     */
    @GET("cart")
    fun getCart(@Header("Myhawk-Authorization") token: String): Single<List<FoodCartItem>>

    @POST("cart/")
    fun addCartItems(
        @Header("Myhawk-Authorization") token: String,
        @Body items: List<UpdateFoodCartItem>
    ): Single<List<FoodCartItem>>

    /**
     * The path is filled from stationId, so 5 becomes "cash_station/5/menu/".
     */
    @GET("cash_station/{cash_station_id}/menu/")
    suspend fun getMenuWhitStationIdWithCoroutine(
        @Path("cash_station_id") stationId: Int
    ): FoodMenuStationId

    @GET("delivery/arena/")
    suspend fun getDeliveryArenaPlaces(): Response<List<DeliverySectorsPlaces>>

    @GET("order/")
    suspend fun getOrderListWithCoroutine(
        @Header("Myhawk-Authorization") token: String
    ): Response<List<OrderList>>

    /**
     * The same "order/{orderId}" resource is declared three times, here decoded as OrderInfo and
     * below as OrderList.
     */
    @GET("order/{orderId}")
    suspend fun getOrderInfoWithCoroutine(
        @Header("Myhawk-Authorization") token: String,
        @Path("orderId") orderId: Int
    ): Response<OrderInfo>

    @GET("order/active/")
    suspend fun getActiveOrdersWithCoroutine(
        @Header("Myhawk-Authorization") token: String
    ): Response<List<ActiveOrders>>

    @GET("order/{orderId}")
    fun getOrderInfoHistory(
        @Header("Myhawk-Authorization") token: String,
        @Path("orderId") orderId: Int
    ): Single<OrderList>

    @GET("order/{orderId}")
    suspend fun getOrderInfoHistoryWithCoroutine(
        @Header("Myhawk-Authorization") token: String,
        @Path("orderId") orderId: Int
    ): Response<OrderList>

    /**
     * Posts the discount as JSON to the order given by idOrder. The response body is parsed as the
     * updated Order.
     */
    @POST("order/{idOrder}/discount/")
    suspend fun applyDiscountWithCoroutine(
        @Header("Myhawk-Authorization") token: String,
        @Path("idOrder") idOrder: Int,
        @Body foodDiscount: FoodDiscount
    ): Response<Order>

    /**
     * These static headers are added to the request alongside the dynamic authorization header.
     */
    @Headers(
        "Accept: application/json",
        "Content-Type: application/json"
    )
    /**
     * Posts to the same path as addCartItems, but as a suspend call that returns the raw Response.
     */
    @POST("cart/")
    suspend fun updateCartItems(
        @Header("Myhawk-Authorization") token: String,
        @Body items: List<UpdateFoodCartItem>
    ): Response<List<FoodCartItem>>

    @Headers(
        "Accept: application/json",
        "Content-Type: application/json"
    )
    @POST("cart/delete/")
    suspend fun deleteCartItemsWithCoroutine(
        @Header("Myhawk-Authorization") token: String,
        @Body items: List<UpdateFoodCartItem>
    ): Response<List<FoodCartItem>>

    /**
     * cash_station is an Int and not nullable, so this call always sends the query, e.g.
     * "cart?cash_station=3".
     */
    @GET("cart")
    suspend fun getCartWithCoroutine(
            @Header("Myhawk-Authorization") token: String,
            @Query("cash_station") cashStation: Int
    ): Response<List<FoodCartItem>>

    @Headers(
        "Accept: application/json",
        "Content-Type: application/json"
    )
    /**
     * Posts to the same path as deleteCartItemsWithCoroutine but sends no body at all. The reply
     * is kept as an untyped JsonObject.
     */
    @POST("cart/delete/")
    suspend fun clearBasket(
        @Header("Myhawk-Authorization") token: String,
    ): Response<JsonObject>

    /**
     * Sends the order request as JSON. The created Order comes back wrapped in a Response so HTTP
     * errors can be checked.
     */
    @Headers("Accept: application/json", "Content-Type: application/json")
    @POST("order/")
    suspend fun createOrderWithCoroutine(
        @Header("Myhawk-Authorization") token: String,
        @Body createOrderRequest: CreateOrderRequest
    ): Response<Order>
}
