/*
 * Holds one item record; every field is non-null, PATH included.
 */
package ru.zalvilor.app.domain.shop.make_order

data class ITEMS(
    val CODE: String,
    val DISPLAY: String,
    val IS_PARENT: Boolean,
    val PATH: List<Int>,
    val TYPE_ID: String,
    val VALUE: String
)
