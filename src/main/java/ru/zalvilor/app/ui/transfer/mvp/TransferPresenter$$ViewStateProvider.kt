/*
 * Gives the MVP library a new TransferView$$State whenever a view state for TransferPresenter is
 * requested.
 */
package ru.zalvilor.app.ui.transfer.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `TransferPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `TransferView$$State`()
    }
}
