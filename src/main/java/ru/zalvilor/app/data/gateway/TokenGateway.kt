/*
 * Forwards token requests unchanged to ApiFactoryBuilder.serviceMy, with no caching, retry or
 * mapping of its own. The Single methods suit RxJava callers. The suspend methods return the raw
 * Retrofit Response, so callers must check its status code and body themselves.
 */
package ru.zalvilor.app.data.gateway

import io.reactivex.Single
import retrofit2.Response
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.domain.RefreshToken
import ru.zalvilor.app.domain.profile.ActualTokenWrapper
import ru.zalvilor.app.domain.profile.HawkTokenRequest
import ru.zalvilor.app.domain.profile.Token

object TokenGateway {

    /**
     * Kotlin initialises this the first time TokenGateway is accessed, so every method here shares
     * one service instance.
     */
    val apiMy = ApiFactoryBuilder.serviceMy

    fun refreshToken(tokenRefresh: RefreshToken): Single<Token> {
        return apiMy.refreshToken(tokenRefresh)
    }

    fun getRefreshToken(token: String): Single<Token> {
        return apiMy.getRefreshToken(token)
    }

    fun getActualToken(hawkTokenRequest: HawkTokenRequest): Single<ActualTokenWrapper> {
        return apiMy.getActualToken(hawkTokenRequest)
    }

    suspend fun refreshTokenWithCoroutine(tokenRefresh: RefreshToken): Response<Token> {
        return apiMy.refreshTokenWithCoroutine(tokenRefresh)
    }

    suspend fun getActualTokenWithCoroutine(hawkTokenRequest: HawkTokenRequest): Response<ActualTokenWrapper>{
        return apiMy.getActualTokenWithCoroutine(hawkTokenRequest)
    }
}
