/*
 * Match-center item pairing two players, each with a number, name and image string.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

data class StartFifthPlayers(
    val firstPlayerNumber: Int,
    val firstPlayerName: String,
    val firstPlayerImage: String,
    val secondPlayerNumber: Int,
    val secondPlayerName: String,
    val secondPlayerImage: String
) : MatchCenterItem {

}
