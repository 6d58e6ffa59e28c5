/*
 * Holds one schedule entry with several nullable text fields; expanded is its only mutable
 * property, defaults to false and, being a constructor property, counts in equals and hashCode.
 */
package ru.zalvilor.app.domain.main_package_arena.daily_schedule

data class DailySchedule(
    val id: String,
    val title: String?,
    val event_type: String,
    val description: String?,
    val place: String?,
    val start_at: String,
    val start_at_omsk: String,
    val finish_at: String,
    val finish_at_omsk: String,
    val image_url: String?,
    val partner_logo_url: String?,
    var expanded: Boolean = false
)
