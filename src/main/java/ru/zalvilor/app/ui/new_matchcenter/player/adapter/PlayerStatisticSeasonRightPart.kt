/*
 * Carries one season's numbers for a statistics row, with skater and goalie fields in one class.
 * Every field is nullable, and PlayerStatisticRightPartAdapter shows a null as an empty cell.
 */
package ru.zalvilor.app.ui.new_matchcenter.player.adapter

data class PlayerStatisticSeasonRightPart(
    val teamName: String?,
    val gp: Int?,
    val ga: Int?,
    val g: Int?,
    val a: Int?,
    val w: Int?,
    val l: Int?,
    val so: Int?,
    val sog: Int?,
    val pim: Int?,
    val gwg: Int?,
    val pm: Int?,
    val sogPct: Double?,
    val svPct: Double?,
    val gaa: Double?,
    val toiAvg: String?,
    val toi: String?,
) : PlayerStatisticInfoRightPart
