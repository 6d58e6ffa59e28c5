/*
 * Describes a city by id, title and area; only region may be null.
 */
package ru.zalvilor.app.domain.profile

data class City(
        val id: Int,
        val title: String,
        val area: String,
        val region: String?
)
