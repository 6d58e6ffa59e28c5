/*
 * Binds one match row with the series score and each team's name, city and logo. A click on the
 * row reports the pair's games and the two team names to the adapter's ClickListener.
 */
package ru.zalvilor.app.ui.tournament.play_off.view_holders

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import ru.zalvilor.app.R
import ru.zalvilor.app.common.recycler_view.IBaseListItem
import ru.zalvilor.app.common.utils.GlideLoaderUtils
import ru.zalvilor.app.domain.team.Team
import ru.zalvilor.app.domain.tournament.MatchStatistics
import ru.zalvilor.app.ui.tournament.play_off.PlayOffAdapter

class GameViewHolder(view: View, private val clickListener: PlayOffAdapter.ClickListener)
    : BasePlayOffViewHolder(view) {

    override fun bind(item: IBaseListItem) {
        // Throws ClassCastException for any other item type, so the row type chosen for an item
        // must match it.
        val pair = item as MatchStatistics

        // A non-empty altScore takes priority over score; both need at least two entries, the
        // first for team one and the second for team two.
        val score: String = if (!pair.altScore.isNullOrEmpty()) {
            view.context.getString(
                    R.string.match_score_format,
                    pair.altScore!![0],
                    pair.altScore!![1]
            )
        } else {
            view.context.getString(
                    R.string.match_score_format,
                    pair.score[0].toInt().toString(),
                    pair.score[1].toInt().toString()
            )
        }

        itemView.findViewById<TextView>(R.id.matchScore).text = score

        // pair.pair must hold at least two entries; the first fills the team1 view and the second
        // fills team2.
        val team1: Team = pair.pair[0].team
        val team2: Team = pair.pair[1].team

        val team1View = itemView.findViewById<View>(R.id.team1)
        team1View.findViewById<TextView>(R.id.teamNameTextView).text = team1.name
        team1View.findViewById<TextView>(R.id.teamHomeTownTextView).text = team1.city
        GlideLoaderUtils.loadCenterInside(team1View.findViewById<ImageView>(R.id.teamLogoImageView), team1.image)

        val team2View = itemView.findViewById<View>(R.id.team2)
        team2View.findViewById<TextView>(R.id.teamNameTextView).text = team2.name
        team2View.findViewById<TextView>(R.id.teamHomeTownTextView).text = team2.city
        GlideLoaderUtils.loadCenterInside(team2View.findViewById<ImageView>(R.id.teamLogoImageView), team2.image)

        // The listener is replaced on every bind, so a reused holder reports the match it
        // currently shows.
        itemView.findViewById<LinearLayout>(R.id.contentView).setOnClickListener {
            clickListener.onPairClicked(pair.games, team1.name, team2.name)
        }
    }
}
