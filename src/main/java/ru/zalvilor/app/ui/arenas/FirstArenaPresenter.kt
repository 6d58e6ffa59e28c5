/*
 * Loads arena info for the first arena tab and sends it to the view through Moxy's viewState. The
 * first attach starts a load, and loadNextPage checks connectivity before asking the paginator,
 * reporting an error if offline. The paginator's loader wraps the single ArenasInfo from
 * ArenasGateway in a one-element list, so data[0] is that info.
 */
package ru.zalvilor.app.ui.arenas

import android.content.Context
import android.net.ConnectivityManager

import com.arellomobile.mvp.InjectViewState

import ru.zalvilor.app.data.gateway.ArenasGateway
import ru.zalvilor.app.domain.arenas.ArenasInfo
import ru.zalvilor.app.ui.common.Paginator
import ru.zalvilor.app.ui.common.ReactivePresenter

@InjectViewState
class FirstArenaPresenter(context: Context) : ReactivePresenter<FirstArenaView>() {
    val context: Context = context.applicationContext

    private val paginator = Paginator<ArenasInfo>(
        50,
        { _, _ ->
            ArenasGateway.getArenasList()
                .map { listOf(it) }
        },
        { viewState.onError() },
        { _, _ -> viewState.onError() },
        { show -> viewState.inProgress(show) },
        { _, _ -> viewState.inProgress(false) },
        { _, data, isLastPage ->
            FirstArenaTabFragment.floor = data[0].map_balashiha.size
            viewState.arenasLoaded(data.toMutableList(), isLastPage)
            viewState.loadMap(data[0])
        },
        { viewState.clearList() }
    )

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        loadNextPage()
    }

    fun loadNextPage() {
        if (isInternetAvailable(context)) {
            paginator.loadPage()
        } else viewState.onError()
    }

    private fun isInternetAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo

        // activeNetworkInfo is null when no network is active, which counts as offline.
        return networkInfo != null && networkInfo.isConnected
    }

}
