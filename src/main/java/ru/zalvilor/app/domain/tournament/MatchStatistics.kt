/*
 * Play-off pairing of two teams with the winner, series score, alternative score strings and the
 * games played, usable as a row in a recycler list.
 */
package ru.zalvilor.app.domain.tournament

import com.google.gson.annotations.SerializedName

import ru.zalvilor.app.common.recycler_view.IBaseListItem
import ru.zalvilor.app.domain.games.Game
import ru.zalvilor.app.domain.team.TeamStatistics
import ru.zalvilor.app.ui.tournament.play_off.view_holders.models.PlayOffListItemType

data class MatchStatistics(
    @SerializedName("pair") val pair: List<TeamStatistics>,
    @SerializedName("winner") val winner: TeamStatistics,
    @SerializedName("score") val score: List<Int>,
    @SerializedName("alternative_score") val altScore: List<String>,
    @SerializedName("games") val games: List<Game>
) : IBaseListItem {

    /**
     * Returns the ordinal of PlayOffListItemType.ITEM, the same for every instance.
     */
    override val type: Int get() = PlayOffListItemType.ITEM.ordinal
}
