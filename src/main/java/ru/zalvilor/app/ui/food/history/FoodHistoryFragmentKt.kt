@file:JvmName("FoodHistoryFragmentKt")

package ru.zalvilor.app.ui.food.history

/**
 * This is the argument key for the toolbar flag, shared by newInstance and initToolbar. Changing
 * it breaks fragments restored from a saved state.
 */
const val IS_SHOO_TOOLBAR = "is_show_toolbar"
