/*
 * Builds three ApiService instances on Retrofit, eagerly, when the object is first touched. Each
 * has its own OkHttpClient with 90-second connect and read timeouts and a Stetho network
 * interceptor. Each also gets an RxJava2 call adapter and a lenient Gson that parses Joda DateTime
 * through DateTimeTypeConverter. The three differ only in base URL: the main API, the stage host
 * used for the banner timer, and the Telegram bot endpoint used for error reports.
 */
package ru.zalvilor.app.data.api

import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.joda.time.DateTime
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object ApiFactory {
    /**
     * Initialised in declaration order during object initialisation, so building any one client
     * happens before the object can be used at all.
     */
    val service: ApiService = getBuilder().create(ApiService::class.java)
    val serviceBannerTimer: ApiService = getBuilderBannerTimer().create(ApiService::class.java)
    val serviceErrorBot: ApiService = getBuilderErrorBot().create(ApiService::class.java)

    private fun getBuilder(): Retrofit {
        return Retrofit.Builder()
            .client(buildClient())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(createGsonBuilder()))
            .baseUrl("https://www.app.example/api/")
            .build()
    }

    private fun buildClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(90L, TimeUnit.SECONDS)
            .readTimeout(90L, TimeUnit.SECONDS)
        // As a network interceptor it sees the actual wire request after redirects and headers
        // added by OkHttp, which Stetho then exposes for inspection.
        builder.addNetworkInterceptor(StethoInterceptor())
        return builder.build()
    }

    private fun createGsonBuilder(): Gson {
        val builder = GsonBuilder()
        builder.registerTypeAdapter(DateTime::class.java, DateTimeTypeConverter())
        // Lenient mode lets Gson accept loosely formed JSON, such as unquoted names or
        // single-quoted strings, instead of failing the call.
        return builder.setLenient().create()
    }

    private fun getBuilderBannerTimer(): Retrofit {
        return Retrofit.Builder()
            .client(buildClientBannerTimer())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(createGsonBuilderBannerTimer()))
            .baseUrl("https://stage.app.example/api/")
            .build()
    }

    private fun buildClientBannerTimer(): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(90L, TimeUnit.SECONDS)
            .readTimeout(90L, TimeUnit.SECONDS)
        builder.addNetworkInterceptor(StethoInterceptor())
        return builder.build()
    }

    /**
     * Unlike its siblings this is public, and getBuilderErrorBot also uses it for the bot's
     * converter.
     */
    fun createGsonBuilderBannerTimer(): Gson {
        val builder = GsonBuilder()
        builder.registerTypeAdapter(DateTime::class.java, DateTimeTypeConverter())
        return builder.setLenient().create()
    }

    // Error reports go to a Telegram bot
    private fun getBuilderErrorBot(): Retrofit {
        return Retrofit.Builder()
            .client(buildClientErrorBot())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(createGsonBuilderBannerTimer()))
            .baseUrl("https://api.telegram.org/bot<BOT_TOKEN>/")
            .build()
    }

    private fun buildClientErrorBot(): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(90L, TimeUnit.SECONDS)
            .readTimeout(90L, TimeUnit.SECONDS)
        builder.addNetworkInterceptor(StethoInterceptor())
        return builder.build()
    }

    private fun createGsonBuilderErrorBot(): Gson {
        val builder = GsonBuilder()
        builder.registerTypeAdapter(DateTime::class.java, DateTimeTypeConverter())
        return builder.setLenient().create()
    }
}
