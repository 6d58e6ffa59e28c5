/*
 * Implements the user-profile view as a Moxy view state. Each call becomes a command that is
 * queued in mViewCommands and then forwarded to every attached view, or only queued while no view
 * is attached. All ten commands use AddToEndStrategy, so the queue keeps every call in order, and
 * a newly attached view, such as a recreated fragment, receives the whole history again. The inner
 * command classes only hold the arguments and replay one call onto one view.
 */
package ru.zalvilor.app.ui.profile.user_profile.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

import ru.zalvilor.app.domain.loyalty.LoyaltyBanner
import ru.zalvilor.app.domain.notification.Notifications
import ru.zalvilor.app.domain.profile.AvatarBody
import ru.zalvilor.app.domain.profile.Token
import ru.zalvilor.app.domain.profile.UserInfo

// Named by Moxy's "$$State" convention so the view state is found by class name.
class `UserProfileMvpView$$State` : MvpViewState<UserProfileMvpView>(), UserProfileMvpView {
    /**
     * afterApply is called only when at least one view received the call. Without views, the
     * command waits in the queue, where beforeApply placed it.
     */
    override fun userLoaded(profile: UserInfo) {
        UserLoadedCommand(profile).apply {
            mViewCommands.beforeApply(this)
            if (mViews != null && !mViews.isEmpty()) {
                mViews.forEach { it.userLoaded(profile) }
                mViewCommands.afterApply(this)
            }
        }

    }

    /**
     * Replaying this on a recreated fragment makes it request the avatar and the user again,
     * because that fragment starts both loads from onTokenSuccess.
     */
    override fun onTokenSuccess(token: String) {
        OnTokenSuccessCommand(token).apply {
            mViewCommands.beforeApply(this)
            if (mViews != null && !mViews.isEmpty()) {
                mViews.forEach { it.onTokenSuccess(token) }
                mViewCommands.afterApply(this)
            }
        }
    }

    /**
     * The fragment's handler for this call is empty, so queued copies have no visible effect
     * there.
     */
    override fun onTokenError() {
        OnTokenErrorCommand().apply {
            mViewCommands.beforeApply(this)
            if (mViews != null && !mViews.isEmpty()) {
                mViews.forEach { it.onTokenError() }
                mViewCommands.afterApply(this)
            }
        }
    }

    /**
     * A replay hands the same list to the new view, which filters it again for the settings
     * screen.
     */
    override fun onLoadBanners(banners: List<LoyaltyBanner>) {
        OnLoadBannersCommand(banners).apply {
            mViewCommands.beforeApply(this)
            if (mViews != null && !mViews.isEmpty()) {
                mViews.forEach { it.onLoadBanners(banners) }
                mViewCommands.afterApply(this)
            }
        }
    }

    override fun onSuccessAvatarGet(image: AvatarBody) {
        OnSuccessAvatarGetCommand(image).apply {
            mViewCommands.beforeApply(this)
            if (mViews != null && !mViews.isEmpty()) {
                mViews.forEach { it.onSuccessAvatarGet(image) }
                mViewCommands.afterApply(this)
            }
        }
    }

    override fun onError() {
        OnErrorCommand().apply {
            mViewCommands.beforeApply(this)
            if (mViews != null && !mViews.isEmpty()) {
                mViews.forEach { it.onError() }
                mViewCommands.afterApply(this)
            }
        }
    }

    /**
     * Replayed into the fragment, this sets the switches again and attaches another set of change
     * listeners.
     */
    override fun notificationsLoaded(notifications: Notifications) {
        NotificationsLoadedCommand(notifications).apply {
            mViewCommands.beforeApply(this)
            if (mViews != null && !mViews.isEmpty()) {
                mViews.forEach { it.notificationsLoaded(notifications) }
                mViewCommands.afterApply(this)
            }
        }
    }

