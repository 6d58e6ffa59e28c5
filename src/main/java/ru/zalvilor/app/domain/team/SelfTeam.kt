/*
 * Holds a single results list of ShortPlayerStatistics entries.
 */
package ru.zalvilor.app.domain.team

data class SelfTeam(
    val results: List<ShortPlayerStatistics>
)
