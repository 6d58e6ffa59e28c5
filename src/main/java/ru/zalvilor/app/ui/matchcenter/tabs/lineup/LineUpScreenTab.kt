/*
 * Shows a match's line-up as a list. The presenter pushes items, loading state and errors through
 * LineUpView, and this fragment passes the items to LineUpAdapter, drives the swipe-refresh
 * spinner and toggles an error panel. onInitView wires the list and two reload triggers. Every
 * later callback looks its views up again with requireView, so none of them may run before the
 * view exists. Tapping a player row opens a PlayerFragment dialog and logs two analytics events.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.lineup

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.google.android.material.button.MaterialButton
import com.google.firebase.analytics.FirebaseAnalytics
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.domain.ReloadStack
import ru.zalvilor.app.domain.analytics.EventPlayerClickedMatchCenter
import ru.zalvilor.app.domain.games.Game
import ru.zalvilor.app.domain.lineup.SelfPlayer
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.ui.matchcenter.MatchCenterActivity
import ru.zalvilor.app.ui.matchcenter.tabs.BaseTabFragment
import ru.zalvilor.app.ui.matchcenter.tabs.lineup.adapter.LineUpAdapter
import ru.zalvilor.app.ui.matchcenter.tabs.lineup.adapter.PlayersDelegate
import ru.zalvilor.app.ui.player.PlayerFragment

class LineUpScreenTab : BaseTabFragment(), LineUpView {

    @InjectPresenter
    lateinit var presenter: LineUpPresenter

    @ProvidePresenter
    fun providePresenter() = LineUpPresenter(game)

    override val layout = R.layout.screen_line_up

    /**
     * The adapter is built when the fragment is constructed, before any view exists. The click
     * handler reads fragmentManager and context with !!, so clicks must arrive while the fragment
     * is attached. The fragment's arguments bundle is sent as the Firebase event parameters.
     */
    private val lineUpAdapter = LineUpAdapter(object : PlayersDelegate.OnPlayerClickListener {
        override fun onPlayerClick(selfPlayer: SelfPlayer) {

            val fragment = PlayerFragment.newInstance(selfPlayer.id)
            fragment.show(fragmentManager!!, null)

            FirebaseAnalytics.getInstance(context!!).logEvent("roster_opened_source_gamecenter", arguments)
            Analytics.sendEvent(EventPlayerClickedMatchCenter(selfPlayer))
        }
    })


    override fun onInitView(view: View, game: Game) {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = lineUpAdapter
            setHasFixedSize(true)
        }

        // Pull-to-refresh reloads this tab and also asks the host to refresh. The cast requires
        // the host activity to be a MatchCenterActivity.
        requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.match_center_swipe_refresh)
                .setOnRefreshListener {
                    presenter.loadData()
                    (activity as MatchCenterActivity).refresh()
                }

        requireView().findViewById<MaterialButton>(R.id.refreshButton).setOnClickListener {
            presenter.loadData()
            ReloadStack.reloadAll()
        }
    }

    override fun stateLoaded(lineUpItems: List<LineUpPresenter.LineUpItem>) {
        showError(false)
        lineUpAdapter.setItems(lineUpItems)
    }

    override fun progress(inProgress: Boolean) {
        requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.match_center_swipe_refresh)
                .isRefreshing = inProgress
    }

    /**
     * The error panel appears only when nothing has been loaded yet. After a failed reload, an
     * already filled list stays on screen, and stateLoaded hides the panel again.
     */
    override fun error() {
        if (lineUpAdapter.itemCount == 0) {
            showError(true)
        }
    }

    private fun showError(show: Boolean) {
        requireView().findViewById<androidx.core.widget.NestedScrollView>(R.id.errorScrollView).visible(show)
        requireView().findViewById<LinearLayout>(R.id.errorLayout).visible(show)
    }
}
