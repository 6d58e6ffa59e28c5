/*
 * Holds one row of a size table as nullable text cells, one per column.
 */
package ru.zalvilor.app.ui.shop.dialogs

data class SizeList(
    val size: String?,
    val height: String?,
    val age: String?,
    val forOrder: String?,
    val russian: String?,
    val chest: String?,
    val waist: String?,
    val hips: String?
)
