/*
 * Holds the current page, the page size and the maximum page, with count stored as a String.
 */
package ru.zalvilor.app.domain.shop

data class ShopPaginator(
    val page: Int,
    val pageSize: Int,
    val pageMax: Int,
    val count: String,
)
