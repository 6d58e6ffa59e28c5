/*
 * A player row: the displayed number and name, plus an optional khlId that is passed to the click
 * callback.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

data class TeamPlayerStatisticInfoItem(
    val number: Int,
    val name: String,
    val khlId: Int?
): TeamPlayerStatisticInfo
