/*
 * Wraps a non-null list of ITEMS records under a field of the same name.
 */
package ru.zalvilor.app.domain.shop.make_order

data class RegionResponse(
    val ITEMS: List<ITEMS>
)
