@file:JvmName("ProfileOrderFragmentKt")

package ru.zalvilor.app.ui.privileges.tabs.ticket.privileges_orders.tabs.order

/**
 * Argument key shared by newInstance and onViewCreated.
 */
internal const val PAGE_IN_ORDER = "PAGE_IN_ORDER"
