/*
 * Adapter delegate for CouplePlayers rows in the MatchCenterItem list: it inflates a two-player
 * layout with no images and fills in names and optional numbers. Binding follows the same path as
 * the other delegates: isForViewType picks the row, then onBindViewHolder casts the holder and
 * item and calls bind. A missing number switches its TextView off instead of leaving it blank.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import ru.zalvilor.app.R
import ru.zalvilor.app.extensions.inflate
import ru.zalvilor.app.extensions.visible

class MatchCenterCouplePlayersDelegate :
    AdapterDelegate<List<MatchCenterItem>>() {

    override fun isForViewType(items: List<MatchCenterItem>, position: Int) =
        items[position] is CouplePlayers

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(parent.inflate(R.layout.item_match_center_couple_players))

    override fun onBindViewHolder(
        items: List<MatchCenterItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) = (holder as ViewHolder).bind(items[position] as CouplePlayers)

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: CouplePlayers) {
            with(itemView) {

                // Both branches call visible because holders are recycled: if the true branch
                // skipped it, a row bound after a null-number row would keep that view switched
                // off. For example, number 23 sets visible(true) and the text "23".
                if (item.firstPlayerNumber == null) {
                    findViewById<TextView>(R.id.first_player_without_image_number_tv).visible(false)
                } else {
                    findViewById<TextView>(R.id.first_player_without_image_number_tv).visible(true)
                    findViewById<TextView>(R.id.first_player_without_image_number_tv).text =
                        item.firstPlayerNumber.toString()
                }

                // The second player follows the same rule, set separately, so one player can show
                // a number while the other hides it.
                if (item.secondPlayerNumber == null) {
                    findViewById<TextView>(R.id.second_player_without_image_number_tv).visible(
                        false
                    )
                } else {
                    findViewById<TextView>(R.id.second_player_without_image_number_tv).visible(
                        true
                    )
                    findViewById<TextView>(R.id.second_player_without_image_number_tv).text =
                        item.secondPlayerNumber.toString()
                }

                // Names are written on every bind with no null check and no change to visibility.
                findViewById<TextView>(R.id.first_player_without_image_name_tv).text =
                    item.firstPlayerName
                findViewById<TextView>(R.id.second_player_without_image_name_tv).text =
                    item.secondPlayerName
            }
        }
    }
}
