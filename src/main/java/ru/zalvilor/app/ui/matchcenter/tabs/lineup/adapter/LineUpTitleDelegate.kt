/*
 * Renders a section heading row for Title items. It inflates a fixed layout and fills its text
 * from the item's string resource.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.lineup.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.zalvilor.app.R
import ru.zalvilor.app.extensions.inflate
import ru.zalvilor.app.ui.matchcenter.tabs.lineup.LineUpPresenter

class LineUpTitleDelegate : AdapterDelegate<List<LineUpPresenter.LineUpItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(parent.inflate(R.layout.item_line_up_title))
    }

    override fun isForViewType(items: List<LineUpPresenter.LineUpItem>, position: Int): Boolean {
        // Accepts only Title items, so the cast in onBindViewHolder cannot fail for rows routed
        // here.
        return items[position] is LineUpPresenter.LineUpItem.Title
    }

    override fun onBindViewHolder(
        items: List<LineUpPresenter.LineUpItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        (holder as ViewHolder).bind(items[position] as LineUpPresenter.LineUpItem.Title)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: LineUpPresenter.LineUpItem.Title) {
            // textRes is a string resource id resolved through the row's context, so the heading
            // follows the current configuration's strings.
            itemView.findViewById<TextView>(R.id.text).text = itemView.context.getString(item.textRes)
        }
    }
}
