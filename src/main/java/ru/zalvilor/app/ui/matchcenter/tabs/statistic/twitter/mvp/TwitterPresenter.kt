/*
 * Loads Twitter messages for one game page by page through a Paginator and reports the outcome to
 * the view state. onFirstViewAttach triggers the first load, loadNextPage asks for more and
 * refresh restarts through refreshAll. The Paginator callbacks translate loading, failures and
 * results into inProgress, showError and dataLoaded calls.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.statistic.twitter.mvp

import android.content.Context
import com.arellomobile.mvp.InjectViewState
import ru.zalvilor.app.data.gateway.GamesGateway
import ru.zalvilor.app.domain.statistic.StatisticItem
import ru.zalvilor.app.extensions.isInternetAvailable
import ru.zalvilor.app.ui.common.Paginator
import ru.zalvilor.app.ui.common.ReactivePresenter
import timber.log.Timber

@InjectViewState
class TwitterPresenter(private val gameId: Int, private val context: Context) : ReactivePresenter<TwitterMvpView>() {
    val paginator: Paginator<StatisticItem.TwitterMessage>

    init {
        paginator = Paginator(
                pageSize = 10,
                dataSource = { i: Int, _: Int ->
                    GamesGateway.getTwitterMessages(gameId, i).map { it.results }
                },
                onFirstPageError = {
                    Timber.e(it)
                    viewState.showError(show = true)
                },
                onNextPageError = { _, e ->
                    Timber.e(e)
                    viewState.inProgress(false)
                },
                onFirstPageInLoading = {
                    viewState.inProgress(it)
                },
                onNextPageInLoading = { _, _ ->

                },
                onDataLoaded = { _, data, isLastPage ->
                    viewState.inProgress(false)
                    viewState.showError(false)
                    viewState.dataLoaded(data, isLastPage)
                },
                onClearData = {

                }
        )
    }

    fun refresh() {
        paginator.refreshAll()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadData()
    }

    fun loadData() {
        // Only this path checks connectivity; offline it shows the error instead of requesting a
        // page, while loadNextPage requests directly.
        if (!context.isInternetAvailable()) {
            viewState.showError(show = true)
        } else {
            paginator.loadPage()
        }
    }

    fun loadNextPage() {
        paginator.loadPage()
    }

}
