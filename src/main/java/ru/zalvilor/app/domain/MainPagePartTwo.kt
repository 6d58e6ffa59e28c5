/*
 * Groups seven collections for one main-page screen into a single immutable value: players,
 * partners, games, media, events, news and banners.
 */
package ru.zalvilor.app.domain

import ru.zalvilor.app.domain.events_announce.Event
import ru.zalvilor.app.domain.games.Game
import ru.zalvilor.app.domain.news.News
import ru.zalvilor.app.domain.partners.Partners
import ru.zalvilor.app.domain.shop.Banner
import ru.zalvilor.app.domain.team.Media
import ru.zalvilor.app.domain.team.TopPlayer

/**
 * event_announces alone is a Set, so equal events are held only once.
 */
data class MainPagePartTwo (
    val gdrive_players: List<TopPlayer>,
    val partners: List<Partners>,
    val nearest_games:List<Game>,
    val media_list:List<Media>,
    val event_announces:Set<Event>,
    val news_list:List<News>,
    val banners_list:List<Banner>
)
