/*
 * Callbacks the line-up presenter sends: loaded items, loading state, and load failure.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.lineup

import com.arellomobile.mvp.MvpView

interface LineUpView : MvpView {

    fun stateLoaded(lineUpItems: List<LineUpPresenter.LineUpItem>)

    fun progress(inProgress: Boolean)

    fun error()
}
