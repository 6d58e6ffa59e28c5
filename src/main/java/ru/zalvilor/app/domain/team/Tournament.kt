/*
 * Immutable record that ties team_id and khl_id to one Season, with two Boolean flags, Int and
 * Double figures, and an untyped part list.
 */
package ru.zalvilor.app.domain.team

data class Tournament(
    val broken_sticks: Double,
    val current: Boolean,
    val id: Int,
    val khl_id: Int,
    val kms_in_air: Double,
    val part: List<Any>,
    val pk_pct: Double,
    val pp_pct: Double,
    val ppga: Int,
    val ppgf: Int,
    val season: Season,
    val shga: Int,
    val shgf: Int,
    val team_id: Int,
    val unofficial: Boolean
)
