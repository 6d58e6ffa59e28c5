/*
 * Moves each food-ordering network call onto the injected dispatcher. Every suspend method uses
 * withContext to call the FoodRemoteDataSource method of the same name, passes its arguments
 * through unchanged and returns that result as is. The repository keeps no state between calls
 * beyond its two constructor values. Most results are Retrofit Response wrappers, so callers check
 * success and read the body themselves.
 */
package ru.zalvilor.app.repository

import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import ru.zalvilor.app.data_source.FoodRemoteDataSource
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
 * The dispatcher defaults to Dispatchers.IO. Passing another one, such as a test dispatcher,
 * changes where every call below runs, since every method switches to it.
 */
class FoodRepository(
    private val foodRemoteDataSource: FoodRemoteDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    /**
     * withContext suspends the caller until the data source call returns, then hands back its
     * Response unchanged.
     */
    suspend fun getActiveOrders(
        token: String
    ): Response<List<ActiveOrders>> {
        return withContext(ioDispatcher) {
            foodRemoteDataSource.getActiveOrders(token)
        }
    }

    suspend fun getDeliveryArenaPlaces(): Response<List<DeliverySectorsPlaces>> {
        return withContext(ioDispatcher) {
            foodRemoteDataSource.getDeliveryArenaPlaces()
        }
    }

    suspend fun getCashStation(): Response<List<CashStation>> {
        return withContext(ioDispatcher) {
            foodRemoteDataSource.getCashStation()
        }
    }

    /**
     * Unlike the other methods, this returns the FoodMenuStationId itself rather than a Response,
     * so callers get no status code or error body here.
     */
    suspend fun getMenuByStationId(
        cashStationId: Int
    ): FoodMenuStationId {
        return withContext(ioDispatcher) {
            foodRemoteDataSource.getMenuByStationId(
                cashStationId = cashStationId,
            )
        }
    }

    /**
     * The items list is forwarded as is, unfiltered.
     */
    suspend fun updateCartItems(
        token: String,
        items: List<UpdateFoodCartItem>
    ): Response<List<FoodCartItem>> {
        return withContext(ioDispatcher) {
            foodRemoteDataSource.updateCartItems(
                token = token,
                items = items
            )
        }
    }
    /**
     * Takes the same UpdateFoodCartItem list type as updateCartItems and, like it, returns the
     * resulting cart item list.
     */
    suspend fun deleteCartItems(
        token: String,
        items: List<UpdateFoodCartItem>
    ): Response<List<FoodCartItem>> {
        return withContext(ioDispatcher) {
            foodRemoteDataSource.deleteCartItems(
                token = token,
                items = items
            )
        }
    }

    /**
     * The cart request is scoped by cashStationId as well as by token.
     */
    suspend fun getCart(
        token: String,
        cashStationId: Int
    ): Response<List<FoodCartItem>> {
        return withContext(ioDispatcher) {
            foodRemoteDataSource.getCart(
                token = token,
                cashStationId = cashStationId
            )
        }
    }

    /**
     * Returns a raw JsonObject rather than a typed model, so callers read any fields by name.
     */
    suspend fun clearBasket(
        token: String
    ): Response<JsonObject> {
        return withContext(ioDispatcher) {
            foodRemoteDataSource.clearBasket(token)
        }
    }

    /**
     * Returns Response<Order>, the same type that applyDiscount returns.
     */
    suspend fun createOrder(
        token: String,
        createOrderRequest: CreateOrderRequest
    ): Response<Order> {
        return withContext(ioDispatcher) {
            foodRemoteDataSource.createOrder(
                token = token,
                createOrderRequest = createOrderRequest
            )
        }
    }
    suspend fun getOrderInfoById(
        token: String,
        orderId: Int
    ): Response<OrderInfo> {
        return withContext(ioDispatcher) {
            foodRemoteDataSource.getOrderInfoById(
                token = token,
                orderId = orderId
            )
        }
    }
    suspend fun getOrderList(
        token: String
    ): Response<List<OrderList>> {
        return withContext(ioDispatcher) {
            foodRemoteDataSource.getOrderList(token)
        }
    }

    /**
     * Returns a single OrderList for one orderId, while getOrderList returns a list of them for
     * the token.
     */
    suspend fun getOrderInfoHistory(
        token: String,
        orderId: Int,
    ): Response<OrderList> {
        return withContext(ioDispatcher) {
            foodRemoteDataSource.getOrderInfoHistory(
                token = token,
                orderId = orderId,
            )
        }
    }

    /**
     * The orderId and the FoodDiscount are passed to the data source together in one call.
     */
    suspend fun applyDiscount(
        token: String,
        orderId: Int,
        foodDiscount: FoodDiscount
    ): Response<Order> {
        return withContext(ioDispatcher) {
            foodRemoteDataSource.applyDiscount(
                token = token,
                orderId = orderId,
                foodDiscount = foodDiscount,
            )
        }
    }
}
