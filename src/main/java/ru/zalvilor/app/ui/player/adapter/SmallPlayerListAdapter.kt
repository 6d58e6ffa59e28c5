/*
 * Shows a short statistics card for each player and holds its own copy of the list given to
 * setPlayers. Every holder gets the same TeamClickListener, so all card taps go to it.
 */
package ru.zalvilor.app.ui.player.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.team.ShortPlayerStatistics
import ru.zalvilor.app.ui.team.adapter.TeamAdapter

class SmallPlayerListAdapter(private val clickListener: TeamAdapter.TeamClickListener) :
    RecyclerView.Adapter<SmallPlayerViewHolder>() {
    private val listOfPlayers = arrayListOf<ShortPlayerStatistics>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmallPlayerViewHolder {
        val view: View =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_list_another_players, parent, false)
        return SmallPlayerViewHolder(view, clickListener)
    }

    override fun getItemCount(): Int {
        return listOfPlayers.size
    }

    override fun onBindViewHolder(holder: SmallPlayerViewHolder, position: Int) {
        holder.bind(listOfPlayers[position])
    }

    /**
     * Replaces the whole list and redraws every row, so an empty list clears the view.
     */
    fun setPlayers(playersList: List<ShortPlayerStatistics>) {
        listOfPlayers.clear()
        listOfPlayers.addAll(playersList)
        notifyDataSetChanged()
    }
}
