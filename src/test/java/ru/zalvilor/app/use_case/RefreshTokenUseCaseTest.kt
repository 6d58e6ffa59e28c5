/*
 * Runs RefreshTokenUseCase against an on-disk preferences store and a proxied ApiService,
 * recording each refresh body and each token the guarded request sends. The proxy gives new tokens
 * only for the refresh token "r1" and always refuses the actual-token call, so refreshing is the
 * only way a refused request can succeed. The first test goes from t1 (refused) through a refresh
 * with r1 to a retry with t2 that succeeds, and checks that t2 and r2 are stored. The second
 * test's refresh is refused, so the request is sent once and the user ends up signed out.
 */
package ru.zalvilor.app.use_case

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import java.io.File
import java.lang.reflect.Proxy
import java.nio.file.Files
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Response
import ru.zalvilor.app.data.api.ApiService
import ru.zalvilor.app.data_source.ProfileRemoteDataSource
import ru.zalvilor.app.domain.RefreshToken
import ru.zalvilor.app.domain.profile.Token
import ru.zalvilor.app.repository.ProfileRepository
import ru.zalvilor.app.repository.UserPreferencesRepository

class RefreshTokenUseCaseTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own temporary
     * directory and store file.
     */
    private val preferences = UserPreferencesRepository(
        PreferenceDataStoreFactory.create {
            File(Files.createTempDirectory("prefs").toFile(), "user.preferences_pb")
        }
    )

    private val refreshBodies = mutableListOf<RefreshToken>()

    /** The account server's two token calls; the refresh call accepts only "r1". */
    private val profileRepository = ProfileRepository(
        ProfileRemoteDataSource(
            Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, method, args ->
                when (method.name) {
                    "refreshTokenWithCoroutine" -> {
                        // The request body is the first argument; the recorded list lets the tests
                        // count refresh calls.
                        val body = args[0] as RefreshToken
                        refreshBodies += body
                        // The tests read t2 back as the stored token and r2 as the refresh token.
                        if (body.refreshToken == "r1") Response.success(Token("t2", null, "r2"))
                        else Response.error(401, "{}".toResponseBody())
                    }
                    "getActualTokenWithCoroutine" -> Response.error<Any>(401, "{}".toResponseBody())
                    else -> throw UnsupportedOperationException(method.name)
                }
            } as ApiService
        )
    )

    private val sentTokens = mutableListOf<String>()

    /** A call that the server refuses unless it carries the refreshed token. */
    private val request: suspend (String) -> Response<String> = { token ->
        sentTokens += token
        if (token == "Token t2") Response.success("ok") else Response.error(401, "{}".toResponseBody())
    }

    @Test
    fun aRefusedCallIsRetriedOnceWithTheRefreshedTokens() = runBlocking {
        preferences.updateAllTokens("t1", "r1", "h1")

        val response = RefreshTokenUseCase(preferences, profileRepository, request)()

        assertEquals("ok", response!!.body())
        // Exactly two sends: the stored token, then the refreshed one. A third entry would mean an
        // extra retry.
        assertEquals(listOf("Token t1", "Token t2"), sentTokens)
        // The refresh is called once, with the stored refresh token.
        assertEquals(listOf(RefreshToken("r1")), refreshBodies)
        assertEquals("t2", preferences.token.first())
        assertEquals("r2", preferences.getAllTokens().first().refreshToken)
        assertTrue(preferences.isAuthorized().first())
    }

    @Test
    fun whenNoTokenCanBeRenewedTheUserIsSignedOut() = runBlocking {
        preferences.updateAllTokens("t0", "expired", "h0")
        preferences.updateIsAuthorized(true)

        // Null here follows from the refused refresh (401 for "expired") and the always-refused
        // actual-token call.
        assertNull(RefreshTokenUseCase(preferences, profileRepository, request)())
        // Only the first send happens; the request is not sent again without a new token.
        assertEquals(listOf("Token t0"), sentTokens)
        assertFalse(preferences.isAuthorized().first())
    }
}
