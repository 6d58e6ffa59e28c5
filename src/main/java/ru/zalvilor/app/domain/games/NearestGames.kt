/*
 * Holds the list of Game values carried in a response's results field.
 */
package ru.zalvilor.app.domain.games

data class NearestGames(
    val results: List<Game>
)
