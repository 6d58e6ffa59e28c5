/*
 * Contract the play-off presenter drives: a progress indicator, an error state, the ordered list
 * of rows and the empty-list placeholder.
 */
package ru.zalvilor.app.ui.tournament.play_off.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.common.recycler_view.IBaseListItem

interface PlayOffMvpView : MvpView {
    fun showProgress(show: Boolean)

    fun showError()

    fun showList(list: List<IBaseListItem>)

    fun showEmptyListView(show: Boolean)
}
