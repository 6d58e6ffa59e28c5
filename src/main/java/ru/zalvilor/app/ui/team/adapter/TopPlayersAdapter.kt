/*
 * Shows the top players list with one card layout per TopPlayer. setTopPlayers swaps in the given
 * list and redraws every card. Each bind passes the shared TeamClickListener, so a tap on a card
 * reports that card's Player.
 */
package ru.zalvilor.app.ui.team.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.team.TopPlayer

class TopPlayersAdapter(private val clickListener: TeamAdapter.TeamClickListener) : RecyclerView.Adapter<TopPlayersViewHolder>() {

    /**
     * setTopPlayers replaces this reference with the caller's list. It starts empty, so the count
     * is zero before the first call.
     */
    private var playersList = listOf<TopPlayer>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopPlayersViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_list_top_players, parent, false)
        return TopPlayersViewHolder(view)
    }

    override fun getItemCount(): Int {
        return playersList.size
    }

    override fun onBindViewHolder(holder: TopPlayersViewHolder, position: Int) {
        holder.bind(playersList[position], clickListener)
    }

    fun setTopPlayers(list: List<TopPlayer>) {
        this.playersList = list
        this.notifyDataSetChanged()
    }
}
