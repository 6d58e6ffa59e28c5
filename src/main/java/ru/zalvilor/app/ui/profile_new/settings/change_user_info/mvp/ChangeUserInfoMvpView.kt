/*
 * Callbacks for a change-user-info view: save, city list, phone and email changes, avatar upload
 * and fetch results, and errors.
 */
package ru.zalvilor.app.ui.profile_new.settings.change_user_info.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.profile.AvatarBody
import ru.zalvilor.app.domain.profile.CitiesResponse

interface ChangeUserInfoMvpView : MvpView {

    fun onError(error: Throwable)

    fun onSuccess()

    fun onCitiesLoaded(cities: CitiesResponse)

    fun onPhoneChanged()

    fun onEmailChanged()

    fun onSuccessAvatarPost()

    fun onSuccessAvatarGet(body : AvatarBody)

    fun onErrorLoadAvatar(t : Throwable)
}
