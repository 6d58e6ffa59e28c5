/*
 * Stands between the presenter and its attached views. Each method wraps its call in a command,
 * registers it with mViewCommands, calls every attached view, then reports the command as applied.
 * Every command uses AddToEndStrategy, which keeps each command in the queue in the order issued.
 * A view that attaches later therefore gets all of them replayed through their apply methods. All
 * seven methods follow this one pattern, and the inner classes carry each call's arguments for
 * replay.
 */
package ru.zalvilor.app.ui.transfer.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

import ru.zalvilor.app.domain.seasons.Season
import ru.zalvilor.app.domain.transfers.Transfer

class `TransferInView$$State` : MvpViewState<TransferInView>(), TransferInView {
    /**
     * beforeApply runs before the view check, so a command issued while no view is attached is
     * still queued. The early return skips only delivery and afterApply.
     */
    override fun setTextView(text: String) {
        val setTextViewCommand = SetTextViewCommand(text)
        mViewCommands.beforeApply(setTextViewCommand)

        // With no attached view the call stops here, and the command waits in the queue for the
        // next view that attaches.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setTextView(text)
        }

        // afterApply lets the command's strategy adjust the queue after every attached view has
        // received the call.
        mViewCommands.afterApply(setTextViewCommand)
    }

    /**
     * The command keeps a reference to the list, not a copy, so a replayed view receives the same
     * list object.
     */
    override fun transfersLoaded(transfers: List<Transfer>, isLastPage: Boolean) {
        val transfersLoadedCommand = TransfersLoadedCommand(transfers, isLastPage)
        mViewCommands.beforeApply(transfersLoadedCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.transfersLoaded(transfers, isLastPage)
        }

        mViewCommands.afterApply(transfersLoadedCommand)
    }

    /**
     * Each true and false switch is queued separately, so a view replayed from the queue sees them
     * in order and ends on the latest value.
     */
    override fun inProgress(inProgress: Boolean) {
        val inProgressCommand = InProgressCommand(inProgress)
        mViewCommands.beforeApply(inProgressCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.inProgress(inProgress)
        }

        mViewCommands.afterApply(inProgressCommand)
    }

    override fun seasonsLoaded(seasons: List<Season>) {
        val seasonsLoadedCommand = SeasonsLoadedCommand(seasons)
        mViewCommands.beforeApply(seasonsLoadedCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.seasonsLoaded(seasons)
        }

        mViewCommands.afterApply(seasonsLoadedCommand)
    }

    override fun clearList() {
        val clearListCommand = ClearListCommand()
        mViewCommands.beforeApply(clearListCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.clearList()
        }

        mViewCommands.afterApply(clearListCommand)
    }

    /**
     * Errors pile up in the queue as well: after three failures, a newly attached view receives
     * onError three times.
     */
    override fun onError() {
        val onErrorCommand = OnErrorCommand()
        mViewCommands.beforeApply(onErrorCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onError()
        }

        mViewCommands.afterApply(onErrorCommand)
    }

    override fun showNoData() {
        val showNoDataCommand = ShowNoDataCommand()
        mViewCommands.beforeApply(showNoDataCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showNoData()
        }

        mViewCommands.afterApply(showNoDataCommand)
    }

    /**
     * The string passed to ViewCommand is the command's tag, and the strategy class decides how
     * the queue treats it.
     */
    inner class SetTextViewCommand(val text: String) :
        ViewCommand<TransferInView>("setTextView", AddToEndStrategy::class.java) {
        override fun apply(mvpView: TransferInView) {
            mvpView.setTextView(text)
        }
    }

    /**
     * apply repeats the stored call on a view that attaches after the command was issued.
     */
    inner class TransfersLoadedCommand(val transfers: List<Transfer>, val isLastPage: Boolean) :
        ViewCommand<TransferInView>("transfersLoaded", AddToEndStrategy::class.java) {
        override fun apply(mvpView: TransferInView) {
            mvpView.transfersLoaded(transfers, isLastPage)
        }
    }

    inner class InProgressCommand(val inProgress: Boolean) :
        ViewCommand<TransferInView>("inProgress", AddToEndStrategy::class.java) {
        override fun apply(mvpView: TransferInView) {
            mvpView.inProgress(inProgress)
        }
    }

    inner class SeasonsLoadedCommand(val seasons: List<Season>) :
        ViewCommand<TransferInView>("seasonsLoaded", AddToEndStrategy::class.java) {
        override fun apply(mvpView: TransferInView) {
            mvpView.seasonsLoaded(seasons)
        }
    }

    /**
     * This command carries no arguments, so its apply just repeats the call.
     */
    inner class ClearListCommand() :
        ViewCommand<TransferInView>("clearList", AddToEndStrategy::class.java) {
        override fun apply(mvpView: TransferInView) {
            mvpView.clearList()
        }
    }

    inner class OnErrorCommand() :
        ViewCommand<TransferInView>("onError", AddToEndStrategy::class.java) {
        override fun apply(mvpView: TransferInView) {
            mvpView.onError()
        }
    }

    inner class ShowNoDataCommand() :
        ViewCommand<TransferInView>("showNoData", AddToEndStrategy::class.java) {
        override fun apply(mvpView: TransferInView) {
            mvpView.showNoData()
        }
    }
}
