package ru.zalvilor.app.ui.shop.make_order_new.method_receiving

/**
 * Key for the selected city; readers and writers must share this exact string.
 */
private const val SELECTED_CITY = "selectedCity"
