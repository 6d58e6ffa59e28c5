/*
 * Gives Moxy the view state for ShopPresenter, returning a new ShopMvpView$$State on every
 * getViewState call.
 */
package ru.zalvilor.app.ui.shop.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ShopPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ShopMvpView$$State`()
    }
}
