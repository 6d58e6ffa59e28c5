/*
 * Binds a subtitle row by putting the PlayOffSubtitle name into the row's textView; the cast
 * throws ClassCastException for any other item type.
 */
package ru.zalvilor.app.ui.tournament.play_off.view_holders

import android.view.View
import android.widget.TextView

import ru.zalvilor.app.R
import ru.zalvilor.app.common.recycler_view.IBaseListItem
import ru.zalvilor.app.ui.tournament.play_off.view_holders.models.PlayOffSubtitle

class PlayOffSubtitleViewHolder(view: View) : BasePlayOffViewHolder(view) {

    override fun bind(item: IBaseListItem) {
        itemView.findViewById<TextView>(R.id.textView).text = (item as PlayOffSubtitle).name
    }
}
