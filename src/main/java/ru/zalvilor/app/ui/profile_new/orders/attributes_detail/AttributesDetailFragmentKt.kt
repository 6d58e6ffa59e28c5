package ru.zalvilor.app.ui.profile_new.orders.attributes_detail

/**
 * Key strings, each equal to its own constant name.
 */
const val ORDER_ID = "ORDER_ID"
const val FROM_END_ORDER = "FROM_END_ORDER"
