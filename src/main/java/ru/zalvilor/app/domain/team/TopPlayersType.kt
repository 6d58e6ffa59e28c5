/*
 * Holds five nullable PlayersSpecialty lists, one per ranking category; any of them may be null.
 */
package ru.zalvilor.app.domain.team

data class TopPlayersType(
    val bombardiers: List<PlayersSpecialty>?,
    val snipers: List<PlayersSpecialty>?,
    val assists: List<PlayersSpecialty>?,
    val goalkeepers: List<PlayersSpecialty>?,
    val plus_minus: List<PlayersSpecialty>?
)
