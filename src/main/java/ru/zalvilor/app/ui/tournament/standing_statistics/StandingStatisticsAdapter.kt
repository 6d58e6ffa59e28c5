/*
 * Keeps its own copy of the team standings and shows one row per team from
 * item_list_standing_statistics, passing each StandingStatisticsViewHolder its team and its
 * one-based place in the table.
 */
package ru.zalvilor.app.ui.tournament.standing_statistics

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.team.TeamStatistics

class StandingStatisticsAdapter :
    RecyclerView.Adapter<StandingStatisticsViewHolder>() {

    /**
     * setList copies the caller's items into this list, so later changes to the caller's list do
     * not show here.
     */
    private val teams = mutableListOf<TeamStatistics>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StandingStatisticsViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_list_standing_statistics, parent, false)
        return StandingStatisticsViewHolder(view)
    }

    override fun getItemCount(): Int {
        return teams.count()
    }

    override fun onBindViewHolder(viewHolder: StandingStatisticsViewHolder, position: Int) {
        // The row's place in the table is its zero-based position plus one, so the first row is
        // bound with 1.
        viewHolder.bind(teams[position], position + 1)
    }

    /**
     * Replaces the whole list and redraws every row; an empty list clears the table.
     */
    fun setList(list: List<TeamStatistics>) {
        teams.clear()
        teams.addAll(list)
        notifyDataSetChanged()
    }

}
