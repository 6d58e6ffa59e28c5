package ru.zalvilor.app.ui.tickets

/**
 * This key is private to this file.
 */
private const val CURRENT_ITEM_KEY = "currentItemKey"
