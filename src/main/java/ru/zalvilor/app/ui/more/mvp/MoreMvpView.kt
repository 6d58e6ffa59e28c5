/*
 * Declares the callbacks through which a presenter delivers results to the more screen's view:
 * profile, avatar, tokens, banner visibility and errors.
 */
package ru.zalvilor.app.ui.more.mvp

import com.arellomobile.mvp.MvpView
import ru.zalvilor.app.domain.profile.ActualTokenWrapper
import ru.zalvilor.app.domain.profile.AvatarBody
import ru.zalvilor.app.domain.profile.Token
import ru.zalvilor.app.domain.profile.UserInfo

interface MoreMvpView : MvpView{

    /**
     * Carries no details, so the view cannot tell which request failed.
     */
    fun onError()

    fun userLoaded(profile: UserInfo)

    fun saveNewToken(actualTokenWrapper: ActualTokenWrapper)

    fun onShowBanner(isShow: Boolean)

    fun onSuccessAvatarGet(image: AvatarBody)

    fun onRefreshToken(token: Token)

}
