/*
 * Delivery data, where name, tracking number, tracking link and address may be null, but messages
 * and price cannot.
 */
package ru.zalvilor.app.domain.order

data class OrderDetailsDelivery(
    val name:String?,
    val tracking_number:String?,
    val tracking_link:String?,
    val tracking_number_message:String,
    val tracking_number_message_link:String,
    val price:Int,
    val address:String?
)
