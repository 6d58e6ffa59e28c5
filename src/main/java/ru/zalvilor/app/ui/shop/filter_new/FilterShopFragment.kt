package ru.zalvilor.app.ui.shop.filter_new

/**
 * Private to this file, so only code here can use this key.
 */
private const val CATALOG_NAME = "catalog_name"
