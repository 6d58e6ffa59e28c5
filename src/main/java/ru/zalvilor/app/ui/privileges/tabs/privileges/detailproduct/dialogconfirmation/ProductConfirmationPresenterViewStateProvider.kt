/*
 * Returns a new ProductConfirmationMvpView$$State on every call, which serves as the presenter's
 * view state.
 */
package ru.zalvilor.app.ui.privileges.tabs.privileges.detailproduct.dialogconfirmation

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ProductConfirmationPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `ProductConfirmationMvpView$$State`()
    }
}
