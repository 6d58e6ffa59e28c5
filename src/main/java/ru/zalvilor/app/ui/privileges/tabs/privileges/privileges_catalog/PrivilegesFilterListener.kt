/*
 * Declares a callback that takes a minimum and a maximum price, both optional and null by default.
 */
package ru.zalvilor.app.ui.privileges.tabs.privileges.privileges_catalog

interface PrivilegesFilterListener {
    fun getFilter(minPrice: Int? = null, maxPrice: Int? = null)
}
