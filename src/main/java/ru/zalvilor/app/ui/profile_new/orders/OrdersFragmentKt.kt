package ru.zalvilor.app.ui.profile_new.orders

/**
 * Key strings, each equal to its own constant name.
 */
const val PERSON_ID = "PERSON_ID"
const val EMAIL = "EMAIL"
const val ITEM_ORDER = "ITEM_ORDER"
private const val FROM_ORDER_CREATED = "FROM_ORDER_CREATED"
