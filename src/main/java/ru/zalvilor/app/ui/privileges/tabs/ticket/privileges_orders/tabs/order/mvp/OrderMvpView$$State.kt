/*
 * Queues the calls made on OrderMvpView so they reach every attached view and are kept for views
 * that attach later. Each override wraps its arguments in a command and hands it to the command
 * queue before touching any view. It then forwards the call to each attached view, and only after
 * that marks the command as applied. Every command uses AddToEndStrategy, so each call stays in
 * the queue and is replayed in order through its apply method when a view reattaches.
 */
package ru.zalvilor.app.ui.privileges.tabs.ticket.privileges_orders.tabs.order.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

import ru.zalvilor.app.domain.order.Order

class `OrderMvpView$$State` : MvpViewState<OrderMvpView>(), OrderMvpView {
    override fun onSaveShopToken(token: String) {
        val onSaveShopTokenCommand = OnSaveShopTokenCommand(token)
        // The command is queued even when no view is attached, so a call made while the screen is
        // gone is still delivered when a view attaches.
        mViewCommands.beforeApply(onSaveShopTokenCommand)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.onSaveShopToken(token)
            }
            // afterApply runs only when at least one view received the call; with no views the
            // command just waits in the queue.
            mViewCommands.afterApply(onSaveShopTokenCommand)
        }
    }

    override fun onError() {
        val onErrorCommand = OnErrorCommand()
        mViewCommands.beforeApply(onErrorCommand)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.onError()
            }
            mViewCommands.afterApply(onErrorCommand)
        }
    }

    override fun onLoadOrders(orders: List<Order>) {
        val onLoadOrdersCommand = OnLoadOrdersCommand(orders)
        mViewCommands.beforeApply(onLoadOrdersCommand)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.onLoadOrders(orders)
            }
            mViewCommands.afterApply(onLoadOrdersCommand)
        }
    }

    override fun showNoData() {
        val showNoDataCommand = ShowNoDataCommand()
        mViewCommands.beforeApply(showNoDataCommand)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showNoData()
            }
            mViewCommands.afterApply(showNoDataCommand)
        }
    }

    /**
     * Each command's name matches the view method it replays, and apply makes that same call on
     * the view it is given.
     */
    inner class OnSaveShopTokenCommand(val token: String) :
        ViewCommand<OrderMvpView>("onSaveShopToken", AddToEndStrategy::class.java) {
        override fun apply(mvpView: OrderMvpView) {
            mvpView.onSaveShopToken(token)
        }
    }

    inner class OnErrorCommand :
        ViewCommand<OrderMvpView>("onError", AddToEndStrategy::class.java) {
        override fun apply(mvpView: OrderMvpView) {
            mvpView.onError()
        }
    }

    inner class OnLoadOrdersCommand(val orders: List<Order>) :
        ViewCommand<OrderMvpView>("onLoadOrders", AddToEndStrategy::class.java) {
        override fun apply(mvpView: OrderMvpView) {
            mvpView.onLoadOrders(orders)
        }
    }

    inner class ShowNoDataCommand :
        ViewCommand<OrderMvpView>("showNoData", AddToEndStrategy::class.java) {
        override fun apply(mvpView: OrderMvpView) {
            mvpView.showNoData()
        }
    }
}
