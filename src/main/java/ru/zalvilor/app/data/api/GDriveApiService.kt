/*
 * Describes event billboard endpoints under "afisha", mostly declared twice: once as a suspend
 * function and once as an RxJava Single. Suspend functions that return a bare type throw on
 * non-2xx responses. Those returning Response let the caller inspect the status. Paths are
 * relative, so the full URL depends on the base URL of the Retrofit that creates this service.
 */
package ru.zalvilor.app.data.api

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import ru.zalvilor.app.domain.main_package_arena.billboard_arena.Billboard
import ru.zalvilor.app.domain.main_package_arena.billboard_arena.BillboardTypes
import ru.zalvilor.app.domain.main_package_arena.billboard_arena.Billboards

interface GDriveApiService {
    @GET("afisha")
    suspend fun getSevenBillboardsWithCoroutine(): List<Billboard>

    @GET("afisha/all")
    suspend fun getAllBillboardWithCoroutine(): Response<Billboards>

    @GET("afisha/today")
    suspend fun getBillboardTodayWithCoroutine(): List<Billboard>

    /**
     * The eventId fills the path segment, so 12 requests "afisha/12".
     */
    @GET("afisha/{eventId}")
    suspend fun getEventByIdWithCoroutine(@Path("eventId") eventId: Int): Billboard

    @GET("afisha/types")
    suspend fun getTypesWithCoroutine(): Response<List<BillboardTypes>>

    /**
     * "afisha/nearest" is also declared by getNearestMatch and getNearestMatchWithCoroutine with
     * the same result type.
     */
    @GET("afisha/nearest")
    suspend fun getNearestMatchBillboard(): Billboard

    /**
     * Unlike "afisha/types", which lists the types, this returns the billboards for one type, e.g.
     * typeId 4 becomes "afisha/types/4".
     */
    @GET("afisha/types/{type_id}")
    suspend fun getBillboardsTypesWithCoroutine(@Path("type_id") typeId: Int): List<Billboard>

    @GET("afisha/nearest")
    fun getNearestMatch(): Single<Billboard>

    @GET("afisha/types")
    fun getTypes(): Single<List<BillboardTypes>>

    @GET("afisha/today")
    fun getBillboardToday(): Single<List<Billboard>>

    @GET("afisha/all")
    fun getAllBillboard(): Single<Billboards>

    @GET("afisha")
    fun getSevenBillboards(): Single<List<Billboard>>

    @GET("afisha/types/{type_id}")
    fun getBillboardsTypes(@Path("type_id") typeId: Int): Single<List<Billboard>>

    @GET("afisha/{eventId}")
    fun getEventById(@Path("eventId") eventId: Int): Single<Billboard?>

    @GET("afisha/nearest")
    suspend fun getNearestMatchWithCoroutine(): Billboard
}
