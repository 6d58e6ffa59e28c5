/*
 * Immutable partner record with id, title, link and an optional image.
 */
package ru.zalvilor.app.domain.partners

data class Partner(
    val id: Int,
    val title: String,
    val image: String?,
    val url: String,
)
