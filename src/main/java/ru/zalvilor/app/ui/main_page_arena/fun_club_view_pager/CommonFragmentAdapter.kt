/*
 * Shows each content item's text as one row, taken from the list passed in at construction, with
 * the row count following that list's size.
 */
package ru.zalvilor.app.ui.main_page_arena.fun_club_view_pager

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.main_package_arena.fun_club.ContentItems

class CommonFragmentAdapter(val content: List<ContentItems>) :
    RecyclerView.Adapter<CommonFragmentAdapter.CommonFragmentViewHolder>() {
    inner class CommonFragmentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * This view receives the item's content text in onBind.
         */
        var txt: TextView = view.findViewById(R.id.textView187)
        fun onBind(item: ContentItems) {
            txt.text = item.content
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonFragmentViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_common_ftsgment, parent, false)
        return CommonFragmentViewHolder(view)
    }

    override fun onBindViewHolder(holder: CommonFragmentViewHolder, position: Int) {
        // The adapter position is used directly as the index into content, so it must stay below
        // content.size.
        holder.onBind(content[position])
    }

    override fun getItemCount() = content.size

}
