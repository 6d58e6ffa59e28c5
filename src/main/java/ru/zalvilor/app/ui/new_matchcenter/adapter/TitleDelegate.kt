/*
 * Renders Title entries of the match-center list as a single text row. The adapter-delegate
 * framework asks isForViewType which delegate owns a position, calls onCreateViewHolder to inflate
 * the title layout, then onBindViewHolder, whose ViewHolder copies the item's title into the text
 * view.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.zalvilor.app.R
import ru.zalvilor.app.extensions.inflate

class TitleDelegate : AdapterDelegate<List<MatchCenterItem>>() {
    override fun isForViewType(items: List<MatchCenterItem>, position: Int): Boolean {
        return items[position] is Title
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(parent.inflate(R.layout.item_match_center_statistic_title))
    }

    override fun onBindViewHolder(
        items: List<MatchCenterItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        (holder as ViewHolder).bind(items[position] as Title)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: Title) {
            // The view is looked up on every bind rather than cached in the holder.
            itemView.findViewById<TextView>(R.id.match_center_title_tv).text =
                item.title
        }
    }
}
