/*
 * Shows players as cards with their statistics and reports taps through the constructor callback.
 * Data enters only through setPlayers, which replaces the whole backing list. RecyclerView then
 * inflates cards in onCreateViewHolder and fills them by position in onBindViewHolder, with
 * getItemCount bounding the positions.
 */
package ru.zalvilor.app.ui.new_matchcenter.player.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import kotlinx.android.synthetic.main.item_another_player.view.*

import ru.zalvilor.app.R
import ru.zalvilor.app.common.utils.GlideLoaderUtils
import ru.zalvilor.app.domain.team.ShortPlayerStatistics

class AnotherPlayerAdapter(val click: (playerId: Int) -> Unit) :
    RecyclerView.Adapter<AnotherPlayerAdapter.AnotherPlayerViewHolder>() {
    /**
     * Changed only in setPlayers, so the item count and the bound items always come from the same
     * list.
     */
    private val listOfPlayers = mutableListOf<ShortPlayerStatistics>()

    inner class AnotherPlayerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: ShortPlayerStatistics) {
            val player = item.player
            GlideLoaderUtils.loadCircleImage(itemView.another_player_image_iv, player.listImage)
            // First name and last name go on separate lines of one text view.
            itemView.another_player_full_name_tv.text = "${player.name}\n${player.lastName}"

            // Only the first character is capitalised, using the default locale: "forward" becomes
            // "Forward", and an empty role name stays empty.
            itemView.another_player_rang_tv.text = player.role.roleName.replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
            }
            itemView.another_player_number_tv.text = player.number.toString()

            val country = player.country
            if (country != null) {
                itemView.another_player_country_tv.text = country.name
                GlideLoaderUtils.loadCircleImage(itemView.another_player_country_iv, country.flag_png)
            } else {
                itemView.another_player_country_tv.text = ""
                itemView.another_player_country_iv.setImageDrawable(null)
            }

            // A missing count shows as "0" rather than "null".
            itemView.textView297.text = item.games?.toString() ?: "0"
            itemView.textView299.text = item.goals?.toString() ?: "0"
            itemView.textView301.text = item.passes?.toString() ?: "0"
            itemView.textView305.text = item.score?.toString() ?: "0"

            // The listener captures this item's player id when the row is bound, so a tap reports
            // that id, not a position.
            itemView.new_player_card.setOnClickListener { click.invoke(item.player.id) }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AnotherPlayerAdapter.AnotherPlayerViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_another_player, parent, false)
        return AnotherPlayerViewHolder(view)
    }

    override fun onBindViewHolder(holder: AnotherPlayerAdapter.AnotherPlayerViewHolder, position: Int) {
        holder.bind(listOfPlayers[position])
    }

    override fun getItemCount(): Int {
        return listOfPlayers.size
    }

    fun setPlayers(playersList: List<ShortPlayerStatistics>) {
        listOfPlayers.clear()
        listOfPlayers.addAll(playersList)
        // Every row is redrawn, because the old and new lists are never compared.
        notifyDataSetChanged()
    }
}
