/*
 * Turns each call the presenter makes on OrderDetailMvp into a queued command and forwards it to
 * every attached view, so a view that attaches later replays it. Both commands use
 * AddToEndStrategy, so they pile up in the queue. For example, after two loads and one error, a
 * new view receives onLoadOrder, onLoadOrder and then onError.
 */
package ru.zalvilor.app.ui.privileges.tabs.ticket.privileges_orders.tabs.order.order_detail.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

import ru.zalvilor.app.domain.order.OrderWrapper

class `OrderDetailMvp$$State`: MvpViewState<OrderDetailMvp>(), OrderDetailMvp {

    override fun onLoadOrder(order: OrderWrapper) {
        val command = OnLoadOrderCommand(order)
        mViewCommands.beforeApply(command)

        // With no view attached, the method returns right after queueing and skips afterApply, so
        // the command waits for the next view to attach.
        if (mViews == null || mViews.isEmpty()) { return }

        for (view in mViews) {
            view.onLoadOrder(order)
        }
        mViewCommands.afterApply(command)
    }

    inner class OnLoadOrderCommand(
        @JvmField val order: OrderWrapper)
        : ViewCommand<OrderDetailMvp>("onLoadOrder", AddToEndStrategy::class.java) {

        override fun apply(view: OrderDetailMvp) { view.onLoadOrder(order) }

    }

    override fun onError() {
        val command = OnErrorCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) { return }

        for (view in mViews) {
            view.onError()
        }
        mViewCommands.afterApply(command)
    }

    inner class OnErrorCommand:
        ViewCommand<OrderDetailMvp>("onError", AddToEndStrategy::class.java) {

        override fun apply(view: OrderDetailMvp) { view.onError() }

    }

}
