/*
 * Wraps each call to ProfileRemoteDataSource in withContext(ioDispatcher), so callers can invoke
 * it from any coroutine while the remote work runs on the injected dispatcher. It covers profile
 * data, cities, avatar, login through several providers, tokens, loyalty catalog, QR code and card
 * operations. Most methods return the Retrofit Response unchanged, leaving status and body checks
 * to the caller. A few build a request body from plain arguments first, and logout, getQrCode and
 * getAvatar return a bare value instead of a Response. The class keeps no state of its own besides
 * the data source and the dispatcher.
 */
package ru.zalvilor.app.repository

import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import retrofit2.Response
import ru.zalvilor.app.UserInfoUser
import ru.zalvilor.app.data_source.ProfileRemoteDataSource
import ru.zalvilor.app.domain.RefreshToken
import ru.zalvilor.app.domain.cardoperation.CardOperation
import ru.zalvilor.app.domain.loyalty.OrderRequest
import ru.zalvilor.app.domain.mail_ru.LoginMailRuBody
import ru.zalvilor.app.domain.privileges.ContainerProductForPoints
import ru.zalvilor.app.domain.privileges.DetailProductForPoints
import ru.zalvilor.app.domain.privileges.QrCode
import ru.zalvilor.app.domain.profile.ActualTokenWrapper
import ru.zalvilor.app.domain.profile.AvatarBody
import ru.zalvilor.app.domain.profile.ChangeEmailBody
import ru.zalvilor.app.domain.profile.ChangePhoneBody
import ru.zalvilor.app.domain.profile.CitiesResponse
import ru.zalvilor.app.domain.profile.Cookies
import ru.zalvilor.app.domain.profile.HawkTokenRequest
import ru.zalvilor.app.domain.profile.LogInBody
import ru.zalvilor.app.domain.profile.LogInGoogleBody
import ru.zalvilor.app.domain.profile.Profile
import ru.zalvilor.app.domain.profile.PromocodeResponse
import ru.zalvilor.app.domain.profile.Token
import ru.zalvilor.app.domain.profile.UserInfo
import ru.zalvilor.app.domain.shop.make_order.CitiesResponseShop
import ru.zalvilor.app.domain.vk.LoginVkBody
import ru.zalvilor.app.domain.vk.ResponseVkLogin
import ru.zalvilor.app.domain.yandex.LoginYandexBody
import ru.zalvilor.app.domain.yandex.ResponseYandexLogin

/**
 * ioDispatcher defaults to Dispatchers.IO; passing another dispatcher, such as a test one, changes
 * where every call below runs.
 */
