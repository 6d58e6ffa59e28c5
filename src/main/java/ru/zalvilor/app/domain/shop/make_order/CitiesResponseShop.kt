/*
 * Wraps one nullable ResponseItemsCities payload, so callers must handle its absence.
 */
package ru.zalvilor.app.domain.shop.make_order

data class CitiesResponseShop(
    val response: ResponseItemsCities?
)
