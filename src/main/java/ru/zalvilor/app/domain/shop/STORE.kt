/*
 * Holds four nullable strings; quantity stays a String, so numeric use needs parsing.
 */
package ru.zalvilor.app.domain.shop

data class STORE(
    val title: String?,
    val address: String?,
    val description: String?,
    val quantity: String?
)
