/*
 * Billboard requests forwarded to GDriveApiService with no caching or mapping. getAllBillboard and
 * getTypes return the Response wrapper, so their callers check status; the rest hand back parsed
 * Billboard values directly.
 */
package ru.zalvilor.app.data_source

import retrofit2.Response

import ru.zalvilor.app.data.api.GDriveApiService
import ru.zalvilor.app.domain.main_package_arena.billboard_arena.Billboard
import ru.zalvilor.app.domain.main_package_arena.billboard_arena.BillboardTypes
import ru.zalvilor.app.domain.main_package_arena.billboard_arena.Billboards

class GDriveRemoteDataSource(private val apiService: GDriveApiService) {

    suspend fun getSevenBillboards(): List<Billboard> {
        return apiService.getSevenBillboardsWithCoroutine()
    }

    suspend fun getAllBillboard(): Response<Billboards> {
        return apiService.getAllBillboardWithCoroutine()
    }

    /**
     * Returns only the list, with no status to inspect.
     */
    suspend fun getAllBillboardToday(): List<Billboard> {
        return apiService.getBillboardTodayWithCoroutine()
    }

    /**
     * typeId selects the category; the ids come from getTypes.
     */
    suspend fun getBillboardsTypes(typeId: Int): List<Billboard> {
        return apiService.getBillboardsTypesWithCoroutine(typeId)
    }

    /**
     * Calls getNearestMatchWithCoroutine, while getNearestMatchBillboard calls a different service
     * method.
     */
    suspend fun getNearestMatch(): Billboard {
        return apiService.getNearestMatchWithCoroutine()
    }

    /**
     * Supplies the type ids that getBillboardsTypes takes.
     */
    suspend fun getTypes(): Response<List<BillboardTypes>> {
        return apiService.getTypesWithCoroutine()
    }

    suspend fun getNearestMatchBillboard(): Billboard {
        return apiService.getNearestMatchBillboard()
    }

    /**
     * eventId is sent as given and returns one Billboard.
     */
    suspend fun getEventById(eventId: Int): Billboard {
        return apiService.getEventByIdWithCoroutine(eventId)
    }
}
