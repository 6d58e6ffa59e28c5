/*
 * Exercises ProfileRepository's login, token refresh, profile edit and avatar upload against the
 * backend. Each test first registers through ProfileGateway's Rx calls, then uses the repository's
 * suspend calls inside runBlocking. Registration returns an SMS code and a URL code that
 * verifyAuthCode must receive; the wrong-code test shows that an unconfirmed account cannot log
 * in. Authenticated calls take the header value "Token " followed by the access token.
 */
package ru.zalvilor.app.repository

import android.app.Application
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import ru.zalvilor.app.UserInfoUser
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data.gateway.ProfileGateway
import ru.zalvilor.app.data_source.ProfileRemoteDataSource
import ru.zalvilor.app.domain.RefreshToken
import ru.zalvilor.backend.Backend

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileRepositoryTest {
    /**
     * Built on ApiFactoryBuilder.serviceMy, not on the service that AppInfoRepositoryTest uses.
     */
    private val repository = ProfileRepository(ProfileRemoteDataSource(ApiFactoryBuilder.serviceMy))
    /**
     * A 32-character hex string sent as the password for every account. Wrong-password checks send
     * 32 zeros of the same length.
     */
    private val passwordHash = "5f933566e6a228758725650790720349"

    @Before
    fun startBackend() = Backend.start()

    /**
     * Registers through the app's gateway and confirms with the SMS code the answer carries. The
     * stand-in keeps its accounts for the whole run, so each test uses its own e-mail and phone.
     */
    private fun register(email: String, phone: String) {
        // Positional arguments: first name, last name, empty middle name, e-mail, password and
        // phone, then three more values passed as they stand.
        val approve = ProfileGateway.registration("Анна", "Иванова", "", email, passwordHash, phone, "push", "hawk", 2)
            .blockingGet()
        // Without this step the account stays unconfirmed, and login fails as in
        // wrongSmsCodeLeavesNoAccount.
        ProfileGateway.verifyAuthCode(approve.smsCode, approve.urlCode).blockingGet()
    }

    @Test
    fun loginGivesTokensTheProfileReadAccepts() = runBlocking {
        register("anna@mail.example", "+7 999 123-45-67")
        val login = repository.login("anna@mail.example", passwordHash)
        assertTrue(login.isSuccessful)
        // The profile id must match the one the login body reported.
        val profile = repository.getProfile("Token ${login.body()!!.token.token}")
        assertTrue(profile.isSuccessful)
        assertEquals("anna@mail.example", profile.body()!!.email)
        assertEquals("Анна", profile.body()!!.firstname)
        assertEquals(login.body()!!.profile.id, profile.body()!!.id)

        val wrong = repository.login("anna@mail.example", "0".repeat(32))
        assertFalse(wrong.isSuccessful)
        // A refused login must be a client-side failure, never a server error.
        assertNotEquals(500, wrong.code())
        // Forty zeros form a token that was never issued.
        assertFalse(repository.getProfile("Token ${"0".repeat(40)}").isSuccessful)
    }

    @Test
    fun refreshTokenGivesANewPairOnce() = runBlocking {
        register("boris@mail.example", "+7 999 123-45-68")
        val token = repository.login("boris@mail.example", passwordHash).body()!!.token
        // The refreshed body's token alone, prefixed with "Token ", is enough to read the profile.
        val refreshed = repository.refreshToken(RefreshToken(token.refreshToken))
        assertTrue(repository.getProfile("Token ${refreshed.body()!!.token}").isSuccessful)
        // Presenting the same refresh token a second time is refused, so each refresh token works
        // once.
        assertFalse(repository.refreshToken(RefreshToken(token.refreshToken)).isSuccessful)
    }

    @Test
    fun profileEditsAndAvatarAreReadBack() = runBlocking {
        register("gleb@mail.example", "+7 999 123-45-69")
        val token = "Token ${repository.login("gleb@mail.example", passwordHash).body()!!.token.token}"
        // Sends an empty channel list along with the edit. The read-back compares first name, last
        // name and city in that fixed order.
        val edit = UserInfoUser(city = "Тара", firstname = "Глеб", gender = 1, lastname = "Орлов", middlename = "", channels = emptyList(), pushId = "push")
        assertTrue(repository.sendProfile(token, edit).isSuccessful)
        val profile = repository.getProfile(token).body()!!
        assertEquals(listOf("Глеб", "Орлов", "Тара"), listOf(profile.firstname, profile.lastname, profile.city))

        // -1 is the byte 0xFF, so a value above 127 must survive upload and download unchanged.
        val image = byteArrayOf(1, 2, 3, -1)
        val part = MultipartBody.Part.createFormData("file", "avatar.jpg", image.toRequestBody("image/jpeg".toMediaType()))
        assertTrue(repository.sendAvatar(token, part).isSuccessful)
        val url = repository.getAvatar(token).avatar_url
        // Downloads avatar_url with a plain OkHttpClient that sends no token, and compares the
        // bytes exactly.
        assertArrayEquals(image, OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body!!.bytes())
    }

    @Test
    fun wrongSmsCodeLeavesNoAccount() = runBlocking {
        val approve = ProfileGateway.registration("Вера", "Петрова", "", "vera@mail.example", passwordHash, "", "push", "hawk", 2)
            .blockingGet()
        // Appending "1" makes the code wrong whatever its value. runCatching captures the
        // HttpException that blockingGet rethrows.
        val refused = runCatching { ProfileGateway.verifyAuthCode(approve.smsCode + "1", approve.urlCode).blockingGet() }
        // If anything other than an HttpException failed, the cast itself throws and the test
        // still fails.
        assertTrue((refused.exceptionOrNull() as HttpException).code() == 400)
        assertFalse(repository.login("vera@mail.example", passwordHash).isSuccessful)
    }
}
