/*
 * Loads one player's card and pages of that player's media for the player screen, and pushes the
 * results to the view state. The first view attach runs loadData, which checks for a network
 * connection and then subscribes to the card request. Media pages are fetched separately, each
 * time mediaScroll is called. Errors from either path end in showError.
 */
package ru.zalvilor.app.ui.player.mvp

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log

import com.arellomobile.mvp.InjectViewState

import ru.zalvilor.app.data.gateway.PlayersGateway
import ru.zalvilor.app.domain.globalReload
import ru.zalvilor.app.domain.team.Media
import ru.zalvilor.app.ui.common.Paginator
import ru.zalvilor.app.ui.common.ReactivePresenter

import timber.log.Timber

@InjectViewState
class PlayerPresenter(private val playerId: Int, val context: Context) : ReactivePresenter<PlayerMvpView>() {
    /**
     * A first-page failure passes true to showError and a later-page failure passes false; loaded
     * pages reach the view through mediaLoaded.
     */
    private val paginator = Paginator<Media>(
        5,
        dataSource = { pageSize, page ->
            PlayersGateway.getMedia(playerId, page, pageSize)
                    .map { it.results }
        },
        onFirstPageError = {
            Timber.e(it)
            viewState.showError(true)
        },
        onNextPageError = { _, error ->
            Timber.e(error)
            viewState.showError(false)
        },
        onFirstPageInLoading = {
        },
        onNextPageInLoading = { _, _ ->
        },
        onDataLoaded = { _, data, isRefresh ->
            viewState.mediaLoaded(data)
            Timber.tag("WARNING").d(isRefresh.toString())
        },
        onClearData = {
        }
    )
    private fun isInternetAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network this is null, which counts as offline.
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadData()
    }
    fun loadData() {
        // When offline, no request is made and the view is told to show the error state directly.
        if (isInternetAvailable(context)) {
            loadPlayer()
        } else {viewState.showError(true)}

    }
    fun mediaScroll() {
        paginator.loadPage()
    }
    private fun loadPlayer() {
        Log.i("tag", "Plaer old Id "+playerId)
        PlayersGateway.getPlayerCard(playerId)
            .asyncQuery()
            .globalReload()
            .doOnNext { team ->
                viewState.dataLoaded(team)
            }.doOnError {
                // The retry below resubscribes after every error, so this callback and showError
                // run again for each failed attempt.
                Timber.tag("WARNING").d(it)
                viewState.showError(true)
            }
            .retry()
            .subscribe()
            .untilDestroy()
    }
}
