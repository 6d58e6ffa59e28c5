/*
 * Implements the view interface as a Moxy view state that sits between the presenter and its
 * views. Each call wraps its arguments in a command, records it in the command queue and forwards
 * the call to every attached view. Every command uses AddToEndStrategy, so commands stay in the
 * queue and are replayed in order to views that attach later. For example, a recreated screen
 * receives onLoadProductInfo and onLoadBasket again. The command name strings are the tags that
 * strategies use to identify commands.
 */
package ru.zalvilor.app.ui.shop.shop_detail_item.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

import ru.zalvilor.app.domain.shop.DetailShopItem
import ru.zalvilor.app.domain.shop.basket.BasketItem

class `ShopDetailItemMvp$$State` : MvpViewState<ShopDetailItemMvp>(), ShopDetailItemMvp {

    override fun onLoadProductInfo(detailInfo: DetailShopItem) {
        val command = OnLoadProductInfoCommand(detailInfo)
        // The command is queued before the check for views, so a call made while no view is
        // attached is not lost and reaches the view when it attaches.
        mViewCommands.beforeApply(command)

        // With no view attached, nothing is forwarded now and afterApply is skipped; the queued
        // command is applied later on attach.
        if(mViews != null && !mViews.isEmpty()) {
            mViews.forEach { it.onLoadProductInfo(detailInfo) }
            // AddToEndStrategy leaves the queue unchanged after delivery, so the command stays
            // there for replay.
            mViewCommands.afterApply(command)
        }
    }

    override fun onLoadBasket(basket: MutableList<BasketItem>) {
        // The command keeps a reference to this same list, so changes made to it later show up
        // when it is replayed.
        val command = OnLoadBasketCommand(basket)
        mViewCommands.beforeApply(command)

        if(mViews != null && !mViews.isEmpty()) {
            mViews.forEach { it.onLoadBasket(basket) }
            mViewCommands.afterApply(command)
        }
    }

    override fun saveShopSessionId(sessionId: String) {
        val command = SaveShopSessionIdCommand(sessionId)
        mViewCommands.beforeApply(command)

        if(mViews != null && !mViews.isEmpty()) {
            mViews.forEach { it.saveShopSessionId(sessionId) }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Every call adds another command, so a view that attaches after repeated errors gets onError
     * once per call.
     */
    override fun onError() {
        val command = OnErrorCommand()
        mViewCommands.beforeApply(command)

        if(mViews != null && !mViews.isEmpty()) {
            mViews.forEach { it.onError() }
            mViewCommands.afterApply(command)
        }
    }

    override fun onErrorAddProduct() {
        val command = OnErrorAddProductCommand()
        mViewCommands.beforeApply(command)

        if(mViews != null && !mViews.isEmpty()) {
            mViews.forEach { it.onErrorAddProduct() }
            mViewCommands.afterApply(command)
        }
    }

    override fun onSuccess() {
        val command = OnSuccessCommand()
        mViewCommands.beforeApply(command)

        if(mViews != null && !mViews.isEmpty()) {
            mViews.forEach { it.onSuccess() }
            mViewCommands.afterApply(command)
        }
    }

    inner class OnSuccessNamingCommand
        : ViewCommand<ShopDetailItemMvp>("onSuccessNaming",
            AddToEndStrategy::class.java) {
        // Called by the queue when it replays this command to a newly attached view.
        override fun apply(mvp: ShopDetailItemMvp) = mvp.onSuccessNaming()
    }

    override fun onSuccessNaming() {
        val command = OnSuccessNamingCommand()
        mViewCommands.beforeApply(command)

        if(mViews != null && !mViews.isEmpty()) {
            mViews.forEach { it.onSuccessNaming() }
            mViewCommands.afterApply(command)
        }
    }

    inner class OnSuccessLoadedCommand : ViewCommand<ShopDetailItemMvp>("onSuccessLoaded",
        AddToEndStrategy::class.java) {
        override fun apply(mvp: ShopDetailItemMvp) = mvp.onSuccessLoaded()
    }

    override fun onSuccessLoaded() {
        val command = OnSuccessLoadedCommand()
        mViewCommands.beforeApply(command)

        if(mViews != null && !mViews.isEmpty()) {
            mViews.forEach { it.onSuccessLoaded() }
            mViewCommands.afterApply(command)
        }
    }

    inner class OnSuccessCommand : ViewCommand<ShopDetailItemMvp>("onSuccess",
        AddToEndStrategy::class.java) {
        override fun apply(mvp: ShopDetailItemMvp) = mvp.onSuccess()
    }

    inner class OnErrorAddProductCommand
        : ViewCommand<ShopDetailItemMvp>("onErrorAddProduct", AddToEndStrategy::class.java) {
        override fun apply(mvp: ShopDetailItemMvp) = mvp.onErrorAddProduct()
    }

    inner class OnErrorCommand
        : ViewCommand<ShopDetailItemMvp>("onError", AddToEndStrategy::class.java) {
        override fun apply(mvp: ShopDetailItemMvp) = mvp.onError()
    }

    /**
     * The session id is kept in the command, so a replay passes the same value that was first
     * sent.
     */
    inner class SaveShopSessionIdCommand(val sessionId: String)
        : ViewCommand<ShopDetailItemMvp>("saveShopSessionId", AddToEndStrategy::class.java) {
        override fun apply(mvp: ShopDetailItemMvp) = mvp.saveShopSessionId(sessionId)
    }

    inner class OnLoadBasketCommand(val list: MutableList<BasketItem>)
        : ViewCommand<ShopDetailItemMvp>("onLoadBasket", AddToEndStrategy::class.java) {
        override fun apply(mvp: ShopDetailItemMvp) = mvp.onLoadBasket(list)
    }

    /**
     * Holds the product info object, so a view that attaches later is shown the same product
     * without reloading it.
     */
    inner class OnLoadProductInfoCommand(val detailInfo: DetailShopItem)
        : ViewCommand<ShopDetailItemMvp>("onLoadProductInfo", AddToEndStrategy::class.java) {
        override fun apply(mvp: ShopDetailItemMvp) = mvp.onLoadProductInfo(detailInfo)
    }
}
