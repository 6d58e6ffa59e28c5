package ru.zalvilor.app.ui.profile_new.orders.ticket_detail

/**
 * Private, so this key is visible only inside this file.
 */
private const val IS_PARKING = "IS_PARKING"

/**
 * Top-level and public, so other files can share these keys.
 */
const val EVENT_ID = "EVENT_ID"
const val USER_ID = "USER_ID"
