package ru.zalvilor.app.ui.food.create_food_order

/**
 * Intent or bundle keys; each string equals its constant's name.
 */
const val UUID = "UUID"
const val COUNT = "COUNT"
const val ORDER_ID = "ORDER_ID"
const val MAX_AMOUNT = "MAX_AMOUNT"
const val PAY_URL = "PAY_URL"
