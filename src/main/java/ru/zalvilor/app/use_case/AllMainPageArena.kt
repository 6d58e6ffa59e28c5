/*
 * Bundles the arena main page data into one value with display switches.
 */
package ru.zalvilor.app.use_case

import ru.zalvilor.app.domain.games.Game
import ru.zalvilor.app.domain.main_package_arena.billboard_arena.Billboard
import ru.zalvilor.app.domain.main_package_arena.fun_club.FunClub

/**
 * Fan club and nearest match are nullable; every flag defaults to true except isShowNativeTickets.
 */
data class AllMainPageArena(
    val billboardsToday: List<Billboard>,
    val nearestGames: List<Game>,
    val events: List<Billboard>,
    val fanClubInfo: FunClub?,
    val nearestMatchBillboard: Billboard?,
    val isShowFood: Boolean = true,
    val isShowNewMatchCenterMain: Boolean = true,
    val isShowStoriesArena: Boolean = true,
    val isShowNativeTickets: Boolean = false
)
