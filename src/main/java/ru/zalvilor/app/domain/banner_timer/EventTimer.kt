/*
 * An event with start and finish times as strings, flags for showing before start and after
 * finish, an active flag and its countdown.
 */
package ru.zalvilor.app.domain.banner_timer

data class EventTimer (
    val id: Int,
    val name: String,
    val start_at: String,
    val finish_at: String,
    val show_before_start: Boolean,
    val show_after_finish: Boolean,
    val is_active: Boolean,
    val timer: BannerTimerInner
)
