/*
 * Groups order totals as nullable integers, with a payment link, a non-null paid flag and a
 * required avancard record.
 */
package ru.zalvilor.app.domain.order

data class OrderDetailsTotal(
    val delivery_price: Int?,
    val paid_with_bonuses: Int?,
    val price: Int?,
    val basket_base_price: Int?,
    val basket_items_count: Int?,
    val delivery_base_price: Int?,
    val discount: Int?,
    val payment_link: String?,
    val is_paid: Boolean,
    val avancard: OrderDetailsTotalAvancard
)
