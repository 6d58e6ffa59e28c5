/*
 * One event record; url and deeplink are nullable, while the other fields must be present.
 */
package ru.zalvilor.app.domain.events_announce

data class Event(
    val id: Int,
    val title: String,
    val url: String?,
    val deeplink: String?,
    val publish_date_time: String,
    val image: String,
    val is_eshop: Boolean
)
