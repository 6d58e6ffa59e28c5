/*
 * Renders one labelled arena-information row for MatchInformation items. The delegate claims those
 * items, inflates the info layout, and bind shows the item's icon resource, its title and its
 * value. Only one title gets special value formatting, and every other value is shown as it is.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.zalvilor.app.R
import ru.zalvilor.app.extensions.inflate

class ArenaInformationDelegate : AdapterDelegate<List<MatchCenterItem>>() {
    class ViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {
        fun bind(item: MatchInformation) {

            // item.icon is used as a drawable resource id and resolved through the view's
            // resources.
            itemView.findViewById<ImageView>(R.id.match_center_information_icon_iv)
                .setImageDrawable(itemView.context.resources.getDrawable(item.icon))

            itemView.findViewById<TextView>(R.id.match_center_information_title_tv).text =
                item.title

            // Only the exact title "Посещаемость" gets the suffix: a value of "1500" shows "1500
            // человек" and null shows "0 человек", while other titles pass the value straight
            // through.
            itemView.findViewById<TextView>(R.id.match_center_information_value_tv).text =
                if (item.title == "Посещаемость") "${item.value ?: "0"} человек" else item.value

        }
    }

    override fun isForViewType(items: List<MatchCenterItem>, position: Int): Boolean {
        return items[position] is MatchInformation
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(
            parent.inflate(R.layout.item_match_center_statistic_arena_info)
        )
    }

    override fun onBindViewHolder(
        items: List<MatchCenterItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>,
    ) {
        // The casts rely on isForViewType having accepted only MatchInformation items for this
        // position.
        val item = items[position]
        (holder as ViewHolder).bind(item as MatchInformation)
    }

}