    /**
     * Lets the presenter make the view resend its current switch flags; each queued copy resends
     * them again on replay.
     */
    override fun sendNotificationConfiguration() {
        SendNotificationConfigurationCommand().apply {
            mViewCommands.beforeApply(this)
            if (mViews != null && !mViews.isEmpty()) {
                mViews.forEach { it.sendNotificationConfiguration() }
                mViewCommands.afterApply(this)
            }
        }
    }

    /**
     * On replay the view stores the token values again and reloads the user with them, as the
     * fragment's onRefreshToken does.
     */
    override fun onRefreshToken(token: Token) {
        OnRefreshTokenCommand(token).apply {
            mViewCommands.beforeApply(this)
            if (mViews != null && !mViews.isEmpty()) {
                mViews.forEach { it.onRefreshToken(token) }
                mViewCommands.afterApply(this)
            }
        }
    }

    /**
     * Once queued, a replay into a new view repeats the logout steps, which finishes that view's
     * activity.
     */
    override fun logOut() {
        LogOutCommand().apply {
            mViewCommands.beforeApply(this)
            if (mViews != null && !mViews.isEmpty()) {
                mViews.forEach { it.logOut() }
                mViewCommands.afterApply(this)
            }
        }
    }

    /**
     * The first constructor argument is the command's tag, here the method name; apply replays the
     * stored profile onto one view.
     */
    inner class UserLoadedCommand(val profile: UserInfo) : ViewCommand<UserProfileMvpView>("userLoaded", AddToEndStrategy::class.java) {
        override fun apply(view: UserProfileMvpView) {
            view.userLoaded(profile)
        }
    }

    inner class OnTokenSuccessCommand(val token: String) : ViewCommand<UserProfileMvpView>("onTokenSuccess", AddToEndStrategy::class.java) {
        override fun apply(view: UserProfileMvpView) {
            view.onTokenSuccess(token)
        }
    }

    inner class OnTokenErrorCommand : ViewCommand<UserProfileMvpView>("onTokenError", AddToEndStrategy::class.java) {
        override fun apply(view: UserProfileMvpView) {
            view.onTokenError()
        }
    }

    inner class OnLoadBannersCommand(val banners: List<LoyaltyBanner>) : ViewCommand<UserProfileMvpView>("onLoadBanners", AddToEndStrategy::class.java) {
        override fun apply(view: UserProfileMvpView) {
            view.onLoadBanners(banners)
        }
    }

    inner class OnSuccessAvatarGetCommand(val image: AvatarBody) : ViewCommand<UserProfileMvpView>("onSuccessAvatarGet", AddToEndStrategy::class.java) {
        override fun apply(view: UserProfileMvpView) {
            view.onSuccessAvatarGet(image)
        }
    }

    /**
     * Like every command here without arguments, it only records that the call happened.
     */
    inner class OnErrorCommand : ViewCommand<UserProfileMvpView>("onError", AddToEndStrategy::class.java) {
        override fun apply(view: UserProfileMvpView) {
            view.onError()
        }
    }

    inner class NotificationsLoadedCommand(val notifications: Notifications) : ViewCommand<UserProfileMvpView>("notificationsLoaded", AddToEndStrategy::class.java) {
        override fun apply(view: UserProfileMvpView) {
            view.notificationsLoaded(notifications)
        }
    }

    inner class SendNotificationConfigurationCommand : ViewCommand<UserProfileMvpView>("sendNotificationConfiguration", AddToEndStrategy::class.java) {
        override fun apply(view: UserProfileMvpView) {
            view.sendNotificationConfiguration()
        }
    }

    /**
     * Holds the whole Token, so a replay sees the same refresh token, access token and expiry.
     */
    inner class OnRefreshTokenCommand(val token: Token) : ViewCommand<UserProfileMvpView>("onRefreshToken", AddToEndStrategy::class.java) {
        override fun apply(view: UserProfileMvpView) {
            view.onRefreshToken(token)
        }
    }

    inner class LogOutCommand : ViewCommand<UserProfileMvpView>("logOut", AddToEndStrategy::class.java) {
        override fun apply(view: UserProfileMvpView) {
            view.logOut()
        }
    }
}
