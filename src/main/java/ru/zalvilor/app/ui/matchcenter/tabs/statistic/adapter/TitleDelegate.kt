/*
 * Renders section title rows of the statistics list and forwards clicks on the Twitter title to a
 * callback supplied by the caller.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.statistic.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kotlinx.android.synthetic.main.item_statistic_title.view.*
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.statistic.StatisticItem
import ru.zalvilor.app.extensions.inflate

class TitleDelegate(val clickListener: (StatisticItem.Title) -> Unit) : AdapterDelegate<List<StatisticItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup) =
        ViewHolder(parent.inflate(R.layout.item_statistic_title))

    override fun isForViewType(items: List<StatisticItem>, position: Int): Boolean =
        items[position] is StatisticItem.Title

    override fun onBindViewHolder(items: List<StatisticItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        (holder as ViewHolder).bind(items[position] as StatisticItem.Title, clickListener)
        // bind only ever hides the arrow or adds a listener and never undoes either. These holders
        // are therefore kept out of recycling, so one title's state cannot reach another.
        holder.setIsRecyclable(false)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: StatisticItem.Title, clickListener: (StatisticItem.Title) -> Unit) = with(itemView) {
            text.text = context.getString(item.titleRes)
            // Only the Twitter title keeps its arrow and gets a click listener, which passes this
            // item to clickListener. Every other title has its arrow hidden.
            if (item.titleRes != R.string.title_statistic_twitter) arrow.visibility = View.INVISIBLE
            else setOnClickListener {
                clickListener.invoke(item)
            }
        }
    }
}
