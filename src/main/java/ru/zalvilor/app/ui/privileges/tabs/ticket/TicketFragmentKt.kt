@file:JvmName("TicketFragmentKt")

package ru.zalvilor.app.ui.privileges.tabs.ticket

/**
 * Bundle key; being private, only this file can refer to it.
 */
private const val WHERE_FROM = "where_from"
