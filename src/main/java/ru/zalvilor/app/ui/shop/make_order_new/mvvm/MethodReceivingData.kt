/*
 * Receiving method and place of an order; every field defaults to empty for a blank selection.
 */
package ru.zalvilor.app.ui.shop.make_order_new.mvvm

data class MethodReceivingData(
    val city: String = "",
    val country: String = "",
    val location: String = "",
    val deliveryId: String = "",
    val typeMethodReceiving: String = ""
)
