package ru.zalvilor.app.ui.profile_new.orders.tabs.tickets

/**
 * Key strings, where each value is identical to its constant's name.
 */
const val PERSON_ID = "PERSON_ID"
const val IS_PARKING = "IS_PARKING"
