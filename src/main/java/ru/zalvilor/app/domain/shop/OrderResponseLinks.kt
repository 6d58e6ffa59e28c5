/*
 * Pairs a name with a link, and either one may be null.
 */
package ru.zalvilor.app.domain.shop

data class OrderResponseLinks (
    val name: String?,
    val link: String?
)
