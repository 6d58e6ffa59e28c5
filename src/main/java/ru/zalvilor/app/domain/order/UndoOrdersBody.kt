/*
 * Pairs a required integer order_id with a required integer crm_user_id.
 */
package ru.zalvilor.app.domain.order

data class UndoOrdersBody(
    val order_id: Int,
    val crm_user_id: Int
)
