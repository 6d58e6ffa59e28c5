/*
 * Wraps the list of Media items that Gson reads from the results key.
 */
package ru.zalvilor.app.domain.team

data class PlayerMedia(
    val results: List<Media>
)
