/*
 * Shows the statistics tab of the match centre and acts as the StatisticView that the presenter
 * drives. On init it logs analytics, attaches the adapter and wires swipe-to-refresh and the retry
 * button to presenter.loadData. Loaded items pass through statisticLoaded, which may drop rows
 * when the game's data is incomplete. error and statisticLoaded both toggle the shared no-data
 * view, and progress toggles the refresh spinner.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.statistic

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.google.android.material.button.MaterialButton

import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.domain.ReloadStack
import ru.zalvilor.app.domain.analytics.EventMatchCenterOpened
import ru.zalvilor.app.domain.analytics.EventMatchstatsOpened
import ru.zalvilor.app.domain.analytics.EventPlayerClickedMatchCenter
import ru.zalvilor.app.domain.games.Game
import ru.zalvilor.app.domain.lineup.SelfPlayer
import ru.zalvilor.app.domain.statistic.StatisticItem
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.ui.matchcenter.MatchCenterActivity
import ru.zalvilor.app.ui.matchcenter.tabs.BaseTabFragment
import ru.zalvilor.app.ui.matchcenter.tabs.statistic.adapter.LastGamesDelegate
import ru.zalvilor.app.ui.matchcenter.tabs.statistic.adapter.PenaltyDelegate
import ru.zalvilor.app.ui.matchcenter.tabs.statistic.adapter.StatisticAdapter
import ru.zalvilor.app.ui.matchcenter.tabs.statistic.twitter.TwitterActivity
import ru.zalvilor.app.ui.player.PlayerFragment

class StatisticScreenTab : BaseTabFragment(), StatisticView {

    override val layout: Int = R.layout.screen_statistic

    @InjectPresenter
    lateinit var presenter: StatisticPresenter

    /**
     * Read only by error(): the no-data view appears only when this is true and the list is empty.
     */
    var isMediaEmpty = false
    /**
     * Set to true by error() when it shows the no-data view.
     */
    var isTwitterEmpty = false

    /**
     * Called by the presenter binder. requireContext requires the fragment to be attached at that
     * point.
     */
    @ProvidePresenter
    fun providePresenter() = StatisticPresenter(game, requireContext())

    /**
     * The two listeners handle taps on past-game rows and penalty players. The trailing lambda
     * handles taps on any other item.
     */
    private var statisticAdapter = StatisticAdapter(
        object : LastGamesDelegate.OnLastGameClick {
            override fun onLastGameClick(game: Game) {
                MatchCenterActivity.open(context!!, game)
                Analytics.sendEvent(
                    EventMatchCenterOpened(
                        "${game.homeTeam} - ${game.visitorTeam}", "gamecenter"
                    )
                )
                firebaseAnalytics.logEvent(
                    "gamecenter_opened", setMultipleParams(
                        listOf("content_name" to "${game.homeTeam} - ${game.visitorTeam}", "source" to "gamecenter")
                    )
                )
            }

        },
        object : PenaltyDelegate.OnPlayerClick {
            override fun onPlayerClick(selfPlayer: SelfPlayer) {
                val playerFragment = PlayerFragment.newInstance(selfPlayer.id)
                firebaseAnalytics.logEvent("player_clicked", setParams("source", "gamecenter"))
                playerFragment.show(fragmentManager!!, null)
                Analytics.sendEvent(
                    EventPlayerClickedMatchCenter(
                        selfPlayer
                    )
                )
            }
        }) { item ->
        if (item is StatisticItem.Title && item.titleRes == R.string.title_statistic_twitter ||
            item is StatisticItem.TwitterMessage
        ) {
            // && binds tighter than ||, so this fires for the Twitter title row or for any Twitter
            // message.
            TwitterActivity.newInstance(requireContext(), game)
        }
    }

    private fun setParams(key: String, params: String): Bundle = Analytics.setParams(key, params)

    /**
     * Every lookup below uses requireView(), so this must run after the fragment's view exists.
     */
    override fun onInitView(view: View, game: Game) {
        firebaseAnalytics.logEvent("matchstats_opened", Bundle().apply {
            putString("content_name", "${game.homeTeam} - ${game.visitorTeam}")
        })
        Analytics.sendEvent(
            EventMatchstatsOpened(
                "${game.homeTeam} - ${game.visitorTeam}"
            )
        )
        this.requireView().findViewById<ImageView>(R.id.emptyImage).setImageResource(R.drawable.ic_no_data)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = statisticAdapter
            setHasFixedSize(true)
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.match_center_swipe_refresh).apply {
            // A pull reloads this tab and also asks the host activity to refresh. The cast
            // requires the host to be MatchCenterActivity.
            setOnRefreshListener {
                presenter.loadData()
                (activity as MatchCenterActivity).refresh()
            }
        }
        this.requireView().findViewById<MaterialButton>(R.id.refreshButton).setOnClickListener {
            // The global reload stack is triggered before this tab's own load, and the internet
            // error is then hidden right away, without waiting for the result.
            ReloadStack.reloadAll()

            presenter.loadData()

            showInternetError(false)
        }
    }

    /**
     * Moxy replays this command on reattach, so the spinner shows the last recorded state.
     */
    override fun progress(inProgress: Boolean) {
        this.requireView().findViewById<SwipeRefreshLayout>(R.id.match_center_swipe_refresh).isRefreshing = inProgress
    }

    override fun statisticLoaded(statisticItems: List<StatisticItem>) {
        // With full data the list is shown unchanged. Otherwise every Statistic row is dropped.
        if (game.khlDataLoaded) {
            statisticAdapter.setItems(statisticItems)
        } else {
            val items = ArrayList<StatisticItem>()

            for (i in statisticItems) {
                if (i !is StatisticItem.Statistic) {
                    items.add(i)
                }
            }

            // Example: five items, two of them Statistic, leave three. The match title among them
            // is removed, which leaves two rows. A list of any other size keeps its match title.
            if (items.size == 3) {
                removeItem(items, R.string.title_statistic_match)
            }

            statisticAdapter.setItems(items)
        }
        // Two or more rows hide the no-data view. A shorter list leaves it as it was.
        if (statisticAdapter.itemCount >= 2) {
            showDataError(false)
        }
    }

    /**
     * Removes at most one matching title and does nothing if none is found. It changes the given
     * list in place.
     */
    private fun removeItem(items: MutableList<StatisticItem>, @StringRes titleId: Int) {
        var index = -1
        for (i in items.indices) {
            if (items[i] is StatisticItem.Title) {
                // The last title with the given resource wins.
                val predicate = (items[i] as StatisticItem.Title).titleRes
                if (predicate == titleId)
                    index = i
            }
        }
        if (index != -1) items.removeAt(index)
    }

    override fun error() {
        // The existing rows stay visible after a failed reload. The no-data view appears only with
        // an empty list and empty media.
        if (statisticAdapter.itemCount == 0 && isMediaEmpty) {
            isTwitterEmpty = true
            showDataError(true)
        } else showDataError(false)
    }

    /**
     * Shared by statisticLoaded and error. The last call decides whether no_data is visible.
     */
    private fun showDataError(show: Boolean) {
        requireView().findViewById<View>(R.id.no_data).visible(show)
    }

    private fun showInternetError(show: Boolean) {
        requireView().findViewById<View>(R.id.no_internet).visible(show)
    }

}
