/*
 * Pairs an integer sum with a link string; both are non-null.
 */
package ru.zalvilor.app.domain.order

data class OrderDetailsTotalAvancard(
    val sum: Int,
    val link: String
)
