/*
 * Holds one scored goal as an immutable value: scorer and assists by id, number and team, the
 * running score, period, time and optional video.
 */
package ru.zalvilor.app.domain.match_center

/**
 * Only team_side is non-nullable; every other field may be null.
 */
data class Goals(
    val team: Team?,
    val scorer_khl_id: Int?,
    val assist1_khl_id: Int?,
    val assist2_khl_id: Int?,
    val team_side: String,
    val goal_num: Int?,
    val event_num: Int?,
    val home_score: Int?,
    val visitor_score: Int?,
    val period: String?,
    val time: String?,
    val pmg: Int?,
    val scorer_number: Int?,
    val assist1_number: Int?,
    val assist2_number: Int?,
    val home_team_on_ice: String?,
    val visitor_team_on_ice: String?,
    val scorer_team: Int?,
    val assist1_team: Int?,
    val assist2_team: Int?,
    val highlight_iframe: String?,
    val video: VideoReview?


)
