/*
 * Passes standings and play-off requests to ApiFactory.service and returns its Singles unchanged;
 * getDivisions reads the standings statistics endpoint.
 */
package ru.zalvilor.app.data.gateway

import io.reactivex.Single
import ru.zalvilor.app.data.api.ApiFactory
import ru.zalvilor.app.domain.tournament.PlayOffResponse
import ru.zalvilor.app.domain.tournament.Standing

object TournamentGateway {

    private val api = ApiFactory.service

    fun getDivisions(): Single<Standing> {
        return api.getStandingStatistics()
    }

    fun getPlayOff(): Single<PlayOffResponse>{
        return api.getPlayOffMatches()
    }
}
