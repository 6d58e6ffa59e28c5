/*
 * Callbacks for the registration screen: success with code and URL, or errors.
 */
package ru.zalvilor.app.ui.profile.registration.mvp.registration

import com.arellomobile.mvp.MvpView

interface RegistrationMvpView: MvpView {
    fun onSuccess(code: String, url: String)
    fun onError()
    fun onFieldsError(error: String)
}
