/*
 * Builds one Retrofit service per remote backend and holds each as a ready instance, all created
 * eagerly when the object is first touched. Each service field calls its own get-builder function.
 * That function pairs a newly built OkHttpClient, which sets the timeouts and network
 * interceptors, with a Gson instance, which sets type adapters and lenient parsing, under one base
 * URL. No state is shared between services: each field gets its own client, connection pool and
 * Gson instance. The getter functions near the top only re-expose some fields under plain JVM
 * method names.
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
import ru.zalvilor.app.common.header_interceptor.HeaderInterceptor
import ru.zalvilor.app.domain.shop.ShopCatalogItems

/**
 * As a Kotlin object, its initializer runs once, thread-safely, on first access to any member, and
 * builds every field below in declaration order before that access returns. If any builder throws,
 * for example because a base URL lacks its trailing slash, the object fails to initialize and
 * every later access fails as well.
 */
object ApiFactoryBuilder {
    /**
     * Retrofit.create returns a proxy that turns each annotated interface method into an HTTP call
     * against this instance's base URL and client.
     */
    val service: ApiService = getBuilder().create(ApiService::class.java)
    /**
     * Same interface as service, but bound to another host and to buildClientMy, the only client
     * here that adds HeaderInterceptor. Only calls made through this field pass through that
     * interceptor.
     */
    val serviceMy: ApiService = getBuilderMy().create(ApiService::class.java)
    val serviceStage: ApiService = getBuilderStage().create(ApiService::class.java)
    val serviceGDrive: GDriveApiService = getBuilderGDrive().create(GDriveApiService::class.java)
    val serviceShop: ShopApiService = getBuilderShop().create(ShopApiService::class.java)
    /**
     * getBuilderShopStage also calls createGsonBuilderShop, so both shop fields parse
     * ShopCatalogItems with the custom deserializer.
     */
    val serviceShopStage: ShopApiService = getBuilderShopStage().create(ShopApiService::class.java)
    val serviceFood: FoodApiService = getBuilderFood().create(FoodApiService::class.java)
    val serviceFeedBack: FeedBackApiService = getBuilderFeedBack().create(FeedBackApiService::class.java)
    /**
     * The three auth fields reuse ApiService, so every method of that interface can be called
     * through them, each resolved against that field's own host.
     */
    val serviceVKAuth: ApiService = getBuilderVk().create(ApiService::class.java)
    val serviceYandexAuth: ApiService = getBuilderYandexAuth().create(ApiService::class.java)
    val serviceMailRuAuth: ApiService = getBuilderMailRuAuth().create(ApiService::class.java)
    val serviceTicketsStage: TicketApiService = getBuilderTickets().create(TicketApiService::class.java)
    /**
     * All ticket and widget fields share TicketApiService and the plain createGsonBuilder
     * configuration. They differ only in host and path prefix.
     */
    val serviceTicketsWidgetBeforeProxyProd: TicketApiService =
        getBuilderTicketsWidgetProd().create(TicketApiService::class.java)
    /**
     * serviceTicketsProxyProd and serviceWidgetTicketsProxy resolve to the same base URL but hold
     * separate clients, so they do not share connections.
     */
    val serviceTicketsProxyProd: TicketApiService = getBuilderTicketsProd().create(TicketApiService::class.java)
    val serviceWidgetMpTickets: TicketApiService =
        getBuilderWidgetMpTickets().create(TicketApiService::class.java)
    val serviceWidgetTickets: TicketApiService = getBuilderWidgetTickets().create(TicketApiService::class.java)
    val serviceWidgetTicketsProxy: TicketApiService =
        getBuilderWidgetTicketsProxy().create(TicketApiService::class.java)
    val serviceErrorBot: ApiService = getBuilderErrorBot().create(ApiService::class.java)
    val serviceDeBagBot: ApiService = getBuilderDeBagBot().create(ApiService::class.java)

    // Some callers name the services by their getters.
    @JvmName("service") fun getService() = service
    @JvmName("serviceMy") fun getServiceMy() = serviceMy
    @JvmName("serviceGDrive") fun getServiceGDrive() = serviceGDrive
    @JvmName("serviceShop") fun getServiceShop() = serviceShop
    @JvmName("serviceFood") fun getServiceFood() = serviceFood
    @JvmName("serviceTicketsProxyProd") fun getServiceTicketsProxyProd() = serviceTicketsProxyProd


