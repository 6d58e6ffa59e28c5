/*
 * Pairs the list of Filter entries with a form URL string.
 */
package ru.zalvilor.app.domain.shop.filter_new

data class FiltersResponse(
    val FILTERS: List<Filter>,
    val FORM_URL: String
)
