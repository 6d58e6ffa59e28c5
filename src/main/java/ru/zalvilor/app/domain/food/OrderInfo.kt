/*
 * Holds one order as an immutable value: its lines, status code and name, total price, timestamps
 * and uuid, and the flags and identifiers that link it to the CRM and rkeeper.
 */
package ru.zalvilor.app.domain.food

/**
 * Only rkeeper_order_queue and rkeeper_validation may be null, and rkeeper_order_id is typed Any,
 * so callers must check its runtime type before use.
 */
data class OrderInfo (
    val id: Int,
    val cash_station: Int,

    val created_at: String,

    val crm_user_id: Int,

    val status: Int,

    val status_name: String,

    val order_items: List<OrderItem>,

    val pushed_to_crm: Boolean,

    val rkeeper_employee_id: Int,

    val rkeeper_order_id:  Any,

    val total_price: Int,

    val updated_at: String,

    val uuid: String,

    val validation_step: Int,

    val rkeeper_order_queue: String?,

    val rkeeper_validation: RkeeperValidation?,

)
// order(1)-to-order-item(many) relationship
