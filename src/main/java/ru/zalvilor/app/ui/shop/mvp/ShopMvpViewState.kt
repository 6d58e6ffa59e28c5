/*
 * Records every ShopMvpView call as a command and forwards it to any attached views, so Moxy can
 * replay the history to a view that attaches later. Each override builds a command, hands it to
 * mViewCommands.beforeApply, then, only if views exist, calls the same method on each view and
 * finishes with afterApply. The inner command classes pair a method name with AddToEndStrategy and
 * re-invoke the view method when replayed.
 */
package ru.zalvilor.app.ui.shop.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

import ru.zalvilor.app.domain.events_announce.Events
import ru.zalvilor.app.domain.shop.Catalog
import ru.zalvilor.app.domain.shop.ShopItem
import ru.zalvilor.app.domain.shop.basket.BasketItem

class `ShopMvpView$$State` : MvpViewState<ShopMvpView>(), ShopMvpView {
    override fun shopItemsLoaded(items: MutableList<ShopItem>) {
        val command = ShopItemsLoadedCommand(items)
        // beforeApply runs before the view check, so the command is kept even when no view is
        // attached and can be replayed once one attaches.
        mViewCommands.beforeApply(command)

        // With no views attached the method returns here, so afterApply is skipped for this
        // command; the same pattern repeats in every override below.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.shopItemsLoaded(items)
        }

        mViewCommands.afterApply(command)
    }

    override fun stocksLoaded(item: Events) {
        val command = StocksLoadedCommand(item)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.stocksLoaded(item)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Under AddToEndStrategy each call is appended, so showLoading(true) followed by
     * showLoading(false) leaves both commands queued, and a reattached view receives them in that
     * order.
     */
    override fun showLoading(inProgress: Boolean) {
        val command = ShowLoadingCommand(inProgress)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showLoading(inProgress)
        }

        mViewCommands.afterApply(command)
    }

    override fun showError() {
        val command = ShowErrorCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showError()
        }

        mViewCommands.afterApply(command)
    }

    override fun onLoadCatalogList(list: List<Catalog>) {
        val command = OnLoadCatalogListCommand(list)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onLoadCatalogList(list)
        }

        mViewCommands.afterApply(command)
    }

    override fun saveShopSessionId(sessionId: String) {
        val command = SaveShopSessionIdCommand(sessionId)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.saveShopSessionId(sessionId)
        }

        mViewCommands.afterApply(command)
    }

    override fun onLoadBasket(items: List<BasketItem>) {
        val command = OnLoadBasketCommand(items)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onLoadBasket(items)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Replays onLoadBasket with the list captured when the command was built; apply does nothing
     * when given a null view.
     */
    inner class OnLoadBasketCommand(val items: List<BasketItem>) : ViewCommand<ShopMvpView>("onLoadBasket", AddToEndStrategy::class.java) {
        override fun apply(view: ShopMvpView?) {
            view?.onLoadBasket(items)
        }
    }

    inner class SaveShopSessionIdCommand(val sessionId: String) : ViewCommand<ShopMvpView>("saveShopSessionId", AddToEndStrategy::class.java) {
        override fun apply(view: ShopMvpView?) {
            view?.saveShopSessionId(sessionId)
        }
    }

    inner class OnLoadCatalogListCommand(val list: List<Catalog>) : ViewCommand<ShopMvpView>("onLoadCatalogList", AddToEndStrategy::class.java) {
        override fun apply(view: ShopMvpView?) {
            view?.onLoadCatalogList(list)
        }
    }

    /**
     * Carries no data, yet under AddToEndStrategy every showError call adds another entry, so
     * repeated errors are replayed repeatedly.
     */
    inner class ShowErrorCommand() : ViewCommand<ShopMvpView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: ShopMvpView?) {
            view?.showError()
        }
    }

    inner class ShowLoadingCommand(val inProgress: Boolean) : ViewCommand<ShopMvpView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: ShopMvpView?) {
            view?.showLoading(inProgress)
        }
    }

    inner class StocksLoadedCommand(val item: Events) : ViewCommand<ShopMvpView>("stocksLoaded", AddToEndStrategy::class.java) {
        override fun apply(view: ShopMvpView?) {
            view?.stocksLoaded(item)
        }
    }

    /**
     * Holds the same MutableList reference that was passed in, so later changes to that list are
     * seen when the command is replayed.
     */
    inner class ShopItemsLoadedCommand(val items: MutableList<ShopItem>) : ViewCommand<ShopMvpView>("shopItemsLoaded", AddToEndStrategy::class.java) {
        override fun apply(view: ShopMvpView?) {
            view?.shopItemsLoaded(items)
        }
    }
}
