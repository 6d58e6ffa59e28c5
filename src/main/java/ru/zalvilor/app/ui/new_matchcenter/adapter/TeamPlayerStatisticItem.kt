/*
 * Immutable holder of one position's statistic values, all stored as Double, usable wherever a
 * TeamPlayerStatistic is expected.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

data class TeamPlayerStatisticItem(
        val position : String,
        val g : Double,
        val a : Double,
        val pts: Double,
        val sog: Double,
        val sog_pct:Double,
        val pim:Double,
        val pm:Double,
        val plus:Double,
        val minus:Double
) : TeamPlayerStatistic
