/*
 * Creates a new FilterShopMvp$$State each time getViewState is called, giving the presenter's
 * views their command queue.
 */
package ru.zalvilor.app.ui.shop.filter.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `FilterShopPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `FilterShopMvp$$State`()
    }
}
