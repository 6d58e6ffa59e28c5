/*
 * A list row that pairs two named players whose numbers may be null.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

data class CouplePlayers(
    val firstPlayerNumber: Int?,
    val firstPlayerName: String,
    val secondPlayerNumber: Int?,
    val secondPlayerName: String
): MatchCenterItem
