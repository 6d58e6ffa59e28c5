/*
 * Records one disallowed goal: team, reason, event number, timing and referee details, all
 * nullable.
 */
package ru.zalvilor.app.domain.match_center

data class DisallowedGoals (
    val team: Team?,
    val reason: String?,
    val event_num: Int?,
    val period: String?,
    val time: String?,
    val referee_name: String?,
    val referee_number: String?,
    val created_at: String?
)
