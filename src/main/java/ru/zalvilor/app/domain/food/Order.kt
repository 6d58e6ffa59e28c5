/*
 * Order info and discount are required; the payment URL and validation may be null.
 */
package ru.zalvilor.app.domain.food

data class Order(
        val payment_form_url: String?,
        val available_discount: AvailableDiscount,
        val order: OrderInfo,
        val rkeeper_validation: RkeeperValidation?)
