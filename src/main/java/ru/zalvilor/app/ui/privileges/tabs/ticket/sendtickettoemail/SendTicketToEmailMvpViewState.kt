/*
 * Moxy view state for SendTicketToEmailMvpView. Each call becomes a command object holding its
 * argument, goes into the mViewCommands queue, and is then delivered to every attached view.
 * loadTicket and onSuccess use AddToEndStrategy and stay queued after delivery, while onError uses
 * OneExecutionStateStrategy.
 */
package ru.zalvilor.app.ui.privileges.tabs.ticket.sendtickettoemail

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy

import ru.zalvilor.app.domain.ticket.TicketEvent

/**
 * Every method queues its command before touching views, so a view that attaches later replays
 * the calls in their original order; onError commands are dropped once a view has shown them.
 */
class `SendTicketToEmailMvpView$$State`: MvpViewState<SendTicketToEmailMvpView>(), SendTicketToEmailMvpView {

    override fun loadTicket(list: List<TicketEvent>) {
        val command = LoadTicketCommand(list)
        mViewCommands.beforeApply(command)

        // With no views, the command just waits in the queue along with every earlier loadTicket.
        // A view that attaches after two calls therefore receives both lists, in order.
        if (mViews == null || mViews.isEmpty()) { return }

        for (view in mViews) {
            view.loadTicket(list)
        }
        mViewCommands.afterApply(command)
    }

    inner class LoadTicketCommand(
        @JvmField val list: List<TicketEvent>)
        : ViewCommand<SendTicketToEmailMvpView>("loadTicket", AddToEndStrategy::class.java) {

        override fun apply(view: SendTicketToEmailMvpView) { view.loadTicket(list) }

    }

    override fun onError(message: String) {
        val command = OnErrorCommand(message)
        mViewCommands.beforeApply(command)

        // With no views, this return skips afterApply, so even a one-shot error stays queued until
        // a view attaches and shows it.
        if (mViews == null || mViews.isEmpty()) { return }

        for (view in mViews) {
            view.onError(message)
        }
        mViewCommands.afterApply(command)
    }

    inner class OnErrorCommand(@JvmField val message: String):
        ViewCommand<SendTicketToEmailMvpView>("onError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SendTicketToEmailMvpView) { view.onError(message) }

    }

    override fun onSuccess(message: String) {
        val command = OnSuccessCommand(message)
        mViewCommands.beforeApply(command)

        // OnSuccessCommand is never removed from the queue, so any view attached to this state
        // later replays onSuccess, and the activity shows its toast and finishes again.
        if (mViews == null || mViews.isEmpty()) { return }

        for (view in mViews) {
            view.onSuccess(message)
        }
        mViewCommands.afterApply(command)
    }

    inner class OnSuccessCommand(@JvmField val message: String):
        ViewCommand<SendTicketToEmailMvpView>("onSuccess", AddToEndStrategy::class.java) {

        override fun apply(view: SendTicketToEmailMvpView) {
            view.onSuccess(message)
        }

    }

}