class ProfileRepository (private val profileRemoteDataSource: ProfileRemoteDataSource, private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO) {
        /**
         * This overload takes no arguments and yields CitiesResponseShop; the overload taking a
         * city yields CitiesResponse, so the result type depends on which one is called.
         */
        suspend fun getCities(): Response<CitiesResponseShop> =
            withContext(ioDispatcher){
                profileRemoteDataSource.getCities()
            }
    suspend fun removeAccount(token:String,profileId:Int,email:String):Response<JsonObject> = withContext(ioDispatcher){
        profileRemoteDataSource.removeAccount(token,profileId,email)
    }
    suspend fun getProfile(token:String):Response<UserInfo> = withContext(ioDispatcher){
        profileRemoteDataSource.getProfile(token)
    }
    suspend fun changePhone(token:String,phone:String):Response<JsonObject> = withContext(ioDispatcher){
        // The phone string is wrapped in ChangePhoneBody, whereas verifyNewPhone below passes the
        // phone and code as separate arguments.
        profileRemoteDataSource.changePhone(token,ChangePhoneBody(phone))
    }
    /**
     * No return type is declared, so it is whatever the data source returns, and its callers
     * change if that does.
     */
    suspend fun verifyNewPhone(token: String,phone: String,code:String) = withContext(ioDispatcher){
        profileRemoteDataSource.verifyNewPhone(token,phone,code)
    }
    suspend fun changeEmail(token:String,email:String):Response<JsonObject> = withContext(ioDispatcher){
        profileRemoteDataSource.changeEmail(token, ChangeEmailBody(email))
    }
    /**
     * A null city is passed through to the data source unchanged.
     */
    suspend fun getCities(city: String?): Response<CitiesResponse> = withContext(ioDispatcher){
        profileRemoteDataSource.getCities(city)
    }
    suspend fun sendAvatar(token:String,file: MultipartBody.Part): Response<JsonObject> = withContext(ioDispatcher){
        profileRemoteDataSource.sendAvatar(token, file)
    }
    suspend fun getCookie(token:String): Response<Cookies> = withContext(ioDispatcher){
        profileRemoteDataSource.getCookie(token)
    }
    suspend fun sendProfile(token:String, userInfoUser: UserInfoUser): Response<JsonObject> = withContext(ioDispatcher){
        profileRemoteDataSource.sendProfile(token,userInfoUser)
    }
    suspend fun registrationInviteFriend(token: String,customerId:Long): Response<PromocodeResponse> = withContext(ioDispatcher){
        profileRemoteDataSource.registrationInviteFriend(token,customerId)
    }
    /**
     * The password hash goes into LogInBody as given; no hashing or validation happens here.
     */
    suspend fun login(email: String,passwordHash:String): Response<Profile> = withContext(ioDispatcher){
        profileRemoteDataSource.login(LogInBody(email,passwordHash))
    }
    suspend fun loginWithVk(loginVkBody:LoginVkBody): Response<ResponseVkLogin> = withContext(ioDispatcher){
        profileRemoteDataSource.loginWithVk(loginVkBody)
    }
    suspend fun loginWithYandex(loginYandexBody:LoginYandexBody): Response<ResponseYandexLogin> = withContext(ioDispatcher){
        // Forwards to saveDataOnYandex rather than a method named for login.
        profileRemoteDataSource.saveDataOnYandex(loginYandexBody)
    }
    suspend fun loginWithMailRu(loginMailRuBody:LoginMailRuBody): Response<ResponseYandexLogin> = withContext(ioDispatcher){
        // The Mail.Ru path returns ResponseYandexLogin, the same response type as the Yandex path.
        profileRemoteDataSource.saveDataOnMailRu(loginMailRuBody)
    }
    suspend fun loginWithGoogle(logInGoogleBody:LogInGoogleBody) : Response<Profile> = withContext(ioDispatcher){
        profileRemoteDataSource.loginWithGoogle(logInGoogleBody)
    }
    /**
     * Returns a bare JsonObject with no Response wrapper, so the HTTP status can't be inspected
     * here; any exception from the data source propagates out of withContext to the caller.
     */
    suspend fun logout(token:String): JsonObject = withContext(ioDispatcher){
        profileRemoteDataSource.logout(token)
    }
    suspend fun sendShowcaseOrder(token:String,orderRequest:OrderRequest) = withContext(ioDispatcher){
        profileRemoteDataSource.sendShowcaseOrder(token,orderRequest)
    }
    suspend fun getCatalogProduct(token: String?): Response<List<ContainerProductForPoints>> = withContext(ioDispatcher){
        // The token may be null, and the second argument is always the fixed string "price".
        profileRemoteDataSource.getCatalogProduct(token,"price")
    }
    /**
     * Takes no auth token, only the card number and customer id, and returns the QrCode value
     * directly.
     */
    suspend fun getQrCode(cardNum:String,customerId:String): QrCode = withContext(ioDispatcher){
        profileRemoteDataSource.getQrCode(cardNum,customerId)
    }
    suspend fun getOperationForCard(token:String, id: Long, start_date: String, end_date: String): Response<List<CardOperation>> = withContext(ioDispatcher){
        // Delegates to getOperationWithCoroutine; start_date and end_date are forwarded as strings
        // with no format check here.
        profileRemoteDataSource.getOperationWithCoroutine(token,id,start_date,end_date)
    }
    suspend fun getAvatar(token:String): AvatarBody = withContext(ioDispatcher){
        profileRemoteDataSource.getAvatar(token)
    }
    suspend fun getProductForPointById(token:String,itemId:Long) : Response<DetailProductForPoints> = withContext(ioDispatcher){
        profileRemoteDataSource.getProductForPointById(token,itemId)
    }
    /**
     * Takes a RefreshToken object, while getRefreshToken below takes a raw string; both yield a
     * Response of Token.
     */
    suspend fun refreshToken(token: RefreshToken): Response<Token> = withContext(ioDispatcher) {
        profileRemoteDataSource.refreshToken(token)
    }
    /**
     * Unlike the other token methods, this returns an ActualTokenWrapper built from a
     * HawkTokenRequest.
     */
    suspend fun getActualToken(hawkTokenRequest: HawkTokenRequest): Response<ActualTokenWrapper> = withContext(ioDispatcher) {
        profileRemoteDataSource.getActualToken(hawkTokenRequest)
    }
    suspend fun getRefreshToken(token: String): Response<Token> = withContext(ioDispatcher) {
        profileRemoteDataSource.getRefreshToken(token)
    }
}
