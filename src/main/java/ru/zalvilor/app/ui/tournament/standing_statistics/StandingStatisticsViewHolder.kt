/*
 * Fills one row of the standings table from a team's statistics: its rank, its logo loaded through
 * Glide, name, city, games played and points. It then sets the text colors and the row background.
 * The team whose name equals one literal string gets white text on a red background, and every
 * other team gets the normal colors.
 */
package ru.zalvilor.app.ui.tournament.standing_statistics

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import ru.zalvilor.app.R
import ru.zalvilor.app.common.recycler_view.BaseViewHolder
import ru.zalvilor.app.common.utils.GlideLoaderUtils
import ru.zalvilor.app.domain.team.TeamStatistics

class StandingStatisticsViewHolder(view: View) : BaseViewHolder(view) {

    fun bind(statistics: TeamStatistics, index: Int) {
        // The index is shown exactly as passed, so the caller decides whether ranks start at 0 or
        // 1.
        itemView.findViewById<TextView>(R.id.teamNumberTextView).text = index.toString()
        GlideLoaderUtils.loadCenterInside(itemView.findViewById(R.id.teamLogoImageView), statistics.team.image)
        itemView.findViewById<TextView>(R.id.teamNameTextView).text = statistics.team.name
        itemView.findViewById<TextView>(R.id.homeTownTextView).text = statistics.team.city
        itemView.findViewById<TextView>(R.id.matchesCountTextView).text = statistics.playedGames.toString()
        itemView.findViewById<TextView>(R.id.scoreTextView).text = statistics.gotPoints.toString()
        // This is an exact, case-sensitive match on the displayed name, so any other spelling of
        // the name falls into the normal branch.
        if (statistics.team.name == "Авангард") {
            itemView.findViewById<TextView>(R.id.teamNameTextView)
                .setTextColor(ContextCompat.getColor(itemView.context.applicationContext, R.color.white))
            itemView.findViewById<TextView>(R.id.homeTownTextView)
                .setTextColor(ContextCompat.getColor(itemView.context.applicationContext, R.color.white))
            itemView.findViewById<TextView>(R.id.matchesCountTextView)
                .setTextColor(ContextCompat.getColor(itemView.context.applicationContext, R.color.white))
            itemView.findViewById<TextView>(R.id.scoreTextView)
                .setTextColor(ContextCompat.getColor(itemView.context.applicationContext, R.color.white))
            itemView.findViewById<TextView>(R.id.teamNumberTextView)
                .setTextColor(ContextCompat.getColor(itemView.context.applicationContext, R.color.white))
            // The background is built from a color resource id through the resources' drawable
            // lookup rather than set as a color.
            itemView.findViewById<ConstraintLayout>(R.id.statistic_table_layout)
                .background = itemView.resources.getDrawable(R.color.red)
        } else {
            // Recycled holders keep colors from their last bind, so this branch must reset every
            // color and the background. Without it, a reused highlighted row would stay white on
            // red for another team.
            itemView.findViewById<TextView>(R.id.teamNameTextView)
                .setTextColor(ContextCompat.getColor(itemView.context.applicationContext, R.color.text_main_mode_black))
            itemView.findViewById<TextView>(R.id.homeTownTextView)
                .setTextColor(ContextCompat.getColor(itemView.context.applicationContext, R.color.secondary_text_color))
            itemView.findViewById<TextView>(R.id.matchesCountTextView)
                .setTextColor(ContextCompat.getColor(itemView.context.applicationContext, R.color.text_main_mode_black))
            itemView.findViewById<TextView>(R.id.scoreTextView)
                .setTextColor(ContextCompat.getColor(itemView.context.applicationContext, R.color.text_main_mode_black))
            itemView.findViewById<TextView>(R.id.teamNumberTextView)
                .setTextColor(ContextCompat.getColor(itemView.context.applicationContext, R.color.secondary_text_color))
            itemView.findViewById<ConstraintLayout>(R.id.statistic_table_layout)
                .background = itemView.resources.getDrawable(R.color.white)
        }
    }
}
