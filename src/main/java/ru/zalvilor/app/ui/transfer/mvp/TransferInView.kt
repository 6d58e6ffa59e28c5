/*
 * Commands TransferInTabPresenter sends its screen, all routed through `TransferInView$$State`,
 * which queues and replays them.
 */
package ru.zalvilor.app.ui.transfer.mvp

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.seasons.Season
import ru.zalvilor.app.domain.transfers.Transfer

interface TransferInView:MvpView{
    fun showNoData()
    fun onError()
    fun clearList()
    fun seasonsLoaded(seasons: List<Season>)
    fun inProgress(inProgress: Boolean)
    /**
     * The presenter always passes isLastPage as false.
     */
    fun transfersLoaded(transfers: List<Transfer>, isLastPage: Boolean)
    fun setTextView(text: String)
}
