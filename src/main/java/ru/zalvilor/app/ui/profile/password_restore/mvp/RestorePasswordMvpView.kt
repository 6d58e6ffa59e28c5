/*
 * Declares the two callbacks a password-reset screen receives: a successful response or a failure.
 */
package ru.zalvilor.app.ui.profile.password_restore.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.profile.ResponseForApprove

interface RestorePasswordMvpView : MvpView {

    fun onSuccess(body: ResponseForApprove)

    fun onError(error: Throwable)
}
