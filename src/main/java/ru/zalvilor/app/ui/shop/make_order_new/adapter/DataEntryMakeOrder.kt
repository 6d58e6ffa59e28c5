/*
 * One order-form row: a label, its shown text, and flags for clickability and fill state.
 */
package ru.zalvilor.app.ui.shop.make_order_new.adapter

data class DataEntryMakeOrder(
    val title: String,
    var dataToFillIn: String,
    var available: Boolean,
    var dataIsFilled: Boolean,
)
