package ru.zalvilor.app.ui.food.food_detail

/**
 * Argument key; its string value is identical to the constant name.
 */
const val FOOD_ITEM_ARG = "FOOD_ITEM_ARG"
