/*
 * Header entry for the player name list; the header bind ignores i.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

data class TeamPlayerStatisticInfoHeader(
    val i: String
) : TeamPlayerStatisticInfo
