/*
 * Screen state that holds the list of season ticket details as loading, success or error.
 */
package ru.zalvilor.app.ui.profile_new.orders.tabs.season_tickets.inner_season_tickets.mvp

import ru.zalvilor.app.domain.season_tickets.SeasonTicketInfo
import ru.zalvilor.app.ui.main_page.mvp.DataState

data class InnerSeasonTicketsViewState(
    val seasonTicketsInfo: DataState<List<SeasonTicketInfo>>
)
