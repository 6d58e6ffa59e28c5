/*
 * Declares the HTTP requests the app makes, as a Retrofit interface; Retrofit builds the
 * implementation, so each method is only an annotated request shape. Most endpoints appear in two
 * or more forms. An RxJava Single sends nothing until it is subscribed, and it reports a non-2xx
 * status as an error. A suspend function that returns Response<T> hands error statuses back for
 * the caller to inspect, while one that returns the bare body throws on them. Signed-in calls take
 * the full Authorization header value from the caller on every call, since the interface holds no
 * state. A path that starts with a slash resolves from the host root, while one without resolves
 * under the base URL's own path.
 */
package ru.zalvilor.app.data.api

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.vk.dto.common.id.UserId

import io.reactivex.Single

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

import ru.zalvilor.app.UserInfoUser
import ru.zalvilor.app.domain.ActiveMethods
import ru.zalvilor.app.domain.CheckAppVersion
import ru.zalvilor.app.domain.CheckVersion
import ru.zalvilor.app.domain.ConfigurationsStrings
import ru.zalvilor.app.domain.MainPage
import ru.zalvilor.app.domain.RefreshToken
import ru.zalvilor.app.domain.arenas.ArenasInfo
import ru.zalvilor.app.domain.banner.Banner
import ru.zalvilor.app.domain.banner.TopMainPageBanner
import ru.zalvilor.app.domain.banner_timer.BannerTimer
import ru.zalvilor.app.domain.cardoperation.CardOperation
import ru.zalvilor.app.domain.child.Child
import ru.zalvilor.app.domain.child.ChildCreate
import ru.zalvilor.app.domain.child.ChildDelete
import ru.zalvilor.app.domain.child.ChildUpdate
import ru.zalvilor.app.domain.error_bot.ErrorMessageBody
import ru.zalvilor.app.domain.error_bot.ErrorMessageResponse
import ru.zalvilor.app.domain.error_bot.ErrorMessageWithImageResponse
import ru.zalvilor.app.domain.events_announce.Events
import ru.zalvilor.app.domain.feedback.FeedbackResponse
import ru.zalvilor.app.domain.games.Game
import ru.zalvilor.app.domain.games.NearestGames
import ru.zalvilor.app.domain.games.UpdateGameNowScoreResponse
import ru.zalvilor.app.domain.legal_documentation.LegalDocumentationResponse
import ru.zalvilor.app.domain.lineup.LineUpResponse
import ru.zalvilor.app.domain.location.Location
import ru.zalvilor.app.domain.loyalty.LoyaltyBanner
import ru.zalvilor.app.domain.loyalty.LoyaltyMessage
import ru.zalvilor.app.domain.loyalty.LoyaltyMessageOnMain
import ru.zalvilor.app.domain.loyalty.LoyaltyRegister
import ru.zalvilor.app.domain.loyalty.LoyaltyResponse
import ru.zalvilor.app.domain.loyalty.OrderRequest
import ru.zalvilor.app.domain.mail_ru.LoginMailRuBody
import ru.zalvilor.app.domain.mail_ru.MailRuUser
import ru.zalvilor.app.domain.main_package_arena.daily_schedule.DailyScheduleResponse
import ru.zalvilor.app.domain.main_package_arena.daily_schedule.DailyScheduleType
import ru.zalvilor.app.domain.main_package_arena.fun_club.FunClub
import ru.zalvilor.app.domain.management.Fact
import ru.zalvilor.app.domain.management.Manager
import ru.zalvilor.app.domain.management.Trainers
import ru.zalvilor.app.domain.match_center.GameReview
import ru.zalvilor.app.domain.match_center.NewPlayerCard
import ru.zalvilor.app.domain.media.AllCategories
import ru.zalvilor.app.domain.media.PhotoAlbum
import ru.zalvilor.app.domain.media.PhotoAlbumPreview
import ru.zalvilor.app.domain.media.Video
import ru.zalvilor.app.domain.news.News
import ru.zalvilor.app.domain.news.NewsList
import ru.zalvilor.app.domain.notification.Notifications
import ru.zalvilor.app.domain.notification.NotificationsRequest
import ru.zalvilor.app.domain.partners.Partners
import ru.zalvilor.app.domain.privileges.ContainerProductForPoints
import ru.zalvilor.app.domain.privileges.DetailProductForPoints
import ru.zalvilor.app.domain.privileges.QrCode
import ru.zalvilor.app.domain.privileges.QrImage
import ru.zalvilor.app.domain.profile.ActualTokenWrapper
import ru.zalvilor.app.domain.profile.AvatarBody
import ru.zalvilor.app.domain.profile.ChangeEmailBody
import ru.zalvilor.app.domain.profile.ChangePhoneBody
import ru.zalvilor.app.domain.profile.CitiesResponse
import ru.zalvilor.app.domain.profile.Cookies
import ru.zalvilor.app.domain.profile.HawkTokenRequest
import ru.zalvilor.app.domain.profile.InviteFriendRegistration
import ru.zalvilor.app.domain.profile.LogInBody
import ru.zalvilor.app.domain.profile.LogInGoogleBody
import ru.zalvilor.app.domain.profile.Profile
import ru.zalvilor.app.domain.profile.PromocodeResponse
import ru.zalvilor.app.domain.profile.RegistrationBody
import ru.zalvilor.app.domain.profile.RemoveAccountBody
import ru.zalvilor.app.domain.profile.ResetPasswordBody
import ru.zalvilor.app.domain.profile.ResponseForApprove
import ru.zalvilor.app.domain.profile.Token
import ru.zalvilor.app.domain.profile.TokenHawk
import ru.zalvilor.app.domain.profile.UserInfo
import ru.zalvilor.app.domain.profile.VerifyChangePhoneBody
import ru.zalvilor.app.domain.questions.Questions
import ru.zalvilor.app.domain.rivalrystats.RivalryStatsResponse
import ru.zalvilor.app.domain.season_tickets.SeasonTicketsPurchase
import ru.zalvilor.app.domain.seasons.ListSeasons
import ru.zalvilor.app.domain.shop.Banners
import ru.zalvilor.app.domain.shop.make_order.CitiesResponseShop
import ru.zalvilor.app.domain.statistic.StatisticItem
import ru.zalvilor.app.domain.stream.Comment
import ru.zalvilor.app.domain.team.GDrivePlayers
import ru.zalvilor.app.domain.team.Media
import ru.zalvilor.app.domain.team.MediaList
import ru.zalvilor.app.domain.team.Player
import ru.zalvilor.app.domain.team.PlayerCard
import ru.zalvilor.app.domain.team.PlayerMedia
import ru.zalvilor.app.domain.team.ShortPlayerStatistics
import ru.zalvilor.app.domain.team.TopPlayer
import ru.zalvilor.app.domain.team.TopPlayers
import ru.zalvilor.app.domain.team.TopPlayersType
import ru.zalvilor.app.domain.ticket.SendEmailBody
import ru.zalvilor.app.domain.ticket.TicketDetail
import ru.zalvilor.app.domain.ticket.TicketEvent
import ru.zalvilor.app.domain.timeline.TimelineResponse
import ru.zalvilor.app.domain.tournament.PlayOffResponse
import ru.zalvilor.app.domain.tournament.Standing
import ru.zalvilor.app.domain.transfers.TransferList
import ru.zalvilor.app.domain.transfers.TransferPlayers
import ru.zalvilor.app.domain.vk.LoginVkBody
import ru.zalvilor.app.domain.vk.ResponseVkLogin
import ru.zalvilor.app.domain.yandex.LoginYandexBody
import ru.zalvilor.app.domain.yandex.ResponseYandexLogin
import ru.zalvilor.app.domain.yandex.YandexUser
import ru.zalvilor.app.ui.profile.authorization.vk.VKUser

