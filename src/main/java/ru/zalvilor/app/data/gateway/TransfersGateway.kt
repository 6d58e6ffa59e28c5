/*
 * Fetches the transfer players for a season range from ApiFactory.service.
 */
package ru.zalvilor.app.data.gateway

import io.reactivex.Single
import ru.zalvilor.app.data.api.ApiFactory
import ru.zalvilor.app.domain.transfers.TransferPlayers

object TransfersGateway {
    val api = ApiFactory.service

    /**
     * Both strings must be decimal integers. Integer.parseInt throws NumberFormatException on
     * input such as "2019/20", and it does so before any request is built.
     */
    fun getTransferPlayers(season_start: String, season_end: String): Single<TransferPlayers>{
        return api.getTransferPlayers(Integer.parseInt(season_start),Integer.parseInt(season_end))
    }
}
