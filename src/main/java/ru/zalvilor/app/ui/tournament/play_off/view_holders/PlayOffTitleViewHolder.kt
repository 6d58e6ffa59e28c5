/*
 * Binds a title row by putting the PlayOffTitle name into the row's textView; the cast throws
 * ClassCastException for any other item type.
 */
package ru.zalvilor.app.ui.tournament.play_off.view_holders

import android.view.View
import android.widget.TextView

import ru.zalvilor.app.R
import ru.zalvilor.app.common.recycler_view.IBaseListItem
import ru.zalvilor.app.ui.tournament.play_off.view_holders.models.PlayOffTitle

class PlayOffTitleViewHolder(view: View) : BasePlayOffViewHolder(view) {

    override fun bind(item: IBaseListItem) {
        itemView.findViewById<TextView>(R.id.textView).text = (item as PlayOffTitle).name
    }
}
