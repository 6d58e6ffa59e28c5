/*
 * Pairs an order response with an Int writeBonuses value and a promo code string.
 */
package ru.zalvilor.app.ui.shop.make_order_new.mvvm

import ru.zalvilor.app.domain.shop.OrderResponse

data class OrderResponseWithBonuses(
    val orderResponse: OrderResponse,
    val writeBonuses: Int,
    val promoCode: String
)