    /**
     * Default backend. Most get-builder functions below repeat this chain and change only the
     * client, the Gson function and the base URL.
     */
    private fun getBuilder(): Retrofit {
        // RxJava2CallAdapterFactory.create() produces calls that execute synchronously on
        // whichever thread subscribes. Callers therefore need subscribeOn to keep network work off
        // the main thread.
        return Retrofit.Builder()
            .client(buildClient())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(
                GsonConverterFactory.create(createGsonBuilder())
            )
            .baseUrl("https://www.app.example/")
            .build()
    }

    /**
     * Only the connect and read timeouts are raised to 90 seconds; the write timeout stays at
     * OkHttp's default, so uploads are limited by that default. StethoInterceptor is added as a
     * network interceptor, so it sees each request as actually sent, including OkHttp's own
     * headers, and sees each redirect hop separately.
     */
    private fun buildClient(): OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(90L, TimeUnit.SECONDS)
            .readTimeout(90L, TimeUnit.SECONDS)
            .addNetworkInterceptor(StethoInterceptor())
            .build()


    /**
     * setLenient lets the parser accept JSON that strict mode rejects, such as unquoted names or
     * single-quoted strings. registerTypeAdapter binds DateTimeTypeConverter to the exact DateTime
     * type only. Each call returns a new Gson instance, and getBuilder and every ticket builder
     * call this function.
     */
    private fun createGsonBuilder(): Gson {
        val builder = GsonBuilder()
        builder.registerTypeAdapter(DateTime::class.java, DateTimeTypeConverter())
        return builder.setLenient().create()
    }

    /**
     * The only builder whose client has HeaderInterceptor. Its Gson comes from
     * createGsonBuilderMy, which is configured like createGsonBuilder.
     */
    private fun getBuilderMy(): Retrofit {
        return Retrofit.Builder()
            .client(buildClientMy())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(
                GsonConverterFactory.create(createGsonBuilderMy())
            )
            .baseUrl("https://my.app.example/")
            .build()
    }


    /**
     * Network interceptors run in the order they are added. Stetho receives the request before
     * HeaderInterceptor and the response after it, so anything HeaderInterceptor changes on the
     * request is absent from what Stetho records.
     */
    private fun buildClientMy(): OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(90L, TimeUnit.SECONDS)
            .readTimeout(90L, TimeUnit.SECONDS)
            .addNetworkInterceptor(StethoInterceptor())
            .addNetworkInterceptor(HeaderInterceptor())
            .build()


    /**
     * Same settings as createGsonBuilder, kept as its own function so a change here affects only
     * serviceMy.
     */
    private fun createGsonBuilderMy(): Gson {
        val builder = GsonBuilder()
        builder.registerTypeAdapter(DateTime::class.java, DateTimeTypeConverter())
        return builder.setLenient().create()
    }

    /**
     * Stage host for ApiService. The client and Gson match getBuilder, so switching between
     * service and serviceStage changes only the host.
     */
    private fun getBuilderStage(): Retrofit {
        return Retrofit.Builder()
            .client(buildClientStage())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(
                GsonConverterFactory.create(createGsonBuilderStage())
            )
            .baseUrl("https://api.kuberstage.app.example/")
            .build()
    }

    private fun buildClientStage(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(90L, TimeUnit.SECONDS)
            .readTimeout(90L, TimeUnit.SECONDS)
            .addNetworkInterceptor(StethoInterceptor())
            .build()
    }


    private fun createGsonBuilderStage(): Gson {
        val builder = GsonBuilder()
        builder.registerTypeAdapter(DateTime::class.java, DateTimeTypeConverter())
        return builder.setLenient().create()
    }

    /**
     * The base URL carries a versioned path prefix. Endpoint paths in GDriveApiService must be
     * relative, with no leading slash, to stay under it.
     */
    private fun getBuilderGDrive(): Retrofit {
        return Retrofit.Builder()
            .client(buildClientGDrive())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(
                GsonConverterFactory.create(createGsonBuilderGDrive())
            )
            .baseUrl("https://venue.example/wp-json/gdrive/v1/")
            .build()
    }

    /**
     * Built separately from buildClient even though the settings match, so this service gets its
     * own connection pool.
     */
    private fun buildClientGDrive(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(90L, TimeUnit.SECONDS)
            .readTimeout(90L, TimeUnit.SECONDS)
            .addNetworkInterceptor(StethoInterceptor())
            .build()
    }


    private fun createGsonBuilderGDrive(): Gson {
        val builder = GsonBuilder()
        builder.registerTypeAdapter(DateTime::class.java, DateTimeTypeConverter())
        return builder.setLenient().create()
    }

