/*
 * Holds one penalty event as an immutable value, with times and period kept as plain strings.
 */
package ru.zalvilor.app.domain.match_center

/**
 * All eleven properties are nullable.
 */
data class Penalties(
    val team: Team?,
    val player_khl_id: Int?,
    val player_number: Int?,
    val time: String?,
    val code: Int?,
    val event_num: Int?,
    val reason: String?,
    val period: String?,
    val begin_time: String?,
    val end_time: String?,
    val appointed: String?
)
