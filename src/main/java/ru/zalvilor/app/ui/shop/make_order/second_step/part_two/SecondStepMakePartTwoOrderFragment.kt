package ru.zalvilor.app.ui.shop.make_order.second_step.part_two

/**
 * Top-level key, so anything in the package reading or writing this entry uses the same string.
 */
const val LOCATION = "location"