    /**
     * Endpoint paths resolve against the base URL. For example, a relative path "items" lands
     * under the apiv2/ prefix, whereas "/items" replaces that prefix and hits the host root.
     */
    private fun getBuilderShop(): Retrofit {
        return Retrofit.Builder()
            .client(buildClientShop())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(
                GsonConverterFactory.create(createGsonBuilderShop())
            )
            .baseUrl("https://shop.app.example/apiv2/")
            .build()
    }

    /**
     * Settings identical to buildClient; separate instance per service.
     */
    private fun buildClientShop(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(90L, TimeUnit.SECONDS)
            .readTimeout(90L, TimeUnit.SECONDS)
            .addNetworkInterceptor(StethoInterceptor())
            .build()
    }


    /**
     * Differs from the other Gson functions only by adding ShopCatalogItemsDeserializer.
     */
    private fun createGsonBuilderShop(): Gson {
        val builder = GsonBuilder()
        builder.registerTypeAdapter(DateTime::class.java, DateTimeTypeConverter())
        // Gson hands every ShopCatalogItems value it meets to ShopCatalogItemsDeserializer, at the
        // top level or nested inside another response type, instead of reflective field mapping.
        builder.registerTypeAdapter(ShopCatalogItems::class.java, ShopCatalogItemsDeserializer())
        return builder.setLenient().create()
    }

    /**
     * This base URL has no path prefix, unlike getBuilderShop. The same relative endpoint path
     * therefore resolves directly under the host here, not under apiv2/.
     */
    private fun getBuilderShopStage(): Retrofit {
        return Retrofit.Builder()
            .client(buildClientShopStage())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(
                GsonConverterFactory.create(createGsonBuilderShop())
            )
            .baseUrl("https://stage.shop.app.example/")
            .build()
    }

    /**
     * Settings identical to buildClientShop, so stage and shop calls time out the same way.
     */
    private fun buildClientShopStage(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(90L, TimeUnit.SECONDS)
            .readTimeout(90L, TimeUnit.SECONDS)
            .addNetworkInterceptor(StethoInterceptor())
            .build()
    }


    private fun createGsonBuilderShopStage(): Gson {
        val builder = GsonBuilder()
        builder.registerTypeAdapter(DateTime::class.java, DateTimeTypeConverter())
        return builder.setLenient().create()
    }

    /**
     * FoodApiService gets the default timeouts, the Stetho interceptor and the DateTime-only Gson.
     * Its endpoint paths resolve under the api/ prefix.
     */
    private fun getBuilderFood(): Retrofit {
        return Retrofit.Builder()
            .client(buildClientFood())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(
                GsonConverterFactory.create(createGsonBuilderFood())
            )
            .baseUrl("https://rkeeper.app.example/api/")
            .build()
    }

    /**
     * Own client instance, so food calls do not share connections with other services.
     */
    private fun buildClientFood(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(90L, TimeUnit.SECONDS)
            .readTimeout(90L, TimeUnit.SECONDS)
            .addNetworkInterceptor(StethoInterceptor())
            .build()
    }


    /**
     * Only the DateTime adapter and leniency; no food-specific adapters.
     */
    private fun createGsonBuilderFood(): Gson {
        val builder = GsonBuilder()
        builder.registerTypeAdapter(DateTime::class.java, DateTimeTypeConverter())
        return builder.setLenient().create()
    }

    /**
     * FeedBackApiService resolves its relative paths under the api/ prefix of this host.
     */
    private fun getBuilderFeedBack(): Retrofit {
        return Retrofit.Builder()
            .client(buildClientFeedback())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(
                GsonConverterFactory.create(createGsonBuilderFeedBack())
            )
            .baseUrl("https://support-cms.vendor.example/api/")
            .build()
    }

    /**
     * Same timeouts and interceptor as the other clients.
     */
    private fun buildClientFeedback(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(90L, TimeUnit.SECONDS)
            .readTimeout(90L, TimeUnit.SECONDS)
            .addNetworkInterceptor(StethoInterceptor())
            .build()
    }


    /**
     * DateTime adapter plus lenient parsing, as in createGsonBuilder.
     */
    private fun createGsonBuilderFeedBack(): Gson {
        val builder = GsonBuilder()
        builder.registerTypeAdapter(DateTime::class.java, DateTimeTypeConverter())
        return builder.setLenient().create()
    }

    /**
     * ApiService bound to an external method endpoint. Relative paths are appended after method/.
     */
    private fun getBuilderVk(): Retrofit {
        return Retrofit.Builder()
            .client(buildClientVk())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(
                GsonConverterFactory.create(createGsonBuilderVk())
            )
            .baseUrl("https://api.vk.com/method/")
            .build()
    }

