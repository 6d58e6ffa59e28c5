/*
 * Builds one ShopApiService on the shop host with its own OkHttpClient. The client prefers HTTP/2
 * and falls back to HTTP/1.1, with 90-second timeouts and Stetho inspection. It uses the same
 * lenient, DateTime-aware Gson setup as ApiFactory. No RxJava adapter is registered, so the
 * service's methods must use Call or suspend rather than Single.
 */
package ru.zalvilor.app.data.api

import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.Arrays
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Protocol
import org.joda.time.DateTime
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitApiFactory {
    val serviceShop: ShopApiService = getBuilder().create(ShopApiService::class.java)

    private fun getBuilder(): Retrofit {
        return Retrofit.Builder()
            .client(buildClient())
            .addConverterFactory(GsonConverterFactory.create(createGsonBuilder()))
            .baseUrl("https://shop.app.example")
            .build()
    }

    private fun buildClient(): OkHttpClient {
        // OkHttp requires HTTP_1_1 in this list. HTTP/2 is used only when the server agrees to it
        // during the TLS handshake.
        val builder = OkHttpClient.Builder()
            .protocols(Arrays.asList(Protocol.HTTP_2, Protocol.HTTP_1_1))
            .connectTimeout(90L, TimeUnit.SECONDS)
            .readTimeout(90L, TimeUnit.SECONDS)
        builder.addNetworkInterceptor(StethoInterceptor())
        return builder.build()
    }

    private fun createGsonBuilder(): Gson {
        val builder = GsonBuilder()
        builder.registerTypeAdapter(DateTime::class.java, DateTimeTypeConverter())
        return builder.setLenient().create()
    }

}
