/*
 * Renders DateOperationBody entries as date rows in a delegating list. isForViewType claims a
 * position when its item is a DateOperationBody. onCreateViewHolder inflates date_operation_item,
 * and onBindViewHolder casts the holder and the item before binding.
 */
package ru.zalvilor.app.ui.profile_new.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zalvilor.app.R
import ru.zalvilor.app.common.recycler_view.AdapterDelegate
import ru.zalvilor.app.common.recycler_view.DisplayableItem

class ProfileDateOperationAdapterDelegate : AdapterDelegate<DisplayableItem> {
    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean =
        items[position] is DateOperationBody

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val layout = LayoutInflater.from(parent.context)
            .inflate(R.layout.date_operation_item, parent, false)
        return ProfileDateOperationViewHolder(layout)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        items: List<DisplayableItem>,
        position: Int
    ) {
        // Both casts assume the position passed isForViewType; a different holder or item type
        // throws ClassCastException.
        with(holder as ProfileDateOperationViewHolder) {
            val item = items[position]
            bind(item as DateOperationBody)
        }
    }

    inner class ProfileDateOperationViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val date: TextView = itemView.findViewById(R.id.profile_date_operation_text_textView)

        fun bind(item: DateOperationBody) {

            // The date is shown in uppercase, so "monday" becomes "MONDAY".
            date.text = item.date.uppercase()
        }

    }
}
