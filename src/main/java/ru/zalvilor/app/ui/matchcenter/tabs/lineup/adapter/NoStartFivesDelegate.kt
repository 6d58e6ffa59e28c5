/*
 * Renders a placeholder row for NoStartFives items, with a fixed message and image.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.lineup.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.zalvilor.app.R
import ru.zalvilor.app.extensions.inflate
import ru.zalvilor.app.ui.matchcenter.tabs.lineup.LineUpPresenter

class NoStartFivesDelegate : AdapterDelegate<List<LineUpPresenter.LineUpItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(parent.inflate(R.layout.item_no_start_fives))
    }

    override fun isForViewType(items: List<LineUpPresenter.LineUpItem>, position: Int): Boolean {
        // Matches by type only; the item carries nothing this delegate reads.
        return items[position] is LineUpPresenter.LineUpItem.NoStartFives
    }

    /**
     * bind takes no arguments because the row's content never depends on the item or its position.
     */
    override fun onBindViewHolder(
        items: List<LineUpPresenter.LineUpItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        (holder as ViewHolder).bind()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind() {
            // Text and image are set on every bind, so a recycled holder always shows the same
            // message and placeholder picture.
            itemView.findViewById<TextView>(R.id.emptyTextView).text = itemView.context.getString(R.string.no_start_fives_title)
            itemView.findViewById<ImageView>(R.id.emptyImage).setImageResource(R.drawable.ic_lineup_placeholder)

        }
    }
}
