/*
 * Supplies Moxy with the view-state object for MainPagePresenter, returning a new
 * MainPageMvpView$$State on each getViewState call.
 */
package ru.zalvilor.app.ui.main_page.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `MainPagePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `MainPageMvpView$$State`()
    }
}
