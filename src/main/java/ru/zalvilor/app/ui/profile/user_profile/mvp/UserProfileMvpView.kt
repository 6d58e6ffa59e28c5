/*
 * Lists the calls the user-profile presenter sends to its screen: the loaded user, token check
 * results and refresh, banners, avatar, notification settings, a request to resend them, errors
 * and logout.
 */
package ru.zalvilor.app.ui.profile.user_profile.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.loyalty.LoyaltyBanner
import ru.zalvilor.app.domain.notification.Notifications
import ru.zalvilor.app.domain.profile.AvatarBody
import ru.zalvilor.app.domain.profile.Token
import ru.zalvilor.app.domain.profile.UserInfo

interface UserProfileMvpView : MvpView {

    fun userLoaded(profile: UserInfo)

    fun onTokenSuccess(token: String)

    fun onTokenError()

    fun onLoadBanners(banners: List<LoyaltyBanner>)

    fun onSuccessAvatarGet(image: AvatarBody)

    fun onError()

    fun notificationsLoaded(notifications: Notifications)

    fun sendNotificationConfiguration()

    fun onRefreshToken(token: Token)

    fun logOut()


}
