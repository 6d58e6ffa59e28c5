/*
 * Shows a list of StatisticEvent rows, each with both sides' scores, a title and a progress bar
 * that splits the two scores. setStatisticItems replaces the whole list and the side flag
 * together, then redraws every row. bind reads that shared flag to choose whose share fills the
 * bar and whether the bar is turned 180 degrees.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.item_match_center_statistic_bar.view.*
import ru.zalvilor.app.R

class MatchCenterStatisticEventAdapter : RecyclerView.Adapter<MatchCenterStatisticEventAdapter.MatchCenterStatisticEventViewHolder>() {

    private val items: MutableList<StatisticEvent> = mutableListOf()
    /**
     * Set only by setStatisticItems and read by bind for every row, so one value applies to the
     * whole list.
     */
    private var homeIsAvangard = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MatchCenterStatisticEventViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.item_match_center_statistic_bar,
                parent,
                false
            )

        return MatchCenterStatisticEventViewHolder(
            view
        )
    }

    override fun onBindViewHolder(holder: MatchCenterStatisticEventViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size

    /**
     * Replaces rather than appends; notifyDataSetChanged rebinds all rows because the flag may
     * have changed even where items did not.
     */
    fun setStatisticItems(listStatic: List<StatisticEvent>, isAvangard: Boolean) {
        items.clear()
        items.addAll(listStatic)
        homeIsAvangard = isAvangard
        notifyDataSetChanged()
    }

    inner class MatchCenterStatisticEventViewHolder(view: View): RecyclerView.ViewHolder(view) {
        fun bind(item: StatisticEvent) {

            // Scores are Doubles cut down with toInt, so 2.7 shows as "2"; a null score shows as
            // an empty text.
            itemView.findViewById<TextView>(R.id.match_center_statistic_first_command_score_tv).text = item.homeCommandScore?.toInt()?.toString() ?: ""
            itemView.findViewById<TextView>(R.id.match_center_statistic_second_command_score_tv).text = item.visitorCommandScore?.toInt()?.toString() ?: ""
            itemView.findViewById<TextView>(R.id.match_center_statistic_event_tv).text = item.title
            // Reset first because holders are reused, and a row turned 180 degrees for an earlier
            // item would otherwise stay turned.
            itemView.match_center_statistic_progressBar.rotation = 0F

            if (item.homeCommandScore != null && item.visitorCommandScore != null) {
                // Both zero would give max 0, so a half-filled bar is shown instead, turned when
                // the flag is false.
                if ((item.homeCommandScore == 0.0) && (item.visitorCommandScore == 0.0)) {
                    if (homeIsAvangard) {
                        itemView.match_center_statistic_progressBar.max = 100
                        itemView.match_center_statistic_progressBar.progress = 50
                    } else {
                        itemView.match_center_statistic_progressBar.max = 100
                        itemView.match_center_statistic_progressBar.progress = 50
                        itemView.match_center_statistic_progressBar.rotation = 180F
                    }
                } else {
                    // Example: home 3.0 and visitor 1.0 give max 4; with the flag set, progress is
                    // 3 (75%); without it, progress is 1 and the bar is turned so it fills from
                    // the other end.
                    itemView.match_center_statistic_progressBar.max = (item.homeCommandScore + item.visitorCommandScore).toInt()
                    if (homeIsAvangard) {
                        itemView.match_center_statistic_progressBar.progress = item.homeCommandScore.toInt()
                    } else {
                        itemView.match_center_statistic_progressBar.progress = item.visitorCommandScore.toInt()
                        itemView.match_center_statistic_progressBar.rotation = 180F
                    }
                }
            } else {
                // A missing score on either side gives a half bar that is not turned.
                itemView.match_center_statistic_progressBar.max = 100
                itemView.match_center_statistic_progressBar.progress = 50
            }

        }
    }
}
