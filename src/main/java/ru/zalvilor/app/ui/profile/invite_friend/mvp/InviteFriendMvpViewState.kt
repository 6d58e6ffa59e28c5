/*
 * Implements the invite-friend view by recording each call as a Moxy command before forwarding it
 * to the attached views, so a view that attaches later can get the calls it missed. Each public
 * method wraps its arguments in the matching inner command class and registers it with
 * mViewCommands. It then delivers the call directly to every current view and marks it applied
 * only when at least one view received it. Every command uses AddToEndStrategy, so calls are
 * appended and kept in the order they were made.
 */
package ru.zalvilor.app.ui.profile.invite_friend.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

import ru.zalvilor.app.domain.loyalty.LoyaltyResponse
import ru.zalvilor.app.domain.profile.PromocodeResponse
import ru.zalvilor.app.domain.profile.UserInfo

// Named by Moxy's "$$State" convention so the view state is found by class name.
class `InviteFriendMvpView$$State` : MvpViewState<InviteFriendMvpView>(), InviteFriendMvpView {

    /**
     * The command is registered through beforeApply before any view sees it. With no attached
     * views the loop is skipped, and the call exists only in the queue until a view attaches.
     */
    override fun userLoaded(userInfo: UserInfo) {
        UserLoadedCommand(userInfo).apply {
            mViewCommands.beforeApply(this)
            if (mViews != null && !mViews.isEmpty()) {
                mViews.forEach { it.userLoaded(userInfo) }
                mViewCommands.afterApply(this)
            }
        }

    }

    override fun onLoadLoyaltyInfoR(loyaltyResponse: LoyaltyResponse) {
        OnLoadLoyaltyInfoRCommand(loyaltyResponse).apply {
            mViewCommands.beforeApply(this)
            if (mViews != null && !mViews.isEmpty()) {
                mViews.forEach { it.onLoadLoyaltyInfoR(loyaltyResponse) }
                mViewCommands.afterApply(this)
            }
        }
    }

    override fun onLoadPromocode(promocode: PromocodeResponse) {
        OnLoadPromocodeCommand(promocode).apply {
            mViewCommands.beforeApply(this)
            if (mViews != null && !mViews.isEmpty()) {
                mViews.forEach { it.onLoadPromocode(promocode) }
                mViewCommands.afterApply(this)
            }
        }
    }

    /**
     * Carries no data, so each queued error is replayed as one more onError call on a newly
     * attached view.
     */
    override fun onError() {
        OnErrorCommand().apply {
            mViewCommands.beforeApply(this)
            if (mViews != null && !mViews.isEmpty()) {
                mViews.forEach { it.onError() }
                mViewCommands.afterApply(this)
            }
        }
    }

    override fun onErrorRegistration() {
        OnErrorRegistrationCommand().apply {
            mViewCommands.beforeApply(this)
            if (mViews != null && !mViews.isEmpty()) {
                mViews.forEach { it.onErrorRegistration() }
                mViewCommands.afterApply(this)
            }
        }
    }

    /**
     * The "userLoaded" string is the command's tag, and apply replays the stored UserInfo onto one
     * view when the queue is restored.
     */
    inner class UserLoadedCommand(val userInfo: UserInfo) : ViewCommand<InviteFriendMvpView>("userLoaded", AddToEndStrategy::class.java) {
        override fun apply(view: InviteFriendMvpView) {
            view.userLoaded(userInfo)
        }
    }

    inner class OnLoadLoyaltyInfoRCommand(val loyaltyResponse: LoyaltyResponse) : ViewCommand<InviteFriendMvpView>("onLoadLoyaltyInfoR", AddToEndStrategy::class.java) {
        override fun apply(view: InviteFriendMvpView) {
            view.onLoadLoyaltyInfoR(loyaltyResponse)
        }
    }

    inner class OnLoadPromocodeCommand(val promocode: PromocodeResponse) : ViewCommand<InviteFriendMvpView>("onLoadPromocode", AddToEndStrategy::class.java) {
        override fun apply(view: InviteFriendMvpView) {
            view.onLoadPromocode(promocode)
        }
    }

    inner class OnErrorCommand : ViewCommand<InviteFriendMvpView>("onError", AddToEndStrategy::class.java) {
        override fun apply(view: InviteFriendMvpView) {
            view.onError()
        }
    }

    inner class OnErrorRegistrationCommand : ViewCommand<InviteFriendMvpView>("onErrorRegistration", AddToEndStrategy::class.java) {
        override fun apply(view: InviteFriendMvpView) {
            view.onErrorRegistration()
        }
    }


}
