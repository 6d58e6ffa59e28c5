/*
 * Declares one no-argument callback, refresh, for listeners to implement.
 */
package ru.zalvilor.app.ui.shop.catalog

interface SortingListener {
    fun refresh()
}
