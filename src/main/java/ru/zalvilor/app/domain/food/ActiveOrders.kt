/*
 * Immutable record of an order's id, queue value and status, each nullable.
 */
package ru.zalvilor.app.domain.food

data class ActiveOrders(val id: Int?, val rkeeper_order_queue: String?, val status_id: Int?, val status_name: String?)
