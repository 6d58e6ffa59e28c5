/*
 * Shows seasons as "start-end" year rows from item_filter_transfer and passes the tapped Season to
 * seasonSelected. BaseListAdapter calls bind, which stores the season the holder's click listener
 * reads.
 */
package ru.zalvilor.app.ui.transfer.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.seasons.Season
import ru.zalvilor.app.extensions.inflate
import ru.zalvilor.app.ui.common.BaseListAdapter

class TransferFilterAdapter(
        val seasonSelected: (Season) -> Unit
): BaseListAdapter<Season, TransferFilterAdapter.ViewHolder>() {
    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): ViewHolder = ViewHolder(parent.inflate(R.layout.item_filter_transfer))

    inner class ViewHolder(
            view: View
    ) : RecyclerView.ViewHolder(view), BaseListAdapter.Bindable<Season> {
        // Set in bind; a tap before the first bind would throw because the property is still
        // uninitialized.
        private lateinit var item: Season

        init {
            // Registered once per holder, so it reads whichever season was bound most recently.
            itemView.setOnClickListener {
                seasonSelected.invoke(item)
            }
        }

        override fun bind(item: Season) {
            this.item = item

            // For example, start_year 2019 and end_year 2020 show as "2019-2020".
            itemView.findViewById<TextView>(R.id.filter_item_transfer).text = "${item.start_year}-${item.end_year}"
        }
    }
}
