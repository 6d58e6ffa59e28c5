/*
 * Passes the arena list request straight to ApiFactory.service, adding nothing.
 */
package ru.zalvilor.app.data.gateway

import ru.zalvilor.app.data.api.ApiFactory

object ArenasGateway {
    private val api = ApiFactory.service

    fun getArenasList() = api.getArenas()
}
