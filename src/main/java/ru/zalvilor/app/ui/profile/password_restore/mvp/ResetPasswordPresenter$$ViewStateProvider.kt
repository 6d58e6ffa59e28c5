/*
 * Supplies Moxy with a new RestorePasswordMvpView$$State whenever ResetPasswordPresenter's view
 * state is requested.
 */
package ru.zalvilor.app.ui.profile.password_restore.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ResetPasswordPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `RestorePasswordMvpView$$State`()
    }
}
