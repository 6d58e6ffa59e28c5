/*
 * Loads arena data for the second arena tab and pushes it to its view. On first attach and on each
 * loadNextPage call it checks for an active network, then asks the Paginator to fetch
 * ArenasGateway data. The Paginator's callbacks report errors, progress, results and list clearing
 * to viewState.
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
@Suppress("unused")
class SecondArenaPresenter(context: Context) : ReactivePresenter<SecondArenaView>() {
    val context: Context = context.applicationContext

    /**
     * The fetch wraps the single gateway result in a one-element list, so data[0] in the result
     * callback is that whole result.
     */
    private val paginator = Paginator(
        50,
        { _, _ -> ArenasGateway.getArenasList().map { list -> listOf(list) } },
        { viewState.onError() },
        { _, _ -> viewState.onError() },
        { viewState.inProgress(it) },
        { _, _ -> viewState.inProgress(false) },
        { _, data, isLastPage ->
            SecondArenaTabFragment.floor = data[0].map_omsk.size
            // floor is set just above, before these two calls, because both arenasLoaded and
            // loadMap read it to pick the arrow icons and their visibility.
            viewState.arenasLoaded(data, isLastPage)
            viewState.loadMap(data[0])
        },
        { viewState.clearList() }
    )

    @Suppress("unused")
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadNextPage()
    }

    @Suppress("unused")
    fun loadNextPage() {
        if (isInternetAvailable(context)) {
            paginator.loadPage()
        } else {
            viewState.onError()
        }
    }

    @Suppress("DEPRECATION")
    private fun isInternetAvailable(context: Context): Boolean {
        val connectManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectManager.activeNetworkInfo

        return networkInfo != null && networkInfo.isConnected
    }
}
