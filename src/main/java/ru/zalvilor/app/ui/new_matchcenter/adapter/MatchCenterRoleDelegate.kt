/*
 * Adapter delegate for RoleTitle rows in the MatchCenterItem list: it inflates a single-text
 * layout and shows the item's title. The host adapter picks it through isForViewType, then creates
 * and binds its ViewHolder. The casts in onBindViewHolder rely on that type check.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import ru.zalvilor.app.R
import ru.zalvilor.app.extensions.inflate

class MatchCenterRoleDelegate :
    AdapterDelegate<List<MatchCenterItem>>() {

    /**
     * Only RoleTitle entries match, so a position holding any other item goes to another delegate.
     */
    override fun isForViewType(items: List<MatchCenterItem>, position: Int) =
        items[position] is RoleTitle

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(parent.inflate(R.layout.item_match_center_role))

    override fun onBindViewHolder(
        items: List<MatchCenterItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) = (holder as ViewHolder).bind(items[position] as RoleTitle)

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: RoleTitle) {
            with(itemView) {
                // The view is looked up again on every bind rather than cached in the holder.
                findViewById<TextView>(R.id.match_center_role_tv).text = item.title
            }
        }
    }
}
