/*
 * Holds a video entry's name, iframe, image, small_image and url as strings, each of which may be
 * null.
 */
package ru.zalvilor.app.domain.match_center

data class VideoReview(
    val name: String?,
    val iframe: String?,
    val image: String?,
    val small_image: String?,
    val url: String?
)
