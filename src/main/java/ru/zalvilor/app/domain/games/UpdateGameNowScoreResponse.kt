/*
 * Carries the home and visitor scores as nullable strings, either possibly absent.
 */
package ru.zalvilor.app.domain.games

data class UpdateGameNowScoreResponse(
    val home_score: String?,
    val visitor_score: String?
)
