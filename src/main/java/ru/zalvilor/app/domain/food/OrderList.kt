/*
 * Holds one order with OrderItems lines, CRM and rkeeper payment flags, a held bonus amount and
 * the cash station's properties as well as its id.
 */
package ru.zalvilor.app.domain.food

/**
 * Unlike OrderInfo, it has an integer rkeeper_order_ident and no updated_at, and
 * rkeeper_order_queue is its only nullable field.
 */
data class OrderList (
    val id: Int,
    val order_items: List<OrderItems>,
    val total_price: Int,
    val status: Int,
    val status_name: String,
    val uuid: String,
    val crm_user_id: Int,
    val validation_step: Int,
    val rkeeper_order_ident: Int,
    val rkeeper_order_queue: String?,
    val pushed_to_crm: Boolean,
    val crm_payment: Boolean,
    val rkeeper_payment: Boolean,
    val hold_bonus: Int,
    val created_at: String,
    val cash_station_properties: CashStatProperties,
    val cash_station: Int
)
// order(1)-to-order-item(many) relationship