    /**
     * Same timeouts and interceptor as the other clients; no HeaderInterceptor, so none of its
     * changes reach these requests.
     */
    private fun buildClientVk(): OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(90L, TimeUnit.SECONDS)
            .readTimeout(90L, TimeUnit.SECONDS)
            .addNetworkInterceptor(StethoInterceptor())
            .build()


    /**
     * Any DateTime field read through this service goes through DateTimeTypeConverter, like
     * everywhere else here.
     */
    private fun createGsonBuilderVk(): Gson {
        val builder = GsonBuilder()
        builder.registerTypeAdapter(DateTime::class.java, DateTimeTypeConverter())
        return builder.setLenient().create()
    }

    /**
     * ApiService against an external login host with no path prefix.
     */
    private fun getBuilderYandexAuth(): Retrofit {
        return Retrofit.Builder()
            .client(buildClientYandexAuth())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(
                GsonConverterFactory.create(createGsonBuilderYandexAuth())
            )
            .baseUrl("https://login.yandex.ru/")
            .build()
    }

    /**
     * Same timeouts and interceptor as the other clients.
     */
    private fun buildClientYandexAuth(): OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(90L, TimeUnit.SECONDS)
            .readTimeout(90L, TimeUnit.SECONDS)
            .addNetworkInterceptor(StethoInterceptor())
            .build()

    /**
     * Configured identically to createGsonBuilder.
     */
    private fun createGsonBuilderYandexAuth(): Gson {
        val builder = GsonBuilder()
        builder.registerTypeAdapter(DateTime::class.java, DateTimeTypeConverter())
        return builder.setLenient().create()
    }

    /**
     * ApiService against another external login host with no path prefix.
     */
    private fun getBuilderMailRuAuth(): Retrofit {
        return Retrofit.Builder()
            .client(buildClientMailRuAuth())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(
                GsonConverterFactory.create(createGsonBuilderMailRuAuth())
            )
            .baseUrl("https://oauth.mail.ru/")
            .build()
    }

    /**
     * Same timeouts and interceptor as the other clients.
     */
    private fun buildClientMailRuAuth(): OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(90L, TimeUnit.SECONDS)
            .readTimeout(90L, TimeUnit.SECONDS)
            .addNetworkInterceptor(StethoInterceptor())
            .build()

    /**
     * Configured identically to createGsonBuilder.
     */
    private fun createGsonBuilderMailRuAuth(): Gson {
        val builder = GsonBuilder()
        builder.registerTypeAdapter(DateTime::class.java, DateTimeTypeConverter())
        return builder.setLenient().create()
    }

    /**
     * Ticket builders have no Gson function of their own. They call createGsonBuilder, so ticket
     * responses get only the DateTime adapter and lenient parsing.
     */
    private fun getBuilderTickets(): Retrofit {
        return Retrofit.Builder()
            .client(buildClientTickets())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(
                GsonConverterFactory.create(createGsonBuilder())
            )
            .baseUrl("https://tickets-stage.app.example/crmapi/")
            .build()
    }


    /**
     * Each ticket builder has its own client function, though all of them set the same values.
     */
    private fun buildClientTickets(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(90L, TimeUnit.SECONDS)
            .readTimeout(90L, TimeUnit.SECONDS)
            .addNetworkInterceptor(StethoInterceptor())
            .build()
    }

    /**
     * Paths resolve under crmapi/. getBuilderWidgetMpTickets uses the same host with webapi/, so
     * one relative path reaches different endpoints through the two fields.
     */
    private fun getBuilderTicketsWidgetProd(): Retrofit {
        return Retrofit.Builder()
            .client(buildClientTicketsWidgetProd())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(
                GsonConverterFactory.create(createGsonBuilder())
            )
            .baseUrl("https://widget-mp.app.example/crmapi/")
            .build()
    }

    /**
     * Same 90-second connect and read timeouts as every other client.
     */
    private fun buildClientTicketsWidgetProd(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(90L, TimeUnit.SECONDS)
            .readTimeout(90L, TimeUnit.SECONDS)
            .addNetworkInterceptor(StethoInterceptor())
            .build()
    }

    /**
     * The base URL matches getBuilderWidgetTicketsProxy exactly. Only the field that holds the
     * result differs.
     */
    private fun getBuilderTicketsProd(): Retrofit {
        return Retrofit.Builder()
            .client(buildClientTicketsProd())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(
                GsonConverterFactory.create(createGsonBuilder())
            )
            .baseUrl("https://my.app.example/api/tickets/")
            .build()
    }

