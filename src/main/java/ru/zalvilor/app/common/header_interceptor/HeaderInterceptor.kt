package ru.zalvilor.app.common.header_interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Marks every request to the account server as coming from the mobile app (the "mobile: 1"
 * header some calls also set by hand), unless the request already carries it.
 */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header("mobile") != null) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("mobile", "1").build())
    }
}
