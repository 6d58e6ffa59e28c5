/*
 * Holds PlayerStatsInfo lists split into total, first, second, third and ot, and any of these
 * lists may be null.
 */
package ru.zalvilor.app.domain.match_center

data class PlayerStats(
    val total: List<PlayerStatsInfo>?,
    val first: List<PlayerStatsInfo>?,
    val second: List<PlayerStatsInfo>?,
    val third: List<PlayerStatsInfo>?,
    val ot: List<PlayerStatsInfo>?
)
