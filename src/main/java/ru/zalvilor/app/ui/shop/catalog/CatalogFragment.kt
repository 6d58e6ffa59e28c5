package ru.zalvilor.app.ui.shop.catalog

/**
 * Each key's text equals its name, and writers and readers must share it.
 */
const val TOOLBAR_NAME = "TOOLBAR_NAME"
const val IS_CATALOG = "IS_CATALOG"
const val FROM_MAIN_PAGE = "FROM_MAIN_PAGE"
const val CATALOG_LEVEL = "CATALOG_LEVEL"
const val CATALOG_URL = "CATALOG_URL"
