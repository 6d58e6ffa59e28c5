/*
 * Shared base for play-off rows, so every row type is bound through one bind method that takes an
 * IBaseListItem.
 */
package ru.zalvilor.app.ui.tournament.play_off.view_holders

import android.view.View

import ru.zalvilor.app.common.recycler_view.BaseViewHolder
import ru.zalvilor.app.common.recycler_view.IBaseListItem

abstract class BasePlayOffViewHolder(view: View) : BaseViewHolder(view) {

    abstract fun bind(item: IBaseListItem)
}