/**
 * Several methods share a path and HTTP verb but decode the body into different types, such as
 * Token and TokenHawk, or Banners and BannerTimer. For those, the method chosen decides which
 * fields are read, not the URL.
 */
interface ApiService {

    /**
     * The path has no leading slash, so it is appended to the base URL's path. Retrofit
     * URL-encodes the gameId and puts it in place of {id}; for example, gameId 15 gives
     * games/15/rivalry_stats.
     */
    @GET("games/{id}/rivalry_stats")
    fun getRivalryStats(@Path("id") gameId: Int): Single<RivalryStatsResponse>

    /**
     * The token is sent exactly as given in the Authorization header, so any scheme prefix must
     * already be part of the string.
     */
    @GET("/api/qr/")
    fun getQrCardCode(@Header("Authorization") token: String): Single<QrImage>

    /**
     * Carries no Authorization header, because this call is what signs the user in. The static
     * Content-Type header and the converter decide how LogInBody is written.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/auth/login/")
    fun login(@Body body: LogInBody): Single<Profile>

    @POST("/api/auth/native_google/auth")
    fun loginGoogle(@Body body: LogInGoogleBody): Single<Profile>

    @POST("/api/auth/loyalty/register")
    fun registrationLoyalty(
        @Header("Authorization") token: String,
        @Body loyaltyRegister: LoyaltyRegister,
    ): Single<LoyaltyResponse>

    /**
     * Rx form of the promo request: an error status ends the Single with an error, and the
     * response body is not returned.
     */
    @POST("/api/promo")
    fun registrationInviteFriend(
        @Header("Authorization") token: String,
        @Body inviteFriendRegistration: InviteFriendRegistration,
    ): Single<PromocodeResponse>

    /**
     * Same POST as registrationInviteFriend. It returns Response, so a rejected code arrives as a
     * non-successful response whose errorBody() can still be read, and it does not throw.
     */
    @POST("/api/promo")
    suspend fun registrationInviteFriendWithCoroutine(
        @Header("Authorization") token: String,
        @Body inviteFriendRegistration: InviteFriendRegistration,
    ): Response<PromocodeResponse>

    @POST("/api/auth/loyalty/send_email")
    fun sendQuestionToEmail(
        @Header("Authorization") token: String,
        @Body message: LoyaltyMessage,
    ): Single<JsonObject>

    @POST("/api/auth/loyalty/send_email")
    suspend fun sendQuestionToEmailWithCoroutine(
        @Header("Authorization") token: String,
        @Body message: LoyaltyMessage,
    ): Response<JsonObject>

    /**
     * Same path as sendQuestionToEmail, but the body is a LoyaltyMessageOnMain, so the JSON fields
     * sent depend on which method is called.
     */
    @POST("/api/auth/loyalty/send_email")
    fun sendQuestionToEmailOnMain(
        @Header("Authorization") token: String,
        @Body message: LoyaltyMessageOnMain,
    ): Single<JsonObject>

    @POST("/api/auth/loyalty/order")
    fun sendOrder(
        @Header("Authorization") token: String,
        @Body order: OrderRequest,
    ): Single<JsonObject>

    @POST("/api/auth/loyalty/order")
    suspend fun sendOrderWithCoroutine(
        @Header("Authorization") token: String,
        @Body order: OrderRequest,
    ): Response<JsonObject>

    /**
     * One of four forms of the catalog request. They differ in whether an Authorization header is
     * sent and in how the result is delivered.
     */
    @GET("/api/auth/loyalty/catalog")
    fun getCatalogProduct(
        @Header("Authorization") token: String,
        @Query("sortField") sortField: String,
    ): Single<List<ContainerProductForPoints>>

    /**
     * Sends no Authorization header at all. Otherwise it is the same request as getCatalogProduct.
     */
    @GET("/api/auth/loyalty/catalog")
    fun getCatalogProductNoAuthorizated(
        @Query("sortField") sortField: String,
    ): Single<List<ContainerProductForPoints>>

