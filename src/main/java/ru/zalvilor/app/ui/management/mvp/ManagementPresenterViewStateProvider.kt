/*
 * Gives Moxy the view state for ManagementPresenter, a new ManagementMvpView$$State each time it
 * is asked.
 */
package ru.zalvilor.app.ui.management.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ManagementPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ManagementMvpView$$State`()
    }
}
