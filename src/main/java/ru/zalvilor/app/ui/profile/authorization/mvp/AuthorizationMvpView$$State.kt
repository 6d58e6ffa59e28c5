/*
 * Implements AuthorizationMvpView by turning each call into a command through CommandViewState.
 * Each command has a literal name equal to the method's name and a lambda that calls the same
 * method, with the same arguments, on a view it is given. CommandViewState decides when these
 * commands run and which are kept.
 */
package ru.zalvilor.app.ui.profile.authorization.mvp

import ru.zalvilor.app.domain.profile.Cookies
import ru.zalvilor.app.domain.profile.Profile
import ru.zalvilor.app.domain.profile.Token
import ru.zalvilor.app.domain.profile.TokenHawk
import ru.zalvilor.app.domain.profile.UserInfo
import ru.zalvilor.app.domain.vk.ResponseVkLogin
import ru.zalvilor.app.domain.yandex.ResponseYandexLogin
import ru.zalvilor.app.ui.common.CommandViewState

/**
 * Because it implements the view interface, this class can stand wherever an AuthorizationMvpView
 * is expected.
 */
class `AuthorizationMvpView$$State` : CommandViewState<AuthorizationMvpView>(), AuthorizationMvpView {
    override fun saveCookie(cookie: Cookies) = command("saveCookie") { it.saveCookie(cookie) }
    override fun saveRefreshToken(refreshToken: String) = command("saveRefreshToken") { it.saveRefreshToken(refreshToken) }
    override fun onFieldsError(error: String) = command("onFieldsError") { it.onFieldsError(error) }
    override fun onSuccess(profile: Profile) = command("onSuccess") { it.onSuccess(profile) }
    override fun saveToken(token: TokenHawk) = command("saveToken") { it.saveToken(token) }
    override fun onError() = command("onError") { it.onError() }
    /**
     * All three arguments are captured in the lambda, so every run passes the values of the
     * original call.
     */
    override fun onSuccessSocialLogin(profile: UserInfo, token: Token, session: String) = command("onSuccessSocialLogin") { it.onSuccessSocialLogin(profile, token, session) }
    override fun onErrorGoogle() = command("onErrorGoogle") { it.onErrorGoogle() }
    override fun loadProfileUserFromYandex(responseYandexLogin: ResponseYandexLogin) = command("loadProfileUserFromYandex") { it.loadProfileUserFromYandex(responseYandexLogin) }
    override fun errorLoadProfileUserFromVk(error: String) = command("errorLoadProfileUserFromVk") { it.errorLoadProfileUserFromVk(error) }
    override fun errorLoadProfileUserFromYandex(error: String) = command("errorLoadProfileUserFromYandex") { it.errorLoadProfileUserFromYandex(error) }
    override fun loadProfileUserFromVk(responseVkLogin: ResponseVkLogin) = command("loadProfileUserFromVk") { it.loadProfileUserFromVk(responseVkLogin) }
    override fun errorLoadYandexUserInfo(error: String) = command("errorLoadYandexUserInfo") { it.errorLoadYandexUserInfo(error) }
}
