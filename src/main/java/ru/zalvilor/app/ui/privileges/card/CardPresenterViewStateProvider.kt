/*
 * Supplies a fresh CardMvpView$$State each time Moxy asks this provider for a view state.
 */
package ru.zalvilor.app.ui.privileges.card

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `CardPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `CardMvpView$$State`()
}
