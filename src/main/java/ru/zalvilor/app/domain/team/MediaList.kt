/*
 * Wraps a list of Media items in a single results field.
 */
package ru.zalvilor.app.domain.team

data class MediaList(
    val results: List<Media>
)
