/*
 * Shows the standings block of the main page: this delegate claims list items that are the
 * Standings case and inflates the block layout. Binding then places a fresh
 * StandingStatisticsFragment into the block's container through the FragmentManager passed in.
 */
package ru.zalvilor.app.ui.main_page.main_block_adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.zalvilor.app.R
import ru.zalvilor.app.ui.tournament.standing_statistics.StandingStatisticsFragment

class StandingsBlockDelegate(val fragmentManager: FragmentManager) :
    AdapterDelegate<List<MainBlockData>>() {

    override fun isForViewType(items: List<MainBlockData>, position: Int): Boolean {
        return items[position] is MainBlockData.Standings
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return StandingsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_standings_block, parent, false))
    }

    override fun onBindViewHolder(
        items: List<MainBlockData>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        (holder as StandingsViewHolder).bind(items[position] as MainBlockData.Standings)
    }

    // Holder
    inner class StandingsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The item's contents are not read, and each bind commits a new replace transaction. A
         * recycled or rebound holder therefore swaps in a new fragment instance rather than
         * reusing the old one.
         */
        fun bind(item: MainBlockData.Standings) {
            fragmentManager.beginTransaction().apply {
                setReorderingAllowed(true)

                // The container id is looked up by the FragmentManager in its host's views, so the
                // inflated block must already be attached there when the transaction runs.
                replace(R.id.block_main_fragment_container_standings_main_page, StandingStatisticsFragment())
            }.commit()
        }
    }
}
