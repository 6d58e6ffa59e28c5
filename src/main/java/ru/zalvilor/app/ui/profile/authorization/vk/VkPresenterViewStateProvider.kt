/*
 * Gives Moxy a fresh VkMvpView$$State on each call, which becomes the viewState that VkPresenter
 * calls through.
 */
package ru.zalvilor.app.ui.profile.authorization.vk

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `VkPresenter$$ViewStateProvider`() : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView?> {
        return `VkMvpView$$State`()
    }
}
