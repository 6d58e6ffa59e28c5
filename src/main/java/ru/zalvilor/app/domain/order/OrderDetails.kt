/*
 * Holds one order's details as immutable values grouped into nested user, status, delivery and
 * total records.
 */
package ru.zalvilor.app.domain.order

import com.google.gson.JsonObject

/**
 * The basket stays a raw Gson JsonObject, so callers must parse items themselves.
 */
data class OrderDetails(
    val order_id: Int,
    val date_insert: String,
    val order_number: String,
    val user: OrderDetailsUser,
    val status: OrderDetailsStatus,
    val delivery: OrderDetailsDelivery,
    val total: OrderDetailsTotal,
    val is_canceled: Boolean,
    val basket: JsonObject,
    val order_feedback_link: String
)
