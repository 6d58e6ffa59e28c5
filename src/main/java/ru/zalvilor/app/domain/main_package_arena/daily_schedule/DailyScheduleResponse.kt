/*
 * Wraps one page of schedule entries together with an integer count and integer next and previous
 * values.
 */
package ru.zalvilor.app.domain.main_package_arena.daily_schedule

data class DailyScheduleResponse(
    val count: Int,
    val next: Int,
    val previous: Int,
    val results: List<DailySchedule>
)
