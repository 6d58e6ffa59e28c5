/*
 * Sits between the presenter and any attached PlayerMvpView, recording each view call so it can be
 * replayed. Each method wraps its arguments in a command, stores it through
 * mViewCommands.beforeApply, forwards the call to every attached view, then calls afterApply. All
 * three commands use AddToEndStrategy, so each call is kept in order and a view that attaches
 * later receives the whole history.
 */
package ru.zalvilor.app.ui.player.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

import ru.zalvilor.app.domain.team.Media
import ru.zalvilor.app.domain.team.PlayerCard

class `PlayerMvpView$$State` : MvpViewState<PlayerMvpView>(), PlayerMvpView {
    override fun dataLoaded(data: PlayerCard) {
        val command = DataLoadedCommand(data)
        // Recording happens before the empty check, so a call made while no view is attached is
        // not lost but waits for the next attach.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.dataLoaded(data)
        }

        // The early return skips this when no view is attached, so afterApply only runs once the
        // call has actually reached a view.
        mViewCommands.afterApply(command)
    }

    inner class DataLoadedCommand(val data: PlayerCard) :
            ViewCommand<PlayerMvpView>("dataLoaded", AddToEndStrategy::class.java) {

        /**
         * Used when the stored queue is replayed to a newly attached view.
         */
        override fun apply(mvpView: PlayerMvpView) {
            mvpView.dataLoaded(data)
        }
    }

    override fun showError(show: Boolean) {
        val command = ShowErrorCommand(show)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showError(show)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowErrorCommand(val show: Boolean) :
            ViewCommand<PlayerMvpView>("showError", AddToEndStrategy::class.java) {

        override fun apply(mvpView: PlayerMvpView) {
            mvpView.showError(show)
        }
    }

    override fun mediaLoaded(list: List<Media>) {
        val command = MediaLoadedCommand(list)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.mediaLoaded(list)
        }

        mViewCommands.afterApply(command)
    }

    inner class MediaLoadedCommand(val list: List<Media>) :
        ViewCommand<PlayerMvpView>("mediaLoaded", AddToEndStrategy::class.java) {

        override fun apply(mvpView: PlayerMvpView) {
            mvpView.mediaLoaded(list)
        }
    }
}
