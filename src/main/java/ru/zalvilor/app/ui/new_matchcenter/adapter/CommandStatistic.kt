/*
 * Holds a team's title, logo URL, period, final and overtime scores, and place.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

data class CommandStatistic(
    val title: String,
    val imageUrl: String,
    val firstPeriodScore: Int,
    val secondPeriodScore: Int,
    val thirdPeriodScore: Int,
    val finalScore: Int,
    val otScore: Int,
    val place: Int
)
