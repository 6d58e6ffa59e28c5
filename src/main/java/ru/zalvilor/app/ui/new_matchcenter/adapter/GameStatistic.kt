/*
 * A match-center list item that pairs two CommandStatistic values with an ots string and optional
 * broadcasts.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

import ru.zalvilor.app.domain.match_center.BroadcastsGame

data class GameStatistic(
    val firstCommand: CommandStatistic,
    val secondCommand: CommandStatistic,
    val ots: String,
    val broadcastsGame: List<BroadcastsGame>?
) : MatchCenterItem
