/*
 * Adapter delegate for StartFifthPlayers rows in a list of MatchCenterItem: it claims matching
 * positions, inflates a two-player layout and writes each player's name and number. The host
 * adapter calls isForViewType for a position, then onCreateViewHolder when it needs a new row,
 * then onBindViewHolder. Both casts in onBindViewHolder are safe only because this same delegate's
 * isForViewType matched that position.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import ru.zalvilor.app.R
import ru.zalvilor.app.extensions.inflate

class MatchCenterCoupleFifthPlayersDelegate :
    AdapterDelegate<List<MatchCenterItem>>() {

    /**
     * Matches by runtime type alone, so any StartFifthPlayers at this position comes here whatever
     * its contents.
     */
    override fun isForViewType(items: List<MatchCenterItem>, position: Int) =
        items[position] is StartFifthPlayers

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(parent.inflate(R.layout.item_match_center_couple_of_stert_fifth))

    /**
     * Payloads are ignored, so every bind rewrites the whole row.
     */
    override fun onBindViewHolder(
        items: List<MatchCenterItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) = (holder as ViewHolder).bind(items[position] as StartFifthPlayers)

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: StartFifthPlayers) {
            with(itemView) {
                findViewById<TextView>(R.id.first_player_name_tv).text = item.firstPlayerName
                findViewById<TextView>(R.id.first_player_number_tv).text =
                    item.firstPlayerNumber.toString()
                // Both avatar slots load the same bundled drawable with a circle crop, so player
                // data reaches only the text views.
                Glide.with(context)
                    .load(R.drawable.avatar)
                    .circleCrop()
                    .into(findViewById<ImageView>(R.id.first_player_image_iv))
                Glide.with(context)
                    .load(R.drawable.avatar)
                    .circleCrop()
                    .into(findViewById<ImageView>(R.id.second_player_image_iv))
                findViewById<TextView>(R.id.second_player_name_tv).text = item.secondPlayerName
                findViewById<TextView>(R.id.second_player_number_tv).text =
                    item.secondPlayerNumber.toString()
            }
        }
    }
}
