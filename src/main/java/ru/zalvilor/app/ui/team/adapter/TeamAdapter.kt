/*
 * Drives the team RecyclerView over one mixed list of players and role headers. getItemViewType
 * reads each item's type, and onCreateViewHolder maps it to the player row or header layout by
 * TeamListItemType ordinal. onBindViewHolder then casts the item to Player or Role by the holder's
 * class, so an item's type must agree with its class. Player taps go to the TeamClickListener
 * given at construction.
 */
package ru.zalvilor.app.ui.team.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.zalvilor.app.R
import ru.zalvilor.app.common.recycler_view.BaseViewHolder
import ru.zalvilor.app.common.recycler_view.IBaseListItem
import ru.zalvilor.app.domain.team.Player
import ru.zalvilor.app.domain.team.Role

class TeamAdapter(private val clickListener: TeamClickListener) : RecyclerView.Adapter<BaseViewHolder>() {

    private val playerList = mutableListOf<IBaseListItem>()

    interface TeamClickListener {
        fun onPlayerClicked(player: Player)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder: BaseViewHolder
        if (viewType == TeamListItemType.PLAYER.ordinal) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_list_player, parent, false)
            holder = PlayerViewHolder(view, clickListener)
        } else if (viewType == TeamListItemType.ROLE_HEADER.ordinal) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_list_players_role, parent, false)
            holder = RoleHeaderViewHolder(view)
        } else {
            // Any other type value gets an empty plain View, which onBindViewHolder leaves
            // unbound.
            holder = BaseViewHolder(View(parent.context))
        }
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        return playerList[position].type
    }

    override fun getItemCount(): Int {
        return playerList.size
    }

    override fun onBindViewHolder(viewHolder: BaseViewHolder, position: Int) {
        if (viewHolder is PlayerViewHolder) {
            viewHolder.bind(playerList[position] as Player)
        } else if (viewHolder is RoleHeaderViewHolder) {
            viewHolder.bind(playerList[position] as Role)
        }
    }

    /**
     * Adds the items after any already held instead of replacing them, then redraws the whole
     * list.
     */
    fun setPayers(list: List<IBaseListItem>) {
        this.playerList.addAll(list)
        notifyDataSetChanged()
    }
}
