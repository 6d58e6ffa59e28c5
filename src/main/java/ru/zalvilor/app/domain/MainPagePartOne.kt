/*
 * Bundles one portion of main page data, mixing lists with required single values such as the
 * banner timer.
 */
package ru.zalvilor.app.domain

import ru.zalvilor.app.domain.banner_timer.BannerTimer
import ru.zalvilor.app.domain.main_package_arena.billboard_arena.Billboard
import ru.zalvilor.app.domain.news.News
import ru.zalvilor.app.domain.shop.Catalog
import ru.zalvilor.app.domain.team.TopPlayersType
import ru.zalvilor.app.domain.transfers.Transfer

/**
 * main_news and transfer_player share MainPage's types, while allNews comes wrapped in Response.
 */
data class MainPagePartOne(
    val main_news : List<News>,
    val transfer_player : List<Transfer>,
    val timer_banners : BannerTimer,
    val allNews : Response<News>,
    val topPlayersType: TopPlayersType,
    val billboards : List<Billboard>,
    val shopCatalogs : List<Catalog>
)
