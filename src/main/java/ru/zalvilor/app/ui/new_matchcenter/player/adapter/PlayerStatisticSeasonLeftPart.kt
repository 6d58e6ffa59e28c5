/*
 * Holds a single season string as a PlayerStatisticInfoLeftPart entry.
 */
package ru.zalvilor.app.ui.new_matchcenter.player.adapter

data class PlayerStatisticSeasonLeftPart(
    val season: String,
) : PlayerStatisticInfoLeftPart
