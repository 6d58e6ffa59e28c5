/*
 * Carries a per-player statistics record, pairing a nested StatsProfile with numeric counters held
 * as nullable Double values.
 */
package ru.zalvilor.app.domain.match_center

data class PlayerStatsInfo(
    val khl_id: Int?,
    val number: Int?,
    val profile: StatsProfile?,
    val captain: String?,
    val g: Double?,
    val a: Double?,
    val pts: Double?,
    val sog: Double?,
    val sog_pct: Double?,
    val pim: Double?,
    val pm: Double?,
    val plus: Double?,
    val minus: Double?
)
