/*
 * Supplies AuthorizationPresenter's view state: each getViewState call returns a new
 * AuthorizationMvpView$$State for the Moxy framework to use.
 */
package ru.zalvilor.app.ui.profile.authorization.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `AuthorizationPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `AuthorizationMvpView$$State`()
}
