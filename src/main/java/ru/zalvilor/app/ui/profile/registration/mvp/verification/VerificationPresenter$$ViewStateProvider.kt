/*
 * Returns a new VerificationMvpView$$State on each getViewState call, giving VerificationPresenter
 * the state that records and replays its view commands.
 */
package ru.zalvilor.app.ui.profile.registration.mvp.verification

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

/**
 * The ViewStateProvider of VerificationPresenter
 */
class `VerificationPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `VerificationMvpView$$State`()
    }
}
