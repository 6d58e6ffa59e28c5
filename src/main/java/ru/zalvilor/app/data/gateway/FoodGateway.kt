/*
 * Passes food-service calls straight through to serviceFood. Cash stations and the menu take no
 * token, while the cart, adding items and order history do.
 */
package ru.zalvilor.app.data.gateway

import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.domain.food.UpdateFoodCartItem

/**
 * The food service takes the user's token in its own Myhawk-Authorization header.
 */
object FoodGateway {
    private val apiFood = ApiFactoryBuilder.serviceFood

    fun getCashStation() = apiFood.getCashStation()

    fun getMenuGroup() = apiFood.getMenuGroup()

    fun getCart(token: String) = apiFood.getCart(token)

    /**
     * All the items go in one call.
     */
    fun addCartItems(token: String, items: List<UpdateFoodCartItem>) = apiFood.addCartItems(token, items)

    fun getOrderInfoHistory(token: String, orderId: Int) = apiFood.getOrderInfoHistory(token, orderId)
}
