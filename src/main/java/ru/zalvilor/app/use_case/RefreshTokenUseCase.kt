/*
 * Runs an authenticated request with the stored token and, when the server answers 400, 401, 403
 * or 422, renews the token and retries once. Renewal first tries the refresh token, then a token
 * lookup by the hawk token. Each new pair is saved and the user marked authorized before the
 * retry. If both renewals fail, the user is marked unauthorized and null is returned.
 */
package ru.zalvilor.app.use_case

import kotlinx.coroutines.flow.first
import retrofit2.Response
import ru.zalvilor.app.domain.RefreshToken
import ru.zalvilor.app.domain.profile.HawkTokenRequest
import ru.zalvilor.app.repository.ProfileRepository
import ru.zalvilor.app.repository.UserPreferencesRepository

class RefreshTokenUseCase<T>(
    private val userPreferencesRepository: UserPreferencesRepository,
    private val profileRepository: ProfileRepository,
    private val request: suspend (String) -> Response<T>
) {

    suspend operator fun invoke(): Response<T>? {
        // Reads only the current token snapshot; later updates to the flow are not observed.
        val allTokens = userPreferencesRepository.getAllTokens().first()

        val response = request.invoke("Token ${allTokens.token}")

        // Any other status, including 500, is returned unchanged without a refresh.
        return if (response.code() == 400 || response.code() == 401 || response.code() == 403 || response.code() == 422) {
            refreshToken(allTokens.refreshToken, allTokens.hawkToken)
        } else {
            response
        }
    }

    private suspend fun refreshToken(
        refreshToken: String,
        hawkToken: String
    ): Response<T>? {
        val refreshedToken = profileRepository.refreshToken(RefreshToken(refreshToken))

        if (!refreshedToken.isSuccessful) {
            // Fall back to requesting a fresh token by the hawk token; log out if that fails too
            val refresh = profileRepository.getActualToken(HawkTokenRequest(hawkToken))

            return if (refresh.isSuccessful) {
                val wrapper = refresh.body()!!
                saveTokens(wrapper.token.key, wrapper.token.refresh_token)
                // The retry's response is returned as is, even if it fails again.
                request.invoke("Token ${wrapper.token.key}")
            } else {
                userPreferencesRepository.updateIsAuthorized(false)
                null
            }
        }

        val newToken = refreshedToken.body()!!
        // Saving before the retry means later calls already use the new pair.
        saveTokens(newToken.token, newToken.refreshToken)

        return request.invoke("Token ${refreshedToken.body()!!.token}")
    }

    private suspend fun saveTokens(apiKey: String, refreshToken: String) {
        userPreferencesRepository.updateToken(apiKey)
        userPreferencesRepository.updateRefreshToken(refreshToken)
        userPreferencesRepository.updateIsAuthorized(true)
    }
}
