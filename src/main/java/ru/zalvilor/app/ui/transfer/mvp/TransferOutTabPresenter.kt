/*
 * Presenter for the outgoing-transfer tab: it checks connectivity, fetches transfers for the
 * season held in TransferFragment.SEASON, and pushes results, progress and errors to the view
 * state. Both refresh and loadNextPage lead to the same getTransfers call, and the first load runs
 * when the first view attaches. Picking a season first updates the shared TransferFragment.SEASON
 * and the label, then refreshes, so the fetch sees the new season. Season choices come from a
 * separate paginator whose results go to seasonsLoaded.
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
class TransferOutTabPresenter(val context: Context) : ReactivePresenter<TransferOutView>() {

    private var selectedSeason: Season? = Season(2023, 2024, "2023/2024")

    /**
     * Page size is 10, but the fetch ignores page and pageSize and returns list_season whole. The
     * data callback passes seasons to the view; load errors are reported through onError.
     */
    private val paginatorSeasons = Paginator<Season>(
        10,
        { page: Int, pageSize: Int -> SeasonGateway
            .getSeasons()
            .map { result -> result.list_season } },
        { viewState.onError() },
        { _, _ -> viewState.onError() },
        { },
        { _, _ -> },
        { _, data, _ -> viewState.seasonsLoaded(data) },
        { }
    )

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadNextPage()
    }

    /**
     * Returns false when there is no active network, so callers report onError without starting a
     * request.
     */
    private fun isInternetAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }


    /**
     * Unlike loadNextPage, the offline path also turns the progress indicator off before the
     * error.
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
     * Re-selecting the season already in TransferFragment.SEASON leaves the label untouched, and
     * either way refresh refetches. For Season(2023, 2024, ...) the label reads 2023-2024.
     */
    fun selectSeason(season: Season) {
        if (season == TransferFragment.SEASON) {
            selectedSeason = null
        } else {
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
     * Reads the season from TransferFragment.SEASON, runs the request on the IO scheduler and
     * delivers on the main thread; success passes only out_transfer, with isLastPage always false.
     */
    fun getTransfers() {
        TransfersGateway
            .getTransferPlayers(TransferFragment.SEASON.start_year.toString(), TransferFragment.SEASON.end_year.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { players ->
                    viewState.transfersLoaded(players.out_transfer, false)
                },
                { _ ->
                    viewState.inProgress(false)
                    viewState.onError()

                }
            ).untilDestroy()
    }

}
