/*
 * Describes one roster entry: identifiers, names, image link and a nullable in_start flag.
 */
package ru.zalvilor.app.domain.match_center

data class Players(
    val khl_id: Int?,
    val number: Int?,
    val position: String?,
    val last_name: String?,
    val first_name: String?,
    val khl_image_link: String?,
    val in_start: Boolean?,
)
