/*
 * Groups the main page sections into one immutable value; each property is non-null, so an empty
 * section is an empty collection.
 */
package ru.zalvilor.app.domain

import ru.zalvilor.app.domain.events_announce.Event
import ru.zalvilor.app.domain.games.Game
import ru.zalvilor.app.domain.news.News
import ru.zalvilor.app.domain.partners.Partners
import ru.zalvilor.app.domain.shop.Banner
import ru.zalvilor.app.domain.team.Media
import ru.zalvilor.app.domain.team.TopPlayer
import ru.zalvilor.app.domain.transfers.Transfer

/**
 * event_announces is a Set, so events that are equal by Event's equals collapse into one entry.
 */
data class MainPage(
    val gdrive_players: List<TopPlayer>,
    val partners: List<Partners>,
    val nearest_games : List<Game>,
    val media_list: List<Media>,
    val event_announces: Set<Event>,
    val top_players: List<TopPlayer>,
    val news_list: List<News>,
    val main_news: List<News>,
    val banners_list: List<Banner>,
    val transfer_player: List<Transfer>
)
