package ru.zalvilor.app.ui.profile.invite_friend.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

// Named by Moxy's "$$ViewStateProvider" convention so the provider is found by class name.
class `InviteFriendPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call builds a new state, so its command queue is never shared with another presenter.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return `InviteFriendMvpView$$State`()
    }
}
