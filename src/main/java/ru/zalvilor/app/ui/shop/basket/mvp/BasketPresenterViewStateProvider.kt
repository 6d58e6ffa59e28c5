package ru.zalvilor.app.ui.shop.basket.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

// Moxy looks this class up by its generated name
class `BasketPresenter$$ViewStateProvider` : ViewStateProvider() {

    /**
     * Creates a new state object on every call; none is cached here.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return `BasketMvp$$State`()
    }
}
