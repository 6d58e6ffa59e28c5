package ru.zalvilor.app.ui.shop.make_order_new.contact_information

/**
 * Key of the flag saying where this screen was opened from. The sender must use the same key.
 */
private const val FROM_MAIN_MAKE_ORDER = "fromMainMakeOrder"
