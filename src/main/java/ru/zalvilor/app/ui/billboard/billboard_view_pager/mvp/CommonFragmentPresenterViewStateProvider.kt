/*
 * Supplies CommonFragmentPresenter with its view state, creating a new
 * CommonFragmentMvpView$$State on each call.
 */
package ru.zalvilor.app.ui.billboard.billboard_view_pager.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `CommonFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView>
            = `CommonFragmentMvpView$$State`()
}
