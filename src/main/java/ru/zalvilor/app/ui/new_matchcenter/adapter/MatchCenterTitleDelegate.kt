/*
 * Adapter delegate that takes list positions holding a BigTitle, inflates the title layout for
 * them and writes the item's title into its text view.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kotlinx.android.synthetic.main.item_match_center_title.view.*
import ru.zalvilor.app.R
import ru.zalvilor.app.extensions.inflate

class MatchCenterTitleDelegate : AdapterDelegate<List<MatchCenterItem>>() {
    /**
     * Only a BigTitle at this position selects this delegate, which makes the cast in
     * onBindViewHolder valid.
     */
    override fun isForViewType(items: List<MatchCenterItem>, position: Int) = items[position] is BigTitle

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(parent.inflate(R.layout.item_match_center_title))

    override fun onBindViewHolder(
        items: List<MatchCenterItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        (holder as ViewHolder).bind(items[position] as BigTitle)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: BigTitle) {
            // Replaces the whole text on each bind, so a reused holder keeps nothing from its
            // earlier item.
            itemView.match_center_main_title_tv.text = item.title
        }
    }
}
