package ru.zalvilor.app.ui.profile_new.adapter

import ru.zalvilor.app.common.recycler_view.DisplayableItem

/**
 * The date header (yyyy-MM-dd) put before each day's group of card operations.
 */
data class DateOperationBody(val date: String) : DisplayableItem
