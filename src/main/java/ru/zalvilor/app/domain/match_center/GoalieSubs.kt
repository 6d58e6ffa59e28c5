/*
 * Describes one goalie substitution: team, incoming and outgoing goalies' identifiers and numbers,
 * message and timing; all nullable.
 */
package ru.zalvilor.app.domain.match_center

data class GoalieSubs (
    val team: Team?,
    val in_khl_id: Int?,
    val in_number: Int?,
    val out_khl_id: Int?,
    val out_number: Int?,
    val msg: String?,
    val event_num: Int?,
    val time: String?,
    val period: String?,
    val created_at: String?
)
