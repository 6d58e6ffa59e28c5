/*
 * Moxy view contract for authorization results. It covers storing cookies, the refresh token and
 * the TokenHawk token, reporting field errors and login outcomes, and receiving profiles or errors
 * from the Google, Yandex and VK logins.
 */
package ru.zalvilor.app.ui.profile.authorization.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.profile.Cookies
import ru.zalvilor.app.domain.profile.Profile
import ru.zalvilor.app.domain.profile.Token
import ru.zalvilor.app.domain.profile.TokenHawk
import ru.zalvilor.app.domain.profile.UserInfo
import ru.zalvilor.app.domain.vk.ResponseVkLogin
import ru.zalvilor.app.domain.yandex.ResponseYandexLogin

interface AuthorizationMvpView : MvpView {

    fun saveCookie(cookie: Cookies)
    fun saveRefreshToken(refreshToken: String)
    fun onFieldsError(error: String)
    fun onSuccess(profile: Profile)
    fun saveToken(token: TokenHawk)
    fun onError()
    /**
     * A social login delivers the user info, the token and a session string together in one call.
     */
    fun onSuccessSocialLogin(profile: UserInfo, token: Token, session: String)
    fun onErrorGoogle()
    fun loadProfileUserFromYandex(responseYandexLogin: ResponseYandexLogin)
    fun errorLoadProfileUserFromVk(error: String)
    fun errorLoadProfileUserFromYandex(error: String)
    fun loadProfileUserFromVk(responseVkLogin: ResponseVkLogin)
    fun errorLoadYandexUserInfo(error: String)
}
