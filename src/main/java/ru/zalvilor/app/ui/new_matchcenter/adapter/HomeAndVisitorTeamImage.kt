/*
 * Pairs two nullable image strings, one for the home team and one for the visitor team.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

data class HomeAndVisitorTeamImage(
    val homeTeamImage: String?,
    val visitorTeamImage: String?,
)
