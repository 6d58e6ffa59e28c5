/*
 * Gathers everything the main page shows into one data class: several news lists, transfers,
 * billboards, shop catalogs, players, partners, games, media, event announcements and banners,
 * plus on/off switches for parts of the page.
 */
package ru.zalvilor.app.domain

import ru.zalvilor.app.domain.banner.TopBanner
import ru.zalvilor.app.domain.events_announce.Event
import ru.zalvilor.app.domain.games.Game
import ru.zalvilor.app.domain.main_package_arena.billboard_arena.Billboard
import ru.zalvilor.app.domain.news.News
import ru.zalvilor.app.domain.partners.Partners
import ru.zalvilor.app.domain.shop.Banner
import ru.zalvilor.app.domain.shop.Catalog
import ru.zalvilor.app.domain.team.GDrivePlayers
import ru.zalvilor.app.domain.team.Media
import ru.zalvilor.app.domain.team.TopPlayersType
import ru.zalvilor.app.domain.transfers.Transfer

/**
 * Most properties are var, so they can be reassigned after construction. The five Boolean flags
 * have defaults (isShowFonbetBanner false, the other four true), so callers may leave them out.
 * event_announces is a Set, so equal events are kept only once.
 */
data class AllMainPage(
    var main_news: List<News>,
    val transfer_player: List<Transfer>,
    var allNews: Response<News>,
    var topPlayersType: TopPlayersType,
    var billboards: List<Billboard>,
    val shopCatalogs: List<Catalog>,
    var gdrive_players: GDrivePlayers,
    var partners: List<Partners>,
    var nearest_games: List<Game>,
    var media_list: List<Media>,
    var event_announces: Set<Event>,
    var news_list: List<News>,
    var banners_list: List<Banner>,
    val isShowFonbetBanner: Boolean = false,
    var top_main_banner: List<TopBanner>,
    var isShowStanding: Boolean = true,
    var isShowNewMatchCenterMain: Boolean = true,
    var isShowNativeTicketsMain: Boolean = true,
    var enablePersonalOrders: Boolean = true,
)