    /**
     * Returns a Call, which does nothing until execute() or enqueue() runs it. A Call runs only
     * once, so a retry needs clone().
     */
    @GET("/api/auth/loyalty/catalog")
    fun getCatalogProductNoRx(
        @Header("Authorization") token: String,
        @Query("sortField") sortField: String,
    ): Call<List<ContainerProductForPoints>>

    /**
     * The token is nullable; Retrofit leaves a null header parameter out of the request. One
     * method therefore serves both signed-in and signed-out callers.
     */
    @GET("/api/auth/loyalty/catalog")
    suspend fun getCatalogProductWithCoroutine(
        @Header("Authorization") token: String?,
        @Query("sortField") sortField: String,
    ): Response<List<ContainerProductForPoints>>

    /**
     * item_id is sent as a query parameter, for example ?item_id=42; the static Content-Type
     * header is added to the GET as it stands.
     */
    @GET("/api/auth/loyalty/item/detail")
    @Headers("Content-Type: application/json")
    fun getProductForPointById(
        @Header("Authorization") token: String,
        @Query("item_id") id: Long,
    ): Single<DetailProductForPoints>

    @GET("/api/auth/loyalty/item/detail")
    @Headers("Content-Type: application/json")
    suspend fun getProductForPointByIdWithCoroutine(
        @Header("Authorization") token: String,
        @Query("item_id") id: Long,
    ): Response<DetailProductForPoints>

    /**
     * DELETE on the token resource. A successful response ends the Single with the decoded
     * JsonObject.
     */
    @DELETE("/api/auth/token/")
    @Headers("Content-Type: application/json")
    fun logout(
        @Header("Authorization") token: String,
    ): Single<JsonObject>

    /**
     * Returns a bare JsonObject, not Response, so a non-2xx status throws from the suspend call
     * instead of being returned.
     */
    @DELETE("/api/auth/token/")
    @Headers("Content-Type: application/json")
    suspend fun logoutWithCoroutine(
        @Header("Authorization") token: String,
    ): JsonObject

    /**
     * Same GET as getTokenHawk; only the type the body is decoded into differs.
     */
    @GET("api/auth/token/")
    @Headers("Content-Type: application/json")
    fun getToken(
        @Header("Authorization") token: String,
    ): Single<Token>

    @GET("api/auth/token/")
    @Headers("Content-Type: application/json")
    fun getTokenHawk(
        @Header("Authorization") token: String,
    ): Single<TokenHawk>

    @GET("/api/profile/")
    @Headers("Content-Type: application/json")
    fun loadUserByToken(
        @Header("Authorization") token: String,
    ): Single<UserInfo>

    @POST("/api/profile/")
    @Headers("Content-Type: application/json")
    fun sendProfile(
        @Header("Authorization") token: String,
        @Body userProfile: UserInfoUser,
    ): Single<JsonObject>

    /**
     * The relative path has no leading slash and no Authorization header. It reaches its target
     * only through a Retrofit instance whose base URL leads there.
     */
    @POST("sendMessage")
    suspend fun sendErrorMessage(
        @Body body: ErrorMessageBody,
    ): Response<ErrorMessageResponse>

    @POST("sendPhoto")
    suspend fun sendErrorMessageWithImage(
        @Body body: MultipartBody,
    ): Response<ErrorMessageWithImageResponse>

    /**
     * Posts a ResponseForApprove, the same type that registration and resetPassword return. The
     * result of the first step therefore already has the shape that this confirm step sends.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/auth/registration/approve/")
    fun verifyAuthCode(
        @Body registrationApprove: ResponseForApprove,
    ): Single<JsonObject>

    @Headers("Content-Type: application/json")
    @POST("/api/auth/reset_password/confirm/")
    fun verifyResetCode(
        @Body registrationApprove: ResponseForApprove,
    ): Single<JsonObject>

    /**
     * start_date and end_date are passed through as text and URL-encoded. Their format must
     * already match what the endpoint expects, because nothing here parses or checks them.
     */
    @GET("api/auth/loyalty/card")
    fun getOperation(
        @Header("Authorization") token: String,
        @Query("user_id") id: Long,
        @Query("start_date") start_date: String,
        @Query("end_date") end_date: String,
    ): Single<ArrayList<CardOperation>>

    @GET("/api/auth/loyalty/questions")
    fun getQuestions(): Single<ArrayList<Questions>>

    /**
     * Same query as getOperation, but it is delivered as a Response wrapping a List instead of a
     * Single of an ArrayList.
     */
    @GET("api/auth/loyalty/card")
    suspend fun getOperationWithCoroutine(
        @Header("Authorization") token: String,
        @Query("user_id") id: Long,
        @Query("start_date") start_date: String,
        @Query("end_date") end_date: String,
    ): Response<List<CardOperation>>

    /**
     * past defaults to true. For example, person_id 7 with no other argument sends
     * ?person_id=7&past=true; query parameters follow the order of the declared parameters.
     */
    @GET("/api/tickets/events/person")
    fun getTicketsEvent(
        @Header("Authorization") token: String,
        @Query("person_id") person_id: Long,
        @Query("past") past: Boolean = true,
    ): Single<List<TicketEvent>>

    @GET("v1/arena_service/list/")
    fun getArenas(
    ): Single<ArenasInfo>

    @GET("/api/tickets/detail")
    fun getTicketDetail(
        @Header("Authorization") token: String,
        @Query("person_id") person_id: Long,
        @Query("event_id") event_id: Long,
    ): Single<List<TicketDetail>>

    /**
     * q is required here. Its text is URL-encoded into the query.
     */
    @GET("api/cities/")
    @Headers("Content-Type: application/json")
    fun getCities(
        @Query("q") city: String,
    ): Single<CitiesResponse>

    @GET("banners")
    fun getMainPageBanners(
    ): Single<Banners>

