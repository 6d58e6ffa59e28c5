/*
 * Supplies the view state for DialogDescriptionPresenter, building a fresh
 * DialogDescriptionMvpView$$State each time it is asked.
 */
package ru.zalvilor.app.ui.billboard.billboard_view_pager.dialog_description.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `DialogDescriptionPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView>
            = `DialogDescriptionMvpView$$State`()
}
