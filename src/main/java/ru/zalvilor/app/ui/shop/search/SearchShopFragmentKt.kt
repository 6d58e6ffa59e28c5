@file:JvmName("SearchShopFragmentKt")

package ru.zalvilor.app.ui.shop.search

/**
 * Bundle key shared by newInstance and initView for the initial search text.
 */
const val QUERY = "QUERY"
