/*
 * Wraps a nullable list of Cities, which may be absent entirely.
 */
package ru.zalvilor.app.domain.shop.make_order

data class ResponseItemsCities(
        val items: List<Cities>?
)
