package ru.zalvilor.app.ui.shop.make_order_new.point_of_export

/**
 * Key string for the selected address; private, so visible only within this file.
 */
private const val SELECTED_ADDRESS = "selectedAddress"
