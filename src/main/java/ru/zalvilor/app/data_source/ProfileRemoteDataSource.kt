/*
 * Collects account-related calls: login through several providers, profile, phone and email
 * changes, avatar, tokens, cities, and the loyalty catalog, orders, QR code and operations. Each
 * method is one suspend call to ApiService; a few build request bodies from plain arguments, and
 * many pass the auth token through unchanged, with no retry or error handling here.
 */
package ru.zalvilor.app.data_source

import okhttp3.MultipartBody

import ru.zalvilor.app.UserInfoUser
import ru.zalvilor.app.data.api.ApiService
import ru.zalvilor.app.domain.RefreshToken
import ru.zalvilor.app.domain.loyalty.OrderRequest
import ru.zalvilor.app.domain.mail_ru.LoginMailRuBody
import ru.zalvilor.app.domain.profile.ChangeEmailBody
import ru.zalvilor.app.domain.profile.ChangePhoneBody
import ru.zalvilor.app.domain.profile.HawkTokenRequest
import ru.zalvilor.app.domain.profile.InviteFriendRegistration
import ru.zalvilor.app.domain.profile.LogInBody
import ru.zalvilor.app.domain.profile.LogInGoogleBody
import ru.zalvilor.app.domain.profile.RemoveAccountBody
import ru.zalvilor.app.domain.profile.VerifyChangePhoneBody
import ru.zalvilor.app.domain.vk.LoginVkBody
import ru.zalvilor.app.domain.yandex.LoginYandexBody

class ProfileRemoteDataSource(private val apiService: ApiService) {

    /**
     * The no-argument overload calls ApiService.getCities; the overload taking a city string calls
     * a different endpoint method.
     */
    suspend fun getCities() = apiService.getCities()

    /**
     * Wraps profileId and email into a RemoveAccountBody, so callers never build the body
     * themselves.
     */
    suspend fun removeAccount(token: String, profileId: Int, email: String) = apiService.removeAccount(token, RemoveAccountBody(profileId, email))

    suspend fun getProfile(token: String) = apiService.loadUserByTokenWithCoroutine(token)

    suspend fun logout(token: String) = apiService.logoutWithCoroutine(token)

    suspend fun login(logInBody: LogInBody) = apiService.loginWithCoroutine(logInBody)

    suspend fun changePhone(token: String, phone: ChangePhoneBody) =
        apiService.changePhoneWithCoroutine(token, phone)

    /**
     * Phone and confirmation code are packed into a VerifyChangePhoneBody before the call.
     */
    suspend fun verifyNewPhone(token: String, phone: String, code: String) =
        apiService.verifyChangePhoneWithCoroutine(token, VerifyChangePhoneBody(phone, code))

    suspend fun changeEmail(token: String, emailChangeBody: ChangeEmailBody) =
        apiService.changeEmailWithCoroutine(token, emailChangeBody)

    /**
     * The city filter may be null and is forwarded as is; ApiService decides how a null query is
     * treated.
     */
    suspend fun getCities(city: String?) = apiService.getCitiesWithCoroutine(city)

    /**
     * ApiService takes the file part first and the token second, the reverse of this method's
     * parameter order.
     */
    suspend fun sendAvatar(token: String, file: MultipartBody.Part) =
        apiService.sendAvatarWithCoroutine(file, token)

    /**
     * Each provider login sends its own body type to a separate ApiService method; none of them
     * takes an auth token.
     */
    suspend fun loginWithVk(loginVkBody: LoginVkBody) =
        apiService.loginVkWithCoroutine(loginVkBody)

    suspend fun saveDataOnYandex(loginYandexBody: LoginYandexBody) =
        apiService.saveDataOnYandexWithCoroutine(loginYandexBody)

    suspend fun saveDataOnMailRu(loginMailRuBody: LoginMailRuBody) =
        apiService.saveDataOnMailRuWithCoroutine(loginMailRuBody)

    suspend fun loginWithGoogle(logInGoogleBody: LogInGoogleBody) =
        apiService.loginGoogleWithCoroutine(logInGoogleBody)

    suspend fun getAvatar(token: String) = apiService.getAvatarWithCoroutine(token)

    suspend fun getCookie(token: String) = apiService.getCookieWithCoroutine(token)

    /**
     * promosetId is fixed here, so every invite registration sends the same value and callers
     * supply only customerId.
     */
    suspend fun registrationInviteFriend(
        token: String,
        customerId: Long
    ) = apiService.registrationInviteFriendWithCoroutine(
        token = token,
        inviteFriendRegistration = InviteFriendRegistration(
            customerId = customerId,
            promosetId = 141
        )
    )

    suspend fun refreshToken(refreshToken: RefreshToken) = apiService.refreshTokenWithCoroutine(refreshToken)

    /**
     * Unlike refreshToken, which sends a RefreshToken body, this takes the current auth token and
     * passes it by name.
     */
    suspend fun getRefreshToken(token: String) = apiService.getRefreshTokenWithCoroutine(token = token)

    suspend fun getActualToken(hawkTokenRequest: HawkTokenRequest) = apiService.getActualTokenWithCoroutine(hawkTokenRequest)

    suspend fun sendShowcaseOrder(
        token: String,
        orderRequest: OrderRequest
    ) = apiService.sendOrderWithCoroutine(token = token, order = orderRequest)

    /**
     * sortField is forwarded unchanged.
     */
    suspend fun getCatalogProduct(
        token: String?,
        sortField: String
    ) = apiService.getCatalogProductWithCoroutine(token = token, sortField = sortField)

    suspend fun sendProfile(
        token: String,
        userInfoUser: UserInfoUser
    ) = apiService.sendProfileWithCoroutine(token = token, userProfile = userInfoUser)

    /**
     * Takes no auth token; card number and customer id are passed as strings by name.
     */
    suspend fun getQrCode(
        cardNum: String,
        customerId: String
    ) = apiService.getQrCodeWithCoroutine(
        cardNum = cardNum,
        customerId = customerId
    )

    /**
     * The itemId parameter is sent as the id argument of ApiService.
     */
    suspend fun getProductForPointById(
        token: String,
        itemId: Long
    ) = apiService.getProductForPointByIdWithCoroutine(
        token = token,
        id = itemId
    )

    /**
     * All four arguments go positionally, so their order must match ApiService; the start and end
     * dates are forwarded as unchecked strings.
     */
    suspend fun getOperationWithCoroutine(
        token: String,
        id: Long,
        start_date: String,
        end_date: String,
    ) = apiService.getOperationWithCoroutine(token, id, start_date, end_date)
}
