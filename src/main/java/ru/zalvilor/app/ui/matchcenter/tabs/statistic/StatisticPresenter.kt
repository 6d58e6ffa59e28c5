/*
 * Loads match statistics for one game and sends the results to its view through Moxy's viewState.
 * On the first view attach it checks connectivity once and then either starts a load or reports an
 * error. Later attaches reuse the presenter and the recorded view state and do not reload.
 * loadData chooses an interactor by the game's timing and wires progress, success and error into
 * the view.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.statistic

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

import com.arellomobile.mvp.InjectViewState

import ru.zalvilor.app.domain.globalReload
import ru.zalvilor.app.domain.games.Game
import ru.zalvilor.app.domain.statistic.GetStatisticForFeatureGameInteractor
import ru.zalvilor.app.domain.statistic.GetStatisticForNowGameInteractor
import ru.zalvilor.app.domain.statistic.GetStatisticForPastGameInteractor
import ru.zalvilor.app.ui.common.ReactivePresenter

import timber.log.Timber

@InjectViewState
class StatisticPresenter(
    private val game: Game,
    val context: Context
) : ReactivePresenter<StatisticView>() {

    /**
     * Moxy runs this only for the first view attached to the presenter, so recreating the fragment
     * does not check the network or load again.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        if (isInternetAvailable(context))
            loadData()
        else
            viewState.error()
    }

    fun loadData() {
        // isFuture is tested before isNow, so a game matching both takes the future branch;
        // anything else counts as past.
        val single = when {
            game.isFuture() -> GetStatisticForFeatureGameInteractor.execute(game)
            game.isNow() -> GetStatisticForNowGameInteractor.execute(game)
            else -> GetStatisticForPastGameInteractor.execute(game)
        }

        // Because of the safe calls, a null from the interactor ends the chain with no view
        // callback. Each failure shows the error and logs it, and retry() then resubscribes so the
        // query runs again.
        single?.asyncQuery()
            ?.bindProgress { viewState.progress(it) }
            ?.globalReload()
            ?.doOnNext { viewState.statisticLoaded(it) }
            ?.doOnError {
                viewState.error()
                Timber.e(it)
            }
            ?.retry()
            ?.subscribe()
            ?.untilDestroy()
    }

    private fun isInternetAvailable(context: Context): Boolean {
        val connectivityManager = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo

        // A null activeNetworkInfo means no default network, which counts as offline.
        return activeNetwork != null && activeNetwork.isConnected
    }
}
