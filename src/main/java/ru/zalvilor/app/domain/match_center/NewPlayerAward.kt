/*
 * Immutable award entry with an id, icon and text, each nullable.
 */
package ru.zalvilor.app.domain.match_center

data class NewPlayerAward(
    val id: Int?,
    val icon: String?,
    val text: String?
)
