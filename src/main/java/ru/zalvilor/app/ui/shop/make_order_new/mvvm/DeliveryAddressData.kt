/*
 * Address fields; each defaults to empty, so the no-argument constructor gives a blank address.
 */
package ru.zalvilor.app.ui.shop.make_order_new.mvvm

data class DeliveryAddressData(
    val street: String = "",
    val home: String = "",
    val room: String = "",
    val zip: String = ""
)
