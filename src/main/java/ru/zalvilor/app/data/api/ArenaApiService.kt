/*
 * Describes arena endpoints: top players, fan zone events, game reviews and the loyalty catalog.
 * Most calls return RxJava Single, which emits once and signals HTTP or parse failure through
 * onError. getGamesReview is a suspend function that returns the body directly and throws on a
 * non-2xx response.
 */
package ru.zalvilor.app.data.api

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query
import ru.zalvilor.app.domain.main_package_arena.daily_schedule.DailyScheduleResponse
import ru.zalvilor.app.domain.main_package_arena.daily_schedule.DailyScheduleType
import ru.zalvilor.app.domain.main_package_arena.fun_club.FunClub
import ru.zalvilor.app.domain.main_package_arena.timetable.Timetable
import ru.zalvilor.app.domain.match_center.GameReview
import ru.zalvilor.app.domain.privileges.ContainerProductForPoints
import ru.zalvilor.app.domain.team.TopPlayersType

interface ArenaApiService {
    /**
     * The leading slash makes this resolve from the host root, ignoring any path in the base URL.
     * The token string is sent as-is in the Authorization header.
     */
    @GET("/api/auth/loyalty/catalog")
    fun getCatalogProduct(
        @Header(value = "Authorization") token: String,
        @Query(value = "sortField") sortField: String
    ): Single<MutableList<ContainerProductForPoints>>

    @GET("api/v2/top_players/")
    fun getTopPlayerStage(): Single<TopPlayersType>

    /**
     * Adds a fixed "mobile: 1" header to every call of this endpoint.
     */
    @GET("api/v3/players/top/")
    @Headers("mobile:1")
    fun getTopPlayerV3(): Single<TopPlayersType>

    @GET("api/fan_zone/events/")
    fun getFanZoneEvents(): Single<Timetable>

    @GET("api/fan_zone/")
    fun getFunCubInfo(): Single<FunClub>

    @GET("api/v3/games/{idGame}/review/")
    suspend fun getGamesReview(
        @Path("idGame") idGame: Int,
    ): GameReview

    @GET("api/v3/fan_zone/events/types")
    fun getDailyScheduleType() : Single<MutableList<DailyScheduleType>>

    /**
     * If eventType is null, Retrofit leaves out event_type entirely, so the request goes without
     * the filter.
     */
    @GET("api/v3/fan_zone/events")
    fun getDailyScheduleByType(
        @Query("event_type") eventType: String?
    ) : Single<DailyScheduleResponse>
}
