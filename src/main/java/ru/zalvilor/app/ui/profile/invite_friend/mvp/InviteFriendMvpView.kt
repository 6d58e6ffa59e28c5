/*
 * Declares the callbacks that the invite-friend presenter pushes to its screen: the loaded user,
 * the loyalty registration result, the issued promocode, and two error signals.
 */
package ru.zalvilor.app.ui.profile.invite_friend.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.loyalty.LoyaltyResponse
import ru.zalvilor.app.domain.profile.PromocodeResponse
import ru.zalvilor.app.domain.profile.UserInfo

interface InviteFriendMvpView : MvpView {
    fun userLoaded(userInfo: UserInfo)

    fun onLoadLoyaltyInfoR(loyaltyResponse: LoyaltyResponse)

    fun onLoadPromocode(promocode: PromocodeResponse)

    fun onError()

    fun onErrorRegistration()

}
