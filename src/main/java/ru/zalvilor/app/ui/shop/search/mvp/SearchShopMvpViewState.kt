/*
 * Implements SearchShopMvpView by turning each call into a command object and relaying it to every
 * attached view. Each method creates its command, hands it to beforeApply, calls the same method
 * on each view, then hands it to afterApply. Commands use AddToEndStrategy, and their apply
 * methods replay the stored arguments on one view.
 */
package ru.zalvilor.app.ui.shop.search.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

import ru.zalvilor.app.domain.shop.ShopCatalogItem

class `SearchShopMvpView$$State` : MvpViewState<SearchShopMvpView>(), SearchShopMvpView {
    override fun onLoadSearchShopList(response: List<ShopCatalogItem>) {
        val command = OnLoadSearchShopListCommand(response)
        // This is queued before the view check, so the call is still recorded when no view is
        // attached to receive it.
        mViewCommands.beforeApply(command)


        // With no views, afterApply is skipped too.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onLoadSearchShopList(response)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Keeps the response list so apply can repeat the same call on a view later.
     */
    inner class OnLoadSearchShopListCommand(val response: List<ShopCatalogItem>) :
        ViewCommand<SearchShopMvpView>("onLoadSearchShopList", AddToEndStrategy::class.java) {

        override fun apply(mvpView: SearchShopMvpView) {
            mvpView.onLoadSearchShopList(response)
        }

    }

    override fun onLoadQuery(query: String, response: List<ShopCatalogItem>) {
        val command = OnLoadQueryCommand(query, response)
        mViewCommands.beforeApply(command)


        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onLoadQuery(query, response)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Stores both the query and its results, so a replay restores them together.
     */
    inner class OnLoadQueryCommand(val query: String, val response: List<ShopCatalogItem>) :
        ViewCommand<SearchShopMvpView>("onLoadQuery", AddToEndStrategy::class.java) {

        override fun apply(mvpView: SearchShopMvpView) {
            mvpView.onLoadQuery(query, response)
        }

    }

    override fun onError() {
        val command = OnErrorCommand()
        mViewCommands.beforeApply(command)


        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onError()
        }

        mViewCommands.afterApply(command)
    }

    inner class OnErrorCommand : ViewCommand<SearchShopMvpView>("onError", AddToEndStrategy::class.java) {

        override fun apply(mvpView: SearchShopMvpView) {
            mvpView.onError()
        }

    }
}
