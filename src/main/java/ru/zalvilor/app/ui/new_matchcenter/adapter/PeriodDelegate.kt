/*
 * Adapter delegate for Period items: it claims positions holding a Period, inflates the period
 * layout and turns the period number into a label. Number 4 shows "OT" and number 5 has its own
 * fixed label. Every other number gets the ordinal period text.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kotlinx.android.synthetic.main.item_period.view.*
import ru.zalvilor.app.R
import ru.zalvilor.app.extensions.inflate

class PeriodDelegate : AdapterDelegate<List<MatchCenterItem>>() {
    /**
     * Matching by type here is what makes the casts in onBindViewHolder hold.
     */
    override fun isForViewType(items: List<MatchCenterItem>, position: Int) = items[position] is Period

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(parent.inflate(R.layout.item_period))

    override fun onBindViewHolder(
        items: List<MatchCenterItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        (holder as PeriodDelegate.ViewHolder).bind(items[position] as Period)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: Period) {
            // Example: 2 gives "2-й период". No range is checked, so 0 or 6 also get the ordinal
            // form.
            itemView.number_period_tv.text = when (item.number){
                4 -> "OT"
                5 -> "Буллиты"
                else -> item.number.toString() + "-й период"
            }
        }
    }

}
