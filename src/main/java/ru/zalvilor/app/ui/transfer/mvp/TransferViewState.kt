/*
 * Moxy view-state proxy for TransferView. Each call is wrapped in a command and handed to the
 * command queue, then delivered to every attached view. Both commands use AddToEndStrategy, so
 * they are appended to the queue and replayed in order to views that attach later.
 */
package ru.zalvilor.app.ui.transfer.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

import ru.zalvilor.app.domain.seasons.ListSeasons

class `TransferView$$State` : MvpViewState<TransferView>(), TransferView {
    override fun onSeasonLoaded(list: ListSeasons) {

        val onSeasonLoadedCommand = OnSeasonLoadedCommand(list)
        mViewCommands.beforeApply(onSeasonLoadedCommand)

        // With no view attached, the command still sits in the queue from beforeApply, so it is
        // delivered on the next attach, and afterApply is skipped.
        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.onSeasonLoaded(list)
        }

        mViewCommands.afterApply(onSeasonLoadedCommand)
    }

    override fun onError() {

        val onErrorCommand = OnErrorCommand()
        mViewCommands.beforeApply(onErrorCommand)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.onError()
        }

        mViewCommands.afterApply(onErrorCommand)
    }

    inner class OnSeasonLoadedCommand(val list: ListSeasons) :
        ViewCommand<TransferView>("onSeasonLoaded", AddToEndStrategy::class.java) {
        override fun apply(mvpView: TransferView) {
            mvpView.onSeasonLoaded(list)
        }

    }

    inner class OnErrorCommand : ViewCommand<TransferView>("onError", AddToEndStrategy::class.java) {
        override fun apply(mvpView: TransferView) {
            mvpView.onError()
        }

    }

}
