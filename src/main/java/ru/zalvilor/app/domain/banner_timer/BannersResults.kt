/*
 * One timed banner with its file, its url and its EventTimer; no field is nullable.
 */
package ru.zalvilor.app.domain.banner_timer

data class BannersResults (
    val id: Int,
    val file_api: String,
    val url: String,
    val event: EventTimer
)
