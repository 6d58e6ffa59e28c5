/*
 * Food ordering requests against FoodApiService: stations and menus, the cart, orders and
 * discounts. Most calls take the token and return the Response wrapper, so callers check status
 * codes themselves. A typical flow picks a station, fills its cart through updateCartItems, then
 * creates an order and may apply a discount to it. Nothing here caches or keeps state between
 * calls.
 */
package ru.zalvilor.app.data_source

import com.google.gson.JsonObject

import retrofit2.Response

import ru.zalvilor.app.data.api.FoodApiService
import ru.zalvilor.app.domain.food.ActiveOrders
import ru.zalvilor.app.domain.food.CashStation
import ru.zalvilor.app.domain.food.CreateOrderRequest
import ru.zalvilor.app.domain.food.DeliverySectorsPlaces
import ru.zalvilor.app.domain.food.FoodCartItem
import ru.zalvilor.app.domain.food.FoodDiscount
import ru.zalvilor.app.domain.food.FoodMenuStationId
import ru.zalvilor.app.domain.food.Order
import ru.zalvilor.app.domain.food.OrderInfo
import ru.zalvilor.app.domain.food.OrderList
import ru.zalvilor.app.domain.food.UpdateFoodCartItem

/**
 * apiService is public here, so code outside can call FoodApiService past this class.
 */
class FoodRemoteDataSource(val apiService: FoodApiService) {

    suspend fun getActiveOrders(token: String): Response<List<ActiveOrders>> {
        return apiService.getActiveOrdersWithCoroutine(token)
    }

    /**
     * No token is sent, unlike the cart and order calls.
     */
    suspend fun getDeliveryArenaPlaces(): Response<List<DeliverySectorsPlaces>> {
        return apiService.getDeliveryArenaPlaces()
    }

    suspend fun getCashStation(): Response<List<CashStation>> {
        return  apiService.getCashStationWithCoroutine()
    }

    /**
     * Returns the menu body directly, with no Response status to check.
     */
    suspend fun getMenuByStationId(cashStationId: Int): FoodMenuStationId {
        return apiService.getMenuWhitStationIdWithCoroutine(cashStationId)
    }

    /**
     * Sends the changed items and gets back the full cart list as the server now holds it.
     */
    suspend fun updateCartItems(token: String, items: List<UpdateFoodCartItem>): Response<List<FoodCartItem>> {
        return apiService.updateCartItems(token, items)
    }

    /**
     * Takes the same item type as updateCartItems and also returns the resulting cart.
     */
    suspend fun deleteCartItems(token: String, items: List<UpdateFoodCartItem>): Response<List<FoodCartItem>> {
        return apiService.deleteCartItemsWithCoroutine(token, items)
    }

    /**
     * cashStationId picks which station's cart is read.
     */
    suspend fun getCart(token: String, cashStationId: Int): Response<List<FoodCartItem>> {
        return apiService.getCartWithCoroutine(token, cashStationId)
    }

    /**
     * Returns a raw JsonObject; no typed cart comes back.
     */
    suspend fun clearBasket(token: String): Response<JsonObject> {
        return apiService.clearBasket(token)
    }

    /**
     * The returned Order holds the id later passed to applyDiscount and getOrderInfoById.
     */
    suspend fun createOrder(token: String, createOrderRequest: CreateOrderRequest): Response<Order> {
        return apiService.createOrderWithCoroutine(token, createOrderRequest)
    }

    suspend fun getOrderInfoById(token: String, orderId: Int): Response<OrderInfo> {
        return apiService.getOrderInfoWithCoroutine(token, orderId)
    }

    suspend fun getOrderList(token: String): Response<List<OrderList>> {
        return apiService.getOrderListWithCoroutine(token)
    }

    /**
     * Returns an updated Order for the given orderId.
     */
    suspend fun applyDiscount(token: String, orderId: Int, foodDiscount: FoodDiscount): Response<Order> {
        return apiService.applyDiscountWithCoroutine(token, orderId, foodDiscount)
    }

    /**
     * Returns one OrderList entry for orderId, the same type getOrderList returns as a list.
     */
    suspend fun getOrderInfoHistory(token: String, orderId: Int): Response<OrderList> {
        return apiService.getOrderInfoHistoryWithCoroutine(token, orderId)
    }
}
