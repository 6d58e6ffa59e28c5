/*
 * Asks ApiFactory.service whether to show the banner and passes its answer through.
 */
package ru.zalvilor.app.data.gateway

import ru.zalvilor.app.data.api.ApiFactory

object BannerGateway {
    private val api = ApiFactory.service

    fun isShowBanner() = api.isShowBanner()
}
