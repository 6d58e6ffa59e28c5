/*
 * Holds the top-level filter data, which is a list of filter groups plus a form URL string.
 */
package ru.zalvilor.app.domain.shop.filter

data class Filter(
    val FILTERS: List<FILTERS>,
    val FORM_URL: String
)
