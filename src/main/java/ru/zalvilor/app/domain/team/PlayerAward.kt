/*
 * Holds one award of a player, with its icon and year; Player keeps these in a set.
 */
package ru.zalvilor.app.domain.team

data class PlayerAward(
    val id: Int,
    val award: AwardWithIcon,
    val year: Int
)
