/*
 * Holds one season's identifier, its start and end years, and the tournaments it includes.
 */
package ru.zalvilor.app.domain.team

data class AvailableSeason(
    val end_year: Int,
    val id: Int,
    val start_year: Int,
    val tournaments: List<Tournament>
)
