/*
 * Sits between the presenter and every attached FilterShopMvp view, turning each interface call
 * into a command object. Each method builds its command and hands it to mViewCommands before
 * delivery. It then calls the same method directly on every attached view. afterApply runs only
 * when at least one view was present. Each command keeps its arguments, so the queue can replay it
 * with apply on views that attach later.
 */
package ru.zalvilor.app.ui.shop.filter.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

import ru.zalvilor.app.domain.shop.filter.Filter

class `FilterShopMvp$$State` : MvpViewState<FilterShopMvp>(), FilterShopMvp {

    /**
     * Keeps the Filter so that a view attached later receives the same object.
     */
    inner class OnLoadFiltersCommand internal constructor(val filter: Filter)
        : ViewCommand<FilterShopMvp>("onLoadFilters", AddToEndStrategy::class.java) {
        override fun apply(view: FilterShopMvp) {
            view.onLoadFilters(filter)
        }
    }

    override fun onLoadFilters(filter: Filter) {
        val command = OnLoadFiltersCommand(filter)
        // beforeApply runs even when no view is attached, so the command is still queued for
        // replay; with AddToEndStrategy, commands pile up in call order.
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.onLoadFilters(filter)
            }
            mViewCommands.afterApply(command)
        }
    }

    inner class OnLoadQueryInfoCommand internal constructor()
        : ViewCommand<FilterShopMvp>("onLoadQueryInfo", AddToEndStrategy::class.java) {
        override fun apply(view: FilterShopMvp) {
            view.onLoadQueryInfo()
        }
    }

    override fun onLoadQueryInfo() {
        val command = OnLoadQueryInfoCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.onLoadQueryInfo()
            }
            mViewCommands.afterApply(command)
        }
    }

    inner class OnErrorCommand internal constructor()
        : ViewCommand<FilterShopMvp>("onError", AddToEndStrategy::class.java) {
        override fun apply(view: FilterShopMvp) {
            view.onError()
        }
    }

    override fun onError() {
        val command = OnErrorCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.onError()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * count is stored as given, null included, and is passed on unchanged on replay.
     */
    inner class OnLoadCountProductCommand internal constructor(val count: String?)
        : ViewCommand<FilterShopMvp>("onLoadCountProduct", AddToEndStrategy::class.java) {
        override fun apply(view: FilterShopMvp) {
            view.onLoadCountProduct(count)
        }
    }

    override fun onLoadCountProduct(count: String?) {
        val command = OnLoadCountProductCommand(count)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.onLoadCountProduct(count)
            }
            mViewCommands.afterApply(command)
        }
    }
}
