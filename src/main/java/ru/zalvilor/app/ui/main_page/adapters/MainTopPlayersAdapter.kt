/*
 * Binds one list of top players to rows showing name, avatar and one figure. setItemPlayers
 * replaces the list and the category together and redraws every row, because the category decides
 * which figure each row shows.
 */
package ru.zalvilor.app.ui.main_page.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.team.PlayerSpecialty
import ru.zalvilor.app.domain.team.PlayersSpecialty

/**
 * Top players of one category. The category index picks the figure shown next to each name:
 * 0 points, 1 goals, 2 assists, 3 plus/minus. A tap hands on the player.
 */
class MainTopPlayersAdapter(
    private val click: (PlayerSpecialty) -> Unit
) : RecyclerView.Adapter<MainTopPlayersAdapter.TopPlayerViewHolder>() {

    private var players: List<PlayersSpecialty> = emptyList()
    /**
     * The category index is read at bind time. Any value other than 0, 1 or 2 falls to the else
     * branch and shows pm.
     */
    private var type = 0

    fun setItemPlayers(list: List<PlayersSpecialty>, type: Int) {
        players = list
        this.type = type
        // A full refresh is needed because changing the category alters rows whose players stay
        // the same.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TopPlayerViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_main_top_player, parent, false)
    )

    override fun onBindViewHolder(holder: TopPlayerViewHolder, position: Int) =
        holder.bind(players[position])

    override fun getItemCount() = players.size

    inner class TopPlayerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: PlayersSpecialty) {
            itemView.findViewById<TextView>(R.id.text_main_top_player_name).text =
                "${item.player.name ?: ""} ${item.player.surname ?: ""}".trim()
            itemView.findViewById<TextView>(R.id.text_main_top_player_value).text =
                when (type) {
                    0 -> item.pts
                    1 -> item.g
                    2 -> item.a
                    else -> item.pm
                }?.toString() ?: ""
            Glide.with(itemView).load(item.player.image)
                .placeholder(R.drawable.ic_new_no_avatar_logo)
                .into(itemView.findViewById<ImageView>(R.id.image_main_top_player))
            itemView.setOnClickListener { click(item.player) }
        }
    }
}
