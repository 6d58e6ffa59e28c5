/*
 * Country value nested in a player profile, with id, name and two flag fields, all nullable.
 */
package ru.zalvilor.app.domain.match_center

data class PlayerContry(
    val id: Int?,
    val name: String?,
    val flag: String?,
    val flag_png: String?
)
