/*
 * Pairs a key string with a name string; neither may be null.
 */
package ru.zalvilor.app.domain.main_package_arena.daily_schedule

data class DailyScheduleType(
    val key: String,
    val name: String
)
