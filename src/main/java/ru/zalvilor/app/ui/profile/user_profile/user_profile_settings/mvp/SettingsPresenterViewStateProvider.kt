/*
 * Builds a new SettingsMvpView$$State on each getViewState call: the Moxy view state that queues
 * SettingsMvpView commands and forwards them to attached views.
 */
package ru.zalvilor.app.ui.profile.user_profile.user_profile_settings.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

/**
 * Поставщик ViewState для SettingsPresenter (используется Moxy)
 */

class `SettingsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `SettingsMvpView$$State`()

}