    /**
     * Separate from buildClientWidgetTicketsProxy despite identical settings.
     */
    private fun buildClientTicketsProd(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(90L, TimeUnit.SECONDS)
            .readTimeout(90L, TimeUnit.SECONDS)
            .addNetworkInterceptor(StethoInterceptor())
            .build()
    }

    /**
     * Shares the host of getBuilderTicketsWidgetProd but uses the webapi/ prefix.
     */
    private fun getBuilderWidgetMpTickets(): Retrofit {
        return Retrofit.Builder()
            .client(buildClientWidgetMpTickets())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(
                GsonConverterFactory.create(createGsonBuilder())
            )
            .baseUrl("https://widget-mp.app.example/webapi/")
            .build()
    }

    /**
     * Same timeouts and interceptor as the other ticket clients.
     */
    private fun buildClientWidgetMpTickets(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(90L, TimeUnit.SECONDS)
            .readTimeout(90L, TimeUnit.SECONDS)
            .addNetworkInterceptor(StethoInterceptor())
            .build()
    }


    /**
     * Paths resolve under webapi/ on this host.
     */
    private fun getBuilderWidgetTickets(): Retrofit {
        return Retrofit.Builder()
            .client(buildClientWidgetTickets())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(
                GsonConverterFactory.create(createGsonBuilder())
            )
            .baseUrl("https://widget.app.example/webapi/")
            .build()
    }

    /**
     * Same timeouts and interceptor as the other ticket clients.
     */
    private fun buildClientWidgetTickets(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(90L, TimeUnit.SECONDS)
            .readTimeout(90L, TimeUnit.SECONDS)
            .addNetworkInterceptor(StethoInterceptor())
            .build()
    }

    /**
     * Same base URL and Gson as getBuilderTicketsProd, so the two fields send identical requests
     * for the same interface call.
     */
    private fun getBuilderWidgetTicketsProxy(): Retrofit {
        return Retrofit.Builder()
            .client(buildClientWidgetTicketsProxy())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(
                GsonConverterFactory.create(createGsonBuilder())
            )
            .baseUrl("https://my.app.example/api/tickets/")
            .build()
    }

    /**
     * Own client instance; connections are not pooled with buildClientTicketsProd.
     */
    private fun buildClientWidgetTicketsProxy(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(90L, TimeUnit.SECONDS)
            .readTimeout(90L, TimeUnit.SECONDS)
            .addNetworkInterceptor(StethoInterceptor())
            .build()
    }

    // Telegram Bot API endpoint used for error reports
    private fun getBuilderErrorBot(): Retrofit {
        // The bot token is a path segment of the base URL. It must stay followed by the trailing
        // slash so that relative method paths are appended after it rather than replacing it.
        return Retrofit.Builder()
            .client(buildClientErrorBot())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(
                GsonConverterFactory.create(createGsonBuilderErrorBot())
            )
            .baseUrl("https://api.telegram.org/botYOUR_ERROR_BOT_TOKEN/")
            .build()
    }

    /**
     * Same timeouts and interceptor as the other clients.
     */
    private fun buildClientErrorBot(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(90L, TimeUnit.SECONDS)
            .readTimeout(90L, TimeUnit.SECONDS)
            .addNetworkInterceptor(StethoInterceptor())
            .build()
    }

    /**
     * Configured identically to createGsonBuilder.
     */
    private fun createGsonBuilderErrorBot(): Gson {
        val builder = GsonBuilder()
        builder.registerTypeAdapter(DateTime::class.java, DateTimeTypeConverter())
        return builder.setLenient().create()
    }

    // Telegram Bot API endpoint used for debug messages
    private fun getBuilderDeBagBot(): Retrofit {
        // Same structure as getBuilderErrorBot. Only the token segment in the base URL differs,
        // which routes messages to a different bot.
        return Retrofit.Builder()
            .client(buildClientDeBagBot())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(
                GsonConverterFactory.create(createGsonBuilderDeBagBot())
            )
            .baseUrl("https://api.telegram.org/botYOUR_DEBUG_BOT_TOKEN/")
            .build()
    }

    /**
     * Same timeouts and interceptor as the other clients.
     */
    private fun buildClientDeBagBot(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(90L, TimeUnit.SECONDS)
            .readTimeout(90L, TimeUnit.SECONDS)
            .addNetworkInterceptor(StethoInterceptor())
            .build()
    }

    /**
     * Configured identically to createGsonBuilder.
     */
    private fun createGsonBuilderDeBagBot(): Gson {
        val builder = GsonBuilder()
        builder.registerTypeAdapter(DateTime::class.java, DateTimeTypeConverter())
        return builder.setLenient().create()
    }

}
