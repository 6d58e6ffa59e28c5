/*
 * Builds the arena main page by running five repository requests in parallel and merging their
 * results into one AllMainPageArena, which calling the instance returns once all requests finish.
 */
package ru.zalvilor.app.use_case

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

import ru.zalvilor.app.repository.FanZoneRepository
import ru.zalvilor.app.repository.GDriveRepository
import ru.zalvilor.app.repository.GamesRepository

class GetMainPageArenaUseCase(
    private val gamesRepository: GamesRepository,
    private val gDriveRepository: GDriveRepository,
    private val fanZoneRepository: FanZoneRepository,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * Inside coroutineScope, a failure in any async request cancels the other requests and is
     * rethrown to the caller, so no partial result is ever returned.
     */
    private suspend fun collectData(): AllMainPageArena = coroutineScope {
        val billboardsTodayDeferred = async { gDriveRepository.getAllBillboardToday() }
        val nearestGamesDeferred = async { gamesRepository.getMainPageNearestGames() }
        val eventsDeferred = async { gDriveRepository.getAllBillboard() }
        val fanClubInfoDeferred = async { fanZoneRepository.getFunClubInfo() }
        val nearestMatchBillboardDeferred = async { gDriveRepository.getNearestMatchBillboard() }
        // Started alongside the others but its result is not used here
        val fanZoneDailyScheduleTypeDeferred = async {
            // The scope still waits for this request before returning, and a failure here fails
            // the whole call.
            fanZoneRepository.getDailyScheduleType()
        }

        // A null results list, null response body or null events list becomes an empty list.
        AllMainPageArena(
            billboardsToday = billboardsTodayDeferred.await(),
            nearestGames = nearestGamesDeferred.await().results ?: emptyList(),
            events = eventsDeferred.await().body()?.events ?: emptyList(),
            fanClubInfo = fanClubInfoDeferred.await(),
            nearestMatchBillboardDeferred.await(),
        )
    }

    suspend operator fun invoke() = collectData()
}
