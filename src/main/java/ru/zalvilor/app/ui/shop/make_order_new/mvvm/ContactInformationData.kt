/*
 * Contact fields of an order; each defaults to empty, giving a blank form.
 */
package ru.zalvilor.app.ui.shop.make_order_new.mvvm

data class ContactInformationData(
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val phone: String = "",
    val comments: String = ""
)
