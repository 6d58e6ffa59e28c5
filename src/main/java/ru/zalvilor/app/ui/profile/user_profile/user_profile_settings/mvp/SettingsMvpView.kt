/*
 * Declares the callbacks the settings presenter sends to its screen through viewState; each call
 * becomes a queued command in SettingsMvpView$$State that is replayed to views.
 */
package ru.zalvilor.app.ui.profile.user_profile.user_profile_settings.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.profile.AvatarBody
import ru.zalvilor.app.domain.profile.CitiesResponse

/**
 * Интерфейс View для SettingsPresenter (связка View<->Presenter через Moxy)
 */

interface SettingsMvpView : MvpView {

    fun logOut()

    fun onSuccess()

    fun onError(error: Throwable)

    fun onLogOut()

    fun onPhoneChanged()

    fun onEmailChanged()

    fun onCitiesLoaded(response: CitiesResponse)

    fun onSuccessAvatarPost()

    fun onSuccessAvatarGet(image: AvatarBody)
}
