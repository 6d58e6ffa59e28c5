/*
 * Groups StatsInfo under total, first, second, third and ot; any may be null.
 */
package ru.zalvilor.app.domain.match_center

data class Stats(
    val total: StatsInfo?,
    val first: StatsInfo?,
    val second: StatsInfo?,
    val third: StatsInfo?,
    val ot: StatsInfo?
)
