/*
 * Holds a flat set of statistics as Doubles, every one nullable, so each reader must handle a
 * missing value separately.
 */
package ru.zalvilor.app.domain.match_center

data class StatsInfo(
    val g: Double?,
    val sog: Double?,
    val sog_pct: Double?,
    val bls: Double?,
    val sv: Double?,
    val sv_pct: Double?,
    val fow: Double?,
    val fo_pct: Double?,
    val pn: Double?,
    val pim: Double?,
    val ppg: Double?,
    val shg: Double?,
    val tka: Double?,
    val hit: Double?
)