    /**
     * Same banners path as getMainPageBanners. Adding has_event and decoding into BannerTimer
     * gives a differently shaped result from one resource.
     */
    @GET("banners")
    fun getMainPageBannerTimer(
        @Query("has_event") has_event: Int,
    ): Single<BannerTimer>

    /**
     * When the argument is omitted, Kotlin's default sends mobile=1 explicitly, so the parameter
     * is always present.
     */
    @GET("nearest_games/")
    fun getMainPageNearestGames(
        @Query("mobile") mobile: Int = 1,
    ): Single<NearestGames>

    @GET("news")
    fun getMainPageNewsList(
        @Query("limit") limit: Int,
    ): Single<NewsList>

    @GET("gdrive_players")
    fun getMainPageGdrivePlayers(
        @Query("sort") sort: String,
        @Query("mobile") mobile: Int,
    ): Single<List<TopPlayer>>

    @GET("standing/?table=true")
    fun getStandingStatistics(
    ): Single<Standing>

    @GET("media")
    fun getMainPageMedia(
        @Query("limit") limit: Int,
    ): Single<MediaList>

    @GET("events_announce/")
    fun getMainPageEventsAnnounce(
    ): Single<Events>

    @GET("v2/partners")
    fun getMainPagePartners(
    ): Single<List<Partners>>

    @GET("top_players/")
    fun getMainPageTopPlayers(
    ): Single<TopPlayers>

    @GET("main_news")
    fun getMainPageMainNews(
        @Query("limit") limit: Int,
    ): Single<List<News>>

    /**
     * Both period values are nullable and have defaults. Omitting an argument sends its default
     * value, while passing null explicitly drops that parameter from the URL.
     */
    @GET("transfer_players/")
    fun getTransferPlayers(
        @Query("transfers_period_start") season_start: Int? = 2022,
        @Query("transfers_period_end") season_end: Int? = 2023,
    ): Single<TransferPlayers>

    /**
     * The result type is the app's own domain Response wrapper, not Retrofit's, so HTTP errors
     * still reach the subscriber as Single errors. limit defaults to 200.
     */
    @GET("games/")
    fun getGamesByMonth(
        @Query("month") month: String,
        @Query("limit") limit: Int = 200,
    ): Single<ru.zalvilor.app.domain.Response<Game>>

    /**
     * A null gameId leaves out the id parameter, so the request goes to games/ with no query.
     */
    @GET("games/")
    fun getGameById(
        @Query("id") gameId: Int?,
    ): Single<Game>

    /**
     * An omitted limit is sent as limit=0; it is not left off the URL.
     */
    @GET("games/")
    fun getLastGames(
        @Query("teamId") teamId: Int,
        @Query("limit") limit: Int = 0,
    ): Single<ru.zalvilor.app.domain.Response<Game>>

    @GET("v2/players/{id}/overall_data/")
    fun getPlayerCard(
        @Path("id") id: Int,
    ): Single<PlayerCard>

    @GET("v1/games/{id}/timeline")
    fun getTimelineForGame(
        @Path("id") gameId: Int,
    ): Single<TimelineResponse>

    @GET("games/{id}/lineup")
    fun getLineUpForGame(
        @Path("id") gameId: Int,
    ): Single<LineUpResponse>

    /**
     * Makes one request and returns one snapshot of comments. Repeated fetching has to be driven
     * by the caller.
     */
    @GET("games/{id}/realtime")
    fun getGameStream(
        @Path("id") gameId: Int,
    ): Single<ru.zalvilor.app.domain.Response<Comment>>

    /**
     * limit defaults to Int.MAX_VALUE, which is sent as limit=2147483647, and passing null drops
     * it. offset has no default and follows a defaulted parameter, so callers either pass limit as
     * well or name offset.
     */
    @GET("players/{id}/media/")
    fun getMediaForPlayer(
        @Path("id") id: Int,
        @Query("limit") limit: Int? = Int.MAX_VALUE,
        @Query("offset") offset: Int
    ): Single<ru.zalvilor.app.domain.Response<Media>>

    @GET("v1/media")
    fun getCombinedMedia(): Single<PlayerMedia>

    @GET("/api/v1/events_announce")
    fun getEvents(): Single<Events>

    @GET("/api/location/")
    fun getLocation(): Single<Location>

    /**
     * Both path values are URL-encoded into their segments, and no Authorization header is sent.
     */
    @GET(" /api/cards/{cardNum}/{customerId}/qr")
    fun getQrCode(
        @Path("cardNum") cardNum: String,
        @Path("customerId") customerId: String,
    ): Single<QrCode>

    /**
     * Returns a bare QrCode, so an error status throws from the suspend call.
     */
    @GET(" /api/cards/{cardNum}/{customerId}/qr")
    suspend fun getQrCodeWithCoroutine(
        @Path("cardNum") cardNum: String,
        @Path("customerId") customerId: String,
    ): QrCode

    @GET("v1/season/list")
    fun getSeasonList(): Single<ListSeasons>

    @GET("v1/partners/")
    fun getMainPartners(): Single<List<Partners>>

    @GET("v1/nearest_games")
    fun getMainGames(): Single<List<Game>>

    /**
     * The query string is fixed in the path and the method takes no arguments, so every call asks
     * for exactly the same URL.
     */
    @GET("v2/standing/?format=json&playoff=1")
    fun getPlayOffMatches(): Single<PlayOffResponse>

    /**
     * The Kotlin parameter page is sent as the offset query. Its null default omits offset, so a
     * call without arguments requests the start of the feed.
     */
    @GET("v1/games/{id}/twitter")
    fun getTwitterForGame(
        @Path("id") gameId: Int,
        @Query("offset") page: Int? = null,
    ): Single<ru.zalvilor.app.domain.Response<StatisticItem.TwitterMessage>>

    @GET("v1/top_players")
    fun getTopPlayers(): Single<TopPlayers>

