/*
 * Carries the outcome of an order; only result, podeli and links may be null, so readers must
 * handle their absence while every other field is always present.
 */
package ru.zalvilor.app.domain.shop

data class OrderResponse(
    val errors: List<Error>,
    val orderId : String,
    val paymentLink : String,
    val price : Price,
    val valid : Boolean,
    val step : String,
    val properties : List<MakeOrderProperties>,
    val hours_to_pay : Int,
    val result: OrderFinalInfo?,
    val podeli: List<Podeli>?,
    val links: List<OrderResponseLinks>?
)
