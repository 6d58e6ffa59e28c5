/*
 * Holds the chosen pickup point's id and address, both empty by default.
 */
package ru.zalvilor.app.ui.shop.make_order_new.mvvm

data class PointOfExportData(
    val sdekId: String = "",
    val addressPoint: String = ""
)
