package ru.zalvilor.app.ui.shop.filter

/**
 * Keys for passing filter values; each string equals its constant's name, keeping keys distinct.
 */
const val FILTER_URL = "FILTER_URL"
const val FILTER_SECTION = "FILTER_SECTION"
const val FILTER_SIZE = "FILTER_SIZE"
const val FILTER_BRAND = "FILTER_BRAND"
const val FILTER_PLAYER = "FILTER_PLAYER"
const val FILTER_COLOR = "FILTER_COLOR"
const val FILTER_COLLECTION = "FILTER_COLLECTION"
const val FILTER_GENDER = "FILTER_GENDER"
const val FILTER_MIN_PRICE = "FILTER_MIN_PRICE"
const val FILTER_MAX_PRICE = "FILTER_MAX_PRICE"
