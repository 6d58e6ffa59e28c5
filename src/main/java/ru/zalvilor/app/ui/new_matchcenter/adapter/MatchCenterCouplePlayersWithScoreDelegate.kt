/*
 * Adapter delegate for CouplePlayersWithScore rows. It inflates their layout, but its bind writes
 * nothing into the view. It also exposes setCouplePlayersLineUp, which only logs the value it
 * receives.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import ru.zalvilor.app.R
import ru.zalvilor.app.extensions.inflate

class MatchCenterCouplePlayersWithScoreDelegate :
    AdapterDelegate<List<MatchCenterItem>>() {

    /**
     * Claims positions by type only, before the cast in onBindViewHolder.
     */
    override fun isForViewType(items: List<MatchCenterItem>, position: Int) =
        items[position] is CouplePlayersWithScore

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(parent.inflate(R.layout.item_match_center_couple_players_with_score))

    override fun onBindViewHolder(
        items: List<MatchCenterItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) = (holder as ViewHolder).bind(items[position] as CouplePlayersWithScore)

    /**
     * Writes the value to logcat under the tag "tag" and changes no state of this delegate or its
     * holders.
     */
    fun setCouplePlayersLineUp(line:Int){
        Log.i("tag","LINEEEE " + line)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Sets no views, so the row shows only what the inflated layout holds.
         */
        fun bind(item: CouplePlayersWithScore) {
        }
    }
}
