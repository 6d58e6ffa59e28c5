/*
 * Presenter for the incoming-transfers tab: it fetches transfers for the season held in the shared
 * TransferFragment.SEASON on the IO scheduler and hands them to the view on the main thread. Every
 * fetch first checks connectivity and reports an error instead when offline. selectSeason must
 * update TransferFragment.SEASON before refresh, because getTransfers reads it at call time. The
 * season list comes through a Paginator whose page lambda ignores pageNumber and pageSize, so each
 * request fetches the whole list.
 */
package ru.zalvilor.app.ui.transfer.mvp

import android.content.Context
import android.net.ConnectivityManager

import com.arellomobile.mvp.InjectViewState

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import ru.zalvilor.app.data.gateway.SeasonGateway
import ru.zalvilor.app.data.gateway.TransfersGateway
import ru.zalvilor.app.domain.seasons.Season
import ru.zalvilor.app.ui.common.Paginator
import ru.zalvilor.app.ui.common.ReactivePresenter
import ru.zalvilor.app.ui.transfer.TransferFragment

@InjectViewState
class TransferInTabPresenter(val context: Context) : ReactivePresenter<TransferInView>() {

    private var selectedSeason: Season? = Season(2023, 2024, "2023/2024")

    // Loaded seasons are passed to the view; load errors are reported through onError
    private val paginatorSeasons = Paginator<Season>(
        10,
        { pageNumber, pageSize -> SeasonGateway.getSeasons().map { it.list_season } },
        { error -> viewState.onError() },
        { _, error -> viewState.onError() },
        { },
        { _, _ -> },
        { _, data, _ -> viewState.seasonsLoaded(data) },
        { }
    )

    /**
     * Runs once for the presenter, when the first view attaches, so transfers load without any
     * user action.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadNextPage()
    }

    /**
     * Returns false when there is no active network (activeNetworkInfo is null) or when it is not
     * connected.
     */
    private fun isInternetAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    /**
     * Unlike loadNextPage, the offline branch also sends inProgress(false) before the error.
     */
    fun refresh() {
        if (isInternetAvailable(context)) {
            getTransfers()
        } else {
            viewState.inProgress(false)
            viewState.onError()
        }
    }

    fun loadNextPage() {
        if (isInternetAvailable(context)) {
            getTransfers()
        } else {
            viewState.onError()
        }
    }

    /**
     * Choosing the season already in TransferFragment.SEASON only clears selectedSeason;
     * otherwise, picking 2022/2023 labels the view "2022-2023". Either way, refresh fetches
     * TransferFragment.SEASON.
     */
    fun selectSeason(season: Season) {
        if (season == TransferFragment.SEASON)
            selectedSeason = null
        else {
            selectedSeason = season
            TransferFragment.SEASON = season
            viewState.setTextView("${season.start_year}-${season.end_year}")
        }
        refresh()
    }

    fun showSeasonDialog() {
        paginatorSeasons.refreshAll()
    }

    /**
     * A success always goes out with isLastPage false; a failure turns progress off before
     * reporting the error.
     */
    fun getTransfers() {
        val disposable = TransfersGateway.getTransferPlayers(
            TransferFragment.SEASON.start_year.toString(),
            TransferFragment.SEASON.end_year.toString(),
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { transfers -> viewState.transfersLoaded(transfers.in_transfer, false) },
                { error ->
                    viewState.inProgress(false)
                    viewState.onError()
                }
            )
        disposable.untilDestroy()
    }
}
