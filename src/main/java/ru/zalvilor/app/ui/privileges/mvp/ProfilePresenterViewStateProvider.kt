/*
 * Supplies the view state for ProfilePresenter, building a new ProfileMvpView$$State on each call.
 */
package ru.zalvilor.app.ui.privileges.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ProfilePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ProfileMvpView$$State`()
}
