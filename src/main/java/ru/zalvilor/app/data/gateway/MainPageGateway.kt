/*
 * Forwards each main-page request to the shared service from ApiFactory and returns that call's
 * result unchanged; several methods fix their arguments here.
 */
package ru.zalvilor.app.data.gateway

import ru.zalvilor.app.data.api.ApiFactory

object MainPageGateway {
    val api = ApiFactory.service
    val apiBanner = ApiFactory.serviceBannerTimer

    fun getMainPage(transfers: Int) = api.getMainPage(transfers)

    fun getMainPageMainNews() = api.getMainPageMainNews(1)

    fun getMainPageNewsList() = api.getMainPageNewsList(7)

    fun getMainPageNearestGames() = api.getMainPageNearestGames()

    fun getMainPageEventsAnnounce() = api.getMainPageEventsAnnounce()

    fun getMainPageTopPlayers() = api.getMainPageTopPlayers()

    /**
     * Always sends the fixed values "desc" and 1, so callers cannot change them.
     */
    fun getMainPageGdrivePlayers() = api.getMainPageGdrivePlayers("desc", 1)

    fun getMainPageMedia() = api.getMainPageMedia(7)

}
