/*
 * Renders the timeline header row of the statistics list. The delegate claims
 * StatisticItem.TimelineHeader positions, and the holder shows the header's minute, its period and
 * an optional title.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.statistic.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kotlinx.android.synthetic.main.item_statistic_timeline_header.view.*
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.statistic.StatisticItem
import ru.zalvilor.app.extensions.inflate
import ru.zalvilor.app.extensions.visible

class TimelineHeaderDelegate : AdapterDelegate<List<StatisticItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup) =
        ViewHolder(parent.inflate(R.layout.item_statistic_timeline_header))

    override fun isForViewType(items: List<StatisticItem>, position: Int): Boolean =
        items[position] is StatisticItem.TimelineHeader

    override fun onBindViewHolder(items: List<StatisticItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        (holder as ViewHolder).bind(items[position] as StatisticItem.TimelineHeader)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: StatisticItem.TimelineHeader) = with(itemView) {
            // The minute is formatted into the minute_pattern_text resource once and reused for
            // both side labels, which always show the same text.
            val minute = resources.getString(R.string.minute_pattern_text, item.minute.toString())
            minutesLeft.text = minute
            minutesRight.text = minute
            period.text = item.period
            // showTitle is passed on every bind, so the title's visibility is set from each item
            // rather than carried over from an earlier one.
            periodTitle.visible(item.showTitle)
        }
    }
}
