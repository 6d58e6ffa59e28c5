/*
 * Gives the MVP library a new TransferOutView$$State whenever a view state for
 * TransferOutTabPresenter is requested.
 */
package ru.zalvilor.app.ui.transfer.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `TransferOutTabPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `TransferOutView$$State`()
    }
}
