package ru.zalvilor.app.ui.manager.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

/**
 * Gives each request a fresh ManagerMvpViewState with an empty command queue.
 */
class ManagerPresenterViewStateProvider : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return ManagerMvpViewState()
    }
}
