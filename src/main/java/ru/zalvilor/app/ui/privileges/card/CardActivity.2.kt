package ru.zalvilor.app.ui.privileges.card

/**
 * Keys shared across this package; renaming a value breaks readers expecting the old string.
 */
const val BALANCE = "BALANCE"
const val WHERE_FROM = "WHERE_FROM"
const val NEXT_STATUS_NAME = "NEXT_STATUS_NAME"
const val NEXT_POINTS = "NEXT_POINTS"
const val CURRENT_CARD = "CURRENT_CARD"
