/*
 * Declares the callbacks a Moxy view gets on the invite screen: a loaded promo code, loaded user
 * info, and two kinds of error.
 */
package ru.zalvilor.app.ui.profile_new.invite_friend.mvp

import com.arellomobile.mvp.MvpView
import ru.zalvilor.app.domain.profile.PromocodeResponse
import ru.zalvilor.app.domain.profile.UserInfo

interface InviteFriendMvpView : MvpView {

    fun onLoadPromocode(promocodeResponse: PromocodeResponse)
    fun userLoaded(userInfo: UserInfo)
    fun onError()
    fun onErrorRegistration()
}
