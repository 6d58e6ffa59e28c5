/*
 * Callbacks a view implements to receive season ticket details, or the name and error text of a
 * failed request.
 */
package ru.zalvilor.app.ui.profile_new.orders.tabs.season_tickets.inner_season_tickets.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.season_tickets.SeasonTicketInfo

interface InnerSeasonTicketsMvpView: MvpView {

    fun onLoadSeasonTicketsInfo(seasonTicketInfo: List<SeasonTicketInfo>)

    fun onError(nameRequest: String, error: String)

}