    @GET("players/")
    fun getAvangardTeam(
        @Query("limit") limit: Int,
    ): Single<ru.zalvilor.app.domain.Response<Player>>

    @GET("v1/statistics/")
    fun getTeam(): Single<List<ShortPlayerStatistics>>

    @GET("managers/")
    fun getManagement(
        @Query("limit") limit: Int,
    ): Single<ru.zalvilor.app.domain.Response<Manager>>

    /**
     * limit defaults to 30. Passing null removes the parameter from the URL.
     */
    @GET("coaches/")
    fun getCoaches(
        @Query("limit") limit: Int? = 30,
    ): Single<Trainers>

    /**
     * Same managers/ path as getManagement, but it filters by id and decodes a single Manager; a
     * null id drops the filter.
     */
    @GET("managers/")
    fun getManager(
        @Query("id") id: Int?,
    ): Single<Manager>

    @GET("managers/{id}/facts")
    fun getManagerFacts(
        @Path("id") id: Int,
    ): Single<ru.zalvilor.app.domain.Response<Fact>>

    @GET("/api/fonbet_mobile_banner/")
    fun isShowBanner(): Single<Banner>

    /**
     * Same endpoint as isShowBanner. As a suspend function that returns the bare Banner, it throws
     * on an error status.
     */
    @GET("/api/fonbet_mobile_banner/")
    suspend fun isShowBannerWithCoroutine(): Banner

    @GET("media_categories")
    fun getAllCategories(): Single<AllCategories>

    @GET("media_categories")
    suspend fun getAllCategoriesWithCoroutine(): AllCategories

    @GET("v1/news/")
    fun getAllNews(): Single<ru.zalvilor.app.domain.Response<News>>

    /**
     * Each null filter is left out of the URL. limit is a non-null Int defaulting to
     * Int.MAX_VALUE, so a limit value is always sent.
     */
    @GET("photoalbums/")
    fun getPhotoAlbums(
        @Query("gameId") gameId: Int? = null,
        @Query("limit") limit: Int = Int.MAX_VALUE,
        @Query("categoryId") categoryId: Int? = null,
        @Query("offset") offset: Int? = null,
    ): Single<ru.zalvilor.app.domain.Response<PhotoAlbumPreview>>

    /**
     * Same photoalbums/ path as getPhotoAlbums. An id query selects one album, which is decoded as
     * a PhotoAlbum rather than as a page of previews.
     */
    @GET("photoalbums/")
    fun getAlbumById(
        @Query("id") albumId: Int,
    ): Single<PhotoAlbum>

    @GET("v1/videos/")
    fun getVideos(
        @Query("gameId") gameId: Int? = null,
        @Query("limit") limit: Int = Int.MAX_VALUE,
        @Query("categoryId") categoryId: Int? = null,
        @Query("offset") offset: Int? = null,
    ): Single<ru.zalvilor.app.domain.Response<Video>>

    /**
     * The Kotlin parameter size is sent as the limit query. Every filter defaults to null and is
     * left out unless the caller passes it.
     */
    @GET("v1/news/")
    fun getNews(
        @Query("limit") size: Int? = null,
        @Query("offset") offset: Int? = null,
        @Query("gameId") gameId: Int? = null,
        @Query("categoryId") categoryId: Int? = null,
    ): Single<ru.zalvilor.app.domain.Response<News>>

    /**
     * Same v1/news/ path as getNews. The id is passed as a String query, and the body is decoded
     * as one News item.
     */
    @GET("v1/news/")
    fun getNewsDetails(
        @Query("id") id: String,
    ): Single<News>

    @GET("api/profile/avatar/")
    @Headers("Content-Type: application/json")
    fun getAvatar(
        @Header("Authorization") token: String,
    ): Single<AvatarBody>

    /**
     * The refresh token travels in the JSON body. No Authorization header is sent, so this works
     * even after the access token has stopped being accepted.
     */
    @POST("/api/auth/refresh_token/")
    fun refreshToken(
        @Body tokenR: RefreshToken,
    ): Single<Token>

    /**
     * Returns Response, so a refresh the server rejects can be told apart from a network failure
     * by checking isSuccessful().
     */
    @POST("/api/auth/refresh_token/")
    suspend fun refreshTokenWithCoroutine(
        @Body tokenR: RefreshToken,
    ): Response<Token>

    @Headers("Content-Type: application/json")
    @POST("api/auth/change_email/")
    fun changeEmail(
        @Header("Authorization") token: String,
        @Body emailChangeBody: ChangeEmailBody,
    ): Single<JsonObject>

    @Headers("Content-Type: application/json")
    @POST("api/profile/change_phone/")
    fun changePhone(
        @Header("Authorization") token: String,
        @Body phoneNew: ChangePhoneBody,
    ): Single<JsonObject>

    @Multipart
    @POST("api/profile/avatar/")
    fun sendAvatar(
        @Part file: MultipartBody.Part,
        @Header("Authorization") token: String,
    ): Single<JsonObject>

    @POST("/api/auth/vk/mobile")
    fun loginVk(
        @Body body: LoginVkBody,
    ): Single<ResponseVkLogin>

    @POST("/api/auth/vk/mobile")
    suspend fun loginVkWithCoroutine(
        @Body body: LoginVkBody,
    ): Response<ResponseVkLogin>

    /**
     * The first step of sign-up. The ResponseForApprove it returns is what verifyAuthCode later
     * posts back.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/auth/registration/")
    fun registration(
        @Body registrationBody: RegistrationBody,
    ): Single<ResponseForApprove>

    /**
     * The first step of password reset. Its ResponseForApprove is what verifyResetCode posts back.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/auth/reset_password/")
    fun resetPassword(
        @Body body: ResetPasswordBody,
    ): Single<ResponseForApprove>

    @POST("api/auth/yandex/mobile")
    fun loginYandex(
        @Body body: LoginYandexBody,
    ): Single<ResponseYandexLogin>

    /**
     * The OAuth token is sent in the query string, not in an Authorization header.
     */
    @GET("info")
    fun getYandexUserInfo(
        @Query("oauth_token") oauthToken: String,
    ): Single<YandexUser>

