/*
 * Builds request bodies for sign-in, registration, code checks, profile edits and the avatar
 * upload, then hands each to serviceMy. The methods take loose arguments and place them in each
 * body's constructor order, which often differs from the parameter order. Two String arguments
 * swapped here would therefore still compile.
 */
package ru.zalvilor.app.data.gateway

import com.vk.dto.common.id.UserId
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import ru.zalvilor.app.UserInfoUser
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.domain.profile.ChangeEmailBody
import ru.zalvilor.app.domain.profile.ChangePhoneBody
import ru.zalvilor.app.domain.profile.InviteFriendRegistration
import ru.zalvilor.app.domain.profile.Channel
import ru.zalvilor.app.domain.profile.LogInBody
import ru.zalvilor.app.domain.profile.LogInGoogleBody
import ru.zalvilor.app.domain.profile.RegistrationBody
import ru.zalvilor.app.domain.profile.ResetPasswordBody
import ru.zalvilor.app.domain.profile.ResponseForApprove
import ru.zalvilor.app.domain.profile.VerifyChangePhoneBody

/**
 * Account calls go to the account server (serviceMy); the token arguments already carry their
 * "Token " prefix. VK's user info comes from VK itself.
 */
object ProfileGateway {
    private val apiMy = ApiFactoryBuilder.serviceMy
    private val apiVk = ApiFactoryBuilder.serviceVKAuth

    /**
     * passwordHash goes into LogInBody unchanged; no hashing happens in this method.
     */
    fun logIn(email: String, passwordHash: String) = apiMy.login(LogInBody(email, passwordHash))

    /**
     * email moves to the first LogInGoogleBody argument; the names and the photo may be null.
     */
    fun logInGoogle(firstName: String?, lastName: String?, email: String, accountPhoto: String?) =
        apiMy.loginGoogle(LogInGoogleBody(email, firstName, lastName, accountPhoto))

    /**
     * source and pushId trade places in RegistrationBody, and its last argument is always an empty
     * list.
     */
    fun registration(
        firstName: String, lastName: String, middleName: String, email: String, passwordHash: String,
        phone: String, pushId: String, source: String, sourceId: Int
    ) = apiMy.registration(
        RegistrationBody(firstName, lastName, middleName, email, passwordHash, phone, source, pushId, sourceId, emptyList())
    )

    fun verifyAuthCode(smsCode: String, urlCode: String) = apiMy.verifyAuthCode(ResponseForApprove(smsCode, urlCode))

    /**
     * Uses the same ResponseForApprove as verifyAuthCode, with the new password hash as a third
     * value.
     */
    fun verifyResetCode(smsCode: String, urlCode: String, passwordHash: String) =
        apiMy.verifyResetCode(ResponseForApprove(smsCode, urlCode, passwordHash))

    fun resetPassword(email: String) = apiMy.resetPassword(ResetPasswordBody(email))

    fun getToken(token: String) = apiMy.getToken(token)

    fun getTokenHawk(token: String) = apiMy.getTokenHawk(token)

    fun getCookie(token: String) = apiMy.getCookie(token)

    fun loadUserByToken(token: String) = apiMy.loadUserByToken(token)

    /**
     * UserInfoUser takes birthday first and pushId last. Nullable fields pass through as null, and
     * the token goes as a separate argument.
     */
    fun sendProfile(
        firstname: String, lastname: String, middlename: String, gender: Int?, birthday: String?,
        country: String?, region: String?, city: String?, channels: List<Channel>, token: String, pushId: String
    ) = apiMy.sendProfile(
        token, UserInfoUser(birthday, city, country, firstname, gender, lastname, middlename, region, channels, pushId)
    )

    fun logOut(token: String) = apiMy.logout(token)

    fun newPhone(token: String, phone: String) = apiMy.changePhone(token, ChangePhoneBody(phone))

    /**
     * Sends the phone again, together with the SMS code, in one VerifyChangePhoneBody.
     */
    fun verifyNewPhone(token: String, phone: String, smsCode: String) =
        apiMy.verifyChangePhone(token, VerifyChangePhoneBody(phone, smsCode))

    fun newEmail(token: String, email: String) = apiMy.changeEmail(token, ChangeEmailBody(email))

    fun getCities(city: String) = apiMy.getCities(city)

    fun getAvatar(token: String) = apiMy.getAvatar(token)

    /**
     * Here the token comes second, after the multipart part, unlike the other methods that take a
     * token.
     */
    fun sendAvatar(image: File, token: String) = apiMy.sendAvatar(parseImageToMultipart(image, "avatar"), token)

    fun parseImageToMultipart(image: File, name: String): MultipartBody.Part =
        MultipartBody.Part.createFormData(name, image.name, image.asRequestBody("image/*".toMediaTypeOrNull()))

    /**
     * userId is VK's UserId type; all four arguments reach the VK call unchanged.
     */
    fun getVkUserInfo(userId: UserId, v: String, tokenVk: String, fields: String) =
        apiVk.getVkUserInfo(userId, v, tokenVk, fields)

    // The same fixed promo set as the coroutine form in ProfileRemoteDataSource.
    fun inviteFriendRegistration(token: String, customerId: Long) =
        apiMy.registrationInviteFriend(token, InviteFriendRegistration(customerId, 141))
}
