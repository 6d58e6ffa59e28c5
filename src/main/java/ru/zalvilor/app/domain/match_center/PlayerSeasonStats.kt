/*
 * Carries one row of season statistics, including team name and city, as an immutable data class;
 * nothing here computes values, so pts, sv_pct and the other figures are stored exactly as
 * supplied.
 */
package ru.zalvilor.app.domain.match_center

/**
 * All 25 properties are nullable and have no defaults, so callers must pass every value, with null
 * where a figure is absent; equals, hashCode and copy cover every field.
 */
data class PlayerSeasonStats(
    val khl_total_stat: Boolean?,
    val season_start: Int?,
    val season_end: Int?,
    val formatted_season: String?,
    val team_name: String?,
    val team_city: String?,
    val gp: Int?,
    val g: Int?,
    val a: Int?,
    val sog: Int?,
    val pim: Int?,
    val pts: Int?,
    val pm: Int?,
    val gwg: Int?,
    val w: Int?,
    val l: Int?,
    val sop: Int?,
    val ga: Int?,
    val sv: Int?,
    val sv_pct: Double?,
    val sog_pct: Double?,
    val toi_avg: String?,
    val gaa: Double?,
    val so: Int?,
    val toi: String?
)