    @POST("/api/feedback/")
    @Headers("Content-Type: application/json")
    fun sendFeedback(
        @Header("Authorization") header: String,
        @Body feedbackResponse: FeedbackResponse,
    ): Single<JsonObject>

    @GET("/api/child/list")
    fun getChildList(
        @Header("Authorization") token: String,
        @Query("user_id") userId: Int,
    ): Single<List<Child>>

    /**
     * Content-Type is a parameter that defaults to application/json, so callers normally omit it.
     * Passing another value changes the header for that call only.
     */
    @POST("/api/child/create")
    fun createChild(
        @Header("Authorization") token: String,
        @Body childCreate: ChildCreate,
        @Header("Content-Type") type: String = "application/json",
    ): Single<JsonObject>

    @POST("/api/child/delete")
    fun deleteChild(
        @Header("Authorization") token: String,
        @Body deleteChild: ChildDelete,
        @Header("Content-Type") type: String = "application/json",
    ): Single<JsonObject>

    /**
     * Unlike createChild and deleteChild, this method has no Content-Type parameter. The request's
     * content type comes only from the body converter.
     */
    @POST("/api/child/update")
    fun updateChild(
        @Header("Authorization") token: String,
        @Body childBodyUpdate: ChildUpdate,
    ): Single<JsonObject>

    @GET("/api/coockie")
    fun getCookie(
        @Header("Authorization") token: String,
    ): Single<Cookies>

    @GET("/api/coockie")
    suspend fun getCookieWithCoroutine(
        @Header("Authorization") token: String,
    ): Response<Cookies>

    @GET("api/mobile/info/")
    fun checkVersion(): Single<CheckVersion>

    /**
     * The access token is sent as a query parameter. The relative path resolves under the base
     * URL's path.
     */
    @GET("userinfo")
    suspend fun getMailRuUserInfoWithCoroutine(@Query("access_token") accessToken: String): Response<MailRuUser>

    @GET("/api/v1/events_announce")
    suspend fun getShopEvents(): Response<Events>

    @GET("v1/news/")
    suspend fun getNewsWithCoroutine(
        @Query("limit") size: Int? = null,
        @Query("offset") offset: Int? = null,
        @Query("gameId") gameId: Int? = null,
        @Query("categoryId") categoryId: Int? = null,
    ): ru.zalvilor.app.domain.Response<News>

    @GET("v1/news/")
    suspend fun getAllNewsWithCoroutine(): ru.zalvilor.app.domain.Response<News>

    @GET("v1/news/")
    suspend fun getNewsDetailsWithCoroutine(
        @Query("id") id: String,
    ): News

    /**
     * Uses api/games/ while getGameById uses games/, so under the same base URL the two methods
     * reach different URLs.
     */
    @GET("api/games/")
    suspend fun getGameByIdWithCoroutine(
        @Query("id") gameId: Int?,
    ): Response<Game>

    @GET("v2/standing/?format=json&playoff=1")
    suspend fun getTournamentPlayOff(): Response<PlayOffResponse>

    @GET("v1/index_page/")
    fun getMainPage(@Query("transfers") transfers: Int): Single<MainPage>

    /**
     * Decodes the response into ResponseYandexLogin, the same type that
     * saveDataOnYandexWithCoroutine returns.
     */
    @POST("api/auth/mailru/mobile")
    suspend fun saveDataOnMailRuWithCoroutine(
        @Body body: LoginMailRuBody,
    ): Response<ResponseYandexLogin>

    /**
     * Retrofit turns UserId into query text through its string conversion. v, access_token and
     * fields are all required and sent in the query string.
     */
    @GET("users.get")
    fun getVkUserInfo(
        @Query("user_id") userId: UserId,
        @Query("v") v: String,
        @Query("access_token") tokenVk: String,
        @Query("fields") fields: String,
    ): Single<VKUser>

    @GET("api/document/")
    suspend fun getLegalDocumentation(
    ): Response<List<LegalDocumentationResponse>>

    @POST("/api/auth/native_google/auth")
    suspend fun loginGoogleWithCoroutine(@Body body: LogInGoogleBody): Response<Profile>

    @Headers("Content-Type: application/json")
    @POST("/api/auth/login/")
    suspend fun loginWithCoroutine(@Body body: LogInBody): Response<Profile>

    @GET("api/mobile/strings/")
    suspend fun checkingConfigurationsStrings(): ConfigurationsStrings

    /**
     * Both path values are URL-encoded. A '/' inside appVersion is therefore sent as %2F and stays
     * within one path segment.
     */
    @GET("api/v3/info/check_version/{platform}/{app_version}")
    suspend fun checkAppVersion(
        @Path("platform") platform: String,
        @Path("app_version") appVersion: String,
    ): Response<CheckAppVersion>

    @GET("api/mobile/info/android/")
    suspend fun checkingActivityMethodsWithCoroutine(
    ): ActiveMethods

    /**
     * This is one of three api/cities/ requests. This one sends no q and decodes
     * CitiesResponseShop, while the other two decode CitiesResponse.
     */
    @GET("api/cities/")
    suspend fun getCities(): Response<CitiesResponseShop>

    /**
     * A null city drops the q parameter, so the request matches the one getCities() sends with no
     * arguments, but it is decoded as CitiesResponse.
     */
    @GET("api/cities/")
    @Headers("Content-Type: application/json")
    suspend fun getCitiesWithCoroutine(
        @Query("q") city: String?,
    ): Response<CitiesResponse>

    /**
     * The path has a leading slash, so it resolves from the host root. getToken's relative
     * api/auth/token/ points to the same URL only when the base URL has no path after the host.
     */
    @GET("/api/auth/token/")
    fun getRefreshToken(
        @Header("Authorization") token: String,
    ): Single<Token>

