package ru.zalvilor.app.ui.manager.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

/**
 * Gives each request a fresh `ManagerMvpView$$State` with an empty command queue.
 */
class `ManagerPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ManagerMvpView$$State`()
    }
}
