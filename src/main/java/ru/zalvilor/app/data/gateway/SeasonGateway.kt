/*
 * Fetches the season list from ApiFactory.service and returns its answer unchanged.
 */
package ru.zalvilor.app.data.gateway

import ru.zalvilor.app.data.api.ApiFactory

object SeasonGateway {
    private val api = ApiFactory.service

    fun getSeasons() = api.getSeasonList()
}
