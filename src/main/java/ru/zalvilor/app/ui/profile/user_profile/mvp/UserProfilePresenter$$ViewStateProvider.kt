package ru.zalvilor.app.ui.profile.user_profile.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

// Moxy finds this provider by its generated name
class `UserProfilePresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Returns a new state object on each call. Moxy records view commands in that state and
     * replays them to a view that reattaches.
     */
    override fun getViewState(): MvpViewState<out MvpView> = `UserProfileMvpView$$State`()
}
