/*
 * Immutable image entry, and Media holds an optional list of these.
 */
package ru.zalvilor.app.domain.team

data class PhotoSet(
    val id: Int,
    val image: String,
    val image_cropped: String,
    val is_cover: Boolean,
    val title: String
)
