/*
 * Gives Moxy a new ChangePasswordMvpView$$State each time the @InjectViewState presenter asks for
 * its view state.
 */
package ru.zalvilor.app.ui.profile.user_profile.user_profile_settings.change_phone.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ChangePasswordPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `ChangePasswordMvpView$$State`()
    }

}
