package ru.zalvilor.app.ui.tournament.play_off.view_holders.models

import ru.zalvilor.app.common.recycler_view.IBaseListItem

/**
 * A header row of the play-off list, shown by PlayOffSubtitleViewHolder.
 */
data class PlayOffSubtitle(val name: String) : IBaseListItem {
    override val type: Int get() = PlayOffListItemType.SUBTITLE.ordinal
}
