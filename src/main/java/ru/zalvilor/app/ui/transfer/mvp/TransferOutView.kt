/*
 * Calls the outgoing-transfer screen accepts: label text, transfers with a last-page flag,
 * progress toggling, a season list, clearing, errors and an empty state.
 */
package ru.zalvilor.app.ui.transfer.mvp

import com.arellomobile.mvp.MvpView
import ru.zalvilor.app.domain.seasons.Season
import ru.zalvilor.app.domain.transfers.Transfer

interface TransferOutView : MvpView {
    fun setTextView(text: String)

    fun transfersLoaded(transfers: List<Transfer>, isLastPage: Boolean)

    fun inProgress(inProgress: Boolean)

    fun seasonsLoaded(seasons: List<Season>)

    fun clearList()

    fun onError()

    fun showNoData()
}
