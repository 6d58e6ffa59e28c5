/*
 * Holds two print fields; either or both may be null.
 */
package ru.zalvilor.app.domain.shop

data class NamingProduct(
    val print_number: String?,
    val print_line: String?
)