    @GET("/api/auth/token/")
    suspend fun getRefreshTokenWithCoroutine(
        @Header("Authorization") token: String,
    ): Response<Token>

    @GET("/api/profile/")
    @Headers("Content-Type: application/json")
    suspend fun loadUserByTokenWithCoroutine(
        @Header("Authorization") token: String,
    ): Response<UserInfo>

    @Headers("Content-Type: application/json")
    @POST("api/auth/change_email/")
    suspend fun changeEmailWithCoroutine(
        @Header("Authorization") token: String,
        @Body emailChangeBody: ChangeEmailBody,
    ): Response<JsonObject>

    @Multipart
    @POST("api/profile/avatar/")
    suspend fun sendAvatarWithCoroutine(
        @Part file: MultipartBody.Part,
        @Header("Authorization") token: String,
    ): Response<JsonObject>

    @Headers("Content-Type: application/json")
    @POST("api/profile/change_phone/")
    suspend fun changePhoneWithCoroutine(
        @Header("Authorization") token: String,
        @Body phoneNew: ChangePhoneBody,
    ): Response<JsonObject>

    @Headers("Content-Type: application/json")
    @POST("api/profile/change_phone/confirm/")
    suspend fun verifyChangePhoneWithCoroutine(
        @Header("Authorization") token: String,
        @Body verifyChangePhoneBody: VerifyChangePhoneBody,
    ): Response<JsonObject>

    @GET("api/games/{id}/lineup")
    suspend fun getLineUpForGameWithCoroutine(
        @Path("id") gameId: Int,
    ): Response<LineUpResponse>

    /**
     * Prefixed with api/ unlike getTimelineForGame, so the two methods reach different URLs under
     * the same base URL.
     */
    @GET("api/v1/games/{id}/timeline")
    suspend fun getTimelineForGameWithCoroutine(
        @Path("id") gameId: Int,
    ): Response<TimelineResponse>

    @GET("api/v3/games/{idGame}/review/")
    suspend fun getGamesReview(@Path("idGame") idGame: Int): Response<GameReview>

    @POST("api/auth/apple/remove_personal")
    suspend fun removeAccount(
        @Header("Authorization") token: String,
        @Body body: RemoveAccountBody,
    ): Response<JsonObject>

    /**
     * Rx form: an error status ends the Single with an error.
     */
    @Headers("Content-Type: application/json")
    @POST("api/auth/setting/user/notification")
    fun setNotificationConfiguration(
        @Header("Authorization") token: String,
        @Body notificationsRequest: NotificationsRequest,
    ): Single<JsonObject>

    @Headers("Content-Type: application/json")
    @POST("api/auth/setting/user/notification")
    suspend fun setNotificationConfigurationWithCoroutine(
        @Header("Authorization") token: String?,
        @Body notificationsRequest: NotificationsRequest?,
    ): JsonObject

    @GET("api/auth/setting/user/notification")
    @Headers("Content-Type: application/json")
    fun getNotificationConfiguration(
        @Header("Authorization") token: String,
        @Query("device_id") deviceId: String,
    ): Single<Notifications>

    /**
     * A null token omits the header, and a null deviceId omits the device_id query.
     */
    @GET("api/auth/setting/user/notification")
    @Headers("Content-Type: application/json")
    suspend fun getNotificationConfigurationWithCoroutine(
        @Header("Authorization") token: String?,
        @Query("device_id") deviceId: String?,
    ): Notifications

    @GET("/api/v2/players/{id}/overall_data/")
    suspend fun getPlayerCardWithCoroutine(@Path("id") id: Int): Response<PlayerCard>

    @GET("/api/v3/players/profile/{id}")
    suspend fun getNewPlayerCardWithCoroutine(@Path("id") id: Int): Response<NewPlayerCard>

    /**
     * Same path as getNewPlayerCardWithCoroutine. It differs only by the internal query parameter,
     * which is sent as internal=1 unless the caller passes another value.
     */
    @GET("/api/v3/players/profile/{id}")
    suspend fun getNewPlayerCardInnerIdWithCoroutine(
        @Path("id") id: Int,
        @Query("internal") internal: Int = 1,
    ): Response<NewPlayerCard>

    /**
     * season_start and season_end are appended after the fixed ?table=true, which gives
     * api/standing/?table=true&season_start=…&season_end=….
     */
    @GET("api/standing/?table=true")
    suspend fun getStandingStatisticsWithCoroutine(
        @Query("season_start") seasonStart: Int,
        @Query("season_end") seasonEnd: Int,
    ): Response<Standing>

    @GET("api/fan_zone/")
    fun getFunCubInfo(): Single<FunClub>

    @GET("api/fan_zone/")
    suspend fun getFunCubInfoWithCoroutine(): FunClub

    /**
     * The coroutine form of getChildList. It returns Response so the caller can inspect an error
     * status.
     */
    @GET("/api/child/list")
    suspend fun getChildListWithCoroutine(
        @Header("Authorization") token: String,
        @Query("user_id") userId: Int,
    ): Response<List<Child>>

    @POST("/api/child/create")
    suspend fun createChildWithCoroutine(
        @Header("Authorization") token: String,
        @Body childCreate: ChildCreate,
        @Header("Content-Type") type: String = "application/json",
    ): Response<JsonObject>

    @POST("/api/child/delete")
    suspend fun deleteChildWithCoroutine(
        @Header("Authorization") token: String,
        @Body deleteChild: ChildDelete,
        @Header("Content-Type") type: String = "application/json",
    ): Response<JsonObject>

    @POST("/api/child/update")
    suspend fun updateChildWithCoroutine(
        @Header("Authorization") token: String,
        @Body childBodyUpdate: ChildUpdate,
    ): Response<JsonObject>

    @GET("api/profile/avatar/")
    @Headers("Content-Type: application/json")
    suspend fun getAvatarWithCoroutine(
        @Header("Authorization") token: String,
    ): AvatarBody

