/*
 * Gives the presenter a new NotificationMvpView$$State on each request, so its view calls go
 * through the command queue.
 */
package ru.zalvilor.app.ui.notification.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `NotificationPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `NotificationMvpView$$State`()
    }
}