    @Headers("Content-Type: application/json")
    @POST("/api/profile/")
    suspend fun sendProfileWithCoroutine(
        @Header("Authorization") token: String,
        @Body userProfile: UserInfoUser,
    ): Response<JsonObject>

    @GET("/api/tickets/pdf")
    fun getTicketsPdf(@Query("ticket_id") ticket_id: Long): Single<ResponseBody>

    @GET("/api/tickets/wallet")
    fun getTicketsWallet(@Query("ticket_id") ticket_id: Long): Single<ResponseBody>

    /**
     * Unlike most POSTs here, the result is decoded as a JsonArray.
     */
    @POST("/api/tickets/email")
    fun sendTicketToEmail(
        @Header("Authorization") token: String,
        @Body sendEmailBody: SendEmailBody,
    ): Single<JsonArray>

    @GET("api/v3/tickets/season/")
    suspend fun getSeasonTickets(): Response<List<SeasonTicketsPurchase>>

    @POST("/api/auth/loyalty/send_email")
    suspend fun sendQuestionToEmailOnMainWithCoroutine(
        @Body files: MultipartBody,
        @Header("Authorization") token: String,
    ): Response<JsonObject>

    @Headers("Content-Type: application/json")
    @POST("api/profile/change_phone/confirm/")
    fun verifyChangePhone(
        @Header("Authorization") token: String,
        @Body verifyChangePhoneBody: VerifyChangePhoneBody,
    ): Single<JsonObject>

    @POST("api/auth/yandex/mobile")
    suspend fun saveDataOnYandexWithCoroutine(
        @Body body: LoginYandexBody,
    ): Response<ResponseYandexLogin>

    @GET("info")
    suspend fun getYandexUserInfoWithCoroutine(
        @Query("oauth_token") oauthToken: String?,
    ): Response<YandexUser>

    /**
     * event_type is sent as plain query text. Its allowed values appear to be those listed by
     * getDailyScheduleTypeWithCoroutines.
     */
    @GET("api/v3/fan_zone/events")
    suspend fun getDailyScheduleByTypeWithCoroutine(
        @Query("event_type") eventType: String,
    ): DailyScheduleResponse

    @GET("api/v3/fan_zone/events/types")
    suspend fun getDailyScheduleTypeWithCoroutines(): List<DailyScheduleType>

    @GET("api/v3/fan_zone/events/types")
    fun getDailyScheduleType(): Single<List<DailyScheduleType>>

    @GET("api/v3/fan_zone/events")
    fun getDailyScheduleByType(@Query("event_type") eventType: String): Single<DailyScheduleResponse>

    /**
     * Has a trailing slash, unlike the banners path of getMainPageBanners, so the two methods
     * request different URLs.
     */
    @GET("banners/")
    suspend fun getMainPageBannersWithCoroutine(): Banners

    @GET("banners/")
    suspend fun getMainPageBannerTimerWithCoroutine(@Query("has_event") has_event: Int): BannerTimer

    @GET("api/v3/players/gdrive/")
    suspend fun getMainPageGdrivePlayersWithCoroutine(): GDrivePlayers

    @GET("nearest_games/")
    suspend fun getMainPageNearestGamesWithCoroutine(@Query("mobile") mobile: Int = 1): NearestGames

    /**
     * The period values are required non-null Ints, so they are always sent. mobile defaults to 1.
     */
    @GET("api/transfer_players/")
    suspend fun getTransferPlayersWithCoroutine(
        @Query("transfers_period_start")
        transfers_period_start: Int,
        @Query("transfers_period_end")
        transfers_period_end: Int,
        @Query("mobile")
        mobile: Int = 1,
    ): TransferList

    @GET("api/v3/players/top/")
    @Headers("mobile:1")
    suspend fun getTopPlayerV3WithCoroutines(): TopPlayersType

    @GET("events_announce/")
    suspend fun getMainPageEventsAnnounceWithCoroutines(): Events

    @GET("main_news/")
    suspend fun getMainPageMainNewsWithCoroutine(@Query("limit") limit: Int): List<News>

    @GET("media/")
    suspend fun getMainPageMediaWithCoroutine(@Query("limit") limit: Int): MediaList

    @GET("news/")
    suspend fun getMainPageNewsListWithCoroutine(@Query("limit") limit: Int): NewsList

    @GET("v2/partners/")
    suspend fun getMainPagePartnersWithCoroutine(): List<Partners>

    @GET("/api/mobile_banners/")
    fun getLoyaltyBanners(): Single<List<LoyaltyBanner>>

    @GET("/api/mobile_banners/")
    suspend fun getLoyaltyBannersWithCoroutine(): List<LoyaltyBanner>

    /**
     * place defaults to mobileapp_top, so a call without arguments always names that placement.
     */
    @GET("banners/")
    suspend fun getTopMainPageBannersWithCoroutine(
        @Query("place") place: String = "mobileapp_top",
    ): TopMainPageBanner

    @GET("api/v3/players/top/")
    @Headers("mobile:1")
    fun getTopPlayerV3(): Single<TopPlayersType>

    /**
     * The HawkTokenRequest travels in the body, and no Authorization header is sent.
     */
    @POST("/api/auth/token/actual")
    fun getActualToken(
        @Body hawkTokenRequest: HawkTokenRequest,
    ): Single<ActualTokenWrapper>

    @POST("/api/auth/token/actual")
    suspend fun getActualTokenWithCoroutine(
        @Body hawkTokenRequest: HawkTokenRequest,
    ): Response<ActualTokenWrapper>

    /**
     * Path-only request. The Response result lets a caller that polls repeatedly handle error
     * statuses without catching exceptions.
     */
    @GET("api/v3/games/{id}/score/")
    suspend fun updateGameNowScore(@Path("id") idGame: Int): Response<UpdateGameNowScoreResponse>
}
