/*
 * Shows a month-by-month list of matches and routes taps on a match, on tickets or on parking to a
 * match centre, a ticket widget, a web page or the sign-in screen. The matches either come in as a
 * games array through the arguments or are loaded by the MVP presenter. The presenter drives the
 * screen through the view callbacks (progress, error, list, empty, month, scroll), and the adapter
 * reports clicks back here. Three flags, read from stored user preferences after the view is
 * created, choose between the fragment-based and activity-based paths, and each stays false until
 * it is read.
 */
package ru.zalvilor.app.ui.tournament.matches

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.android.synthetic.main.fragment_matches.*
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.domain.analytics.EventFooterMatchGameCenterOpened
import ru.zalvilor.app.domain.analytics.EventMatchCenterOpened
import ru.zalvilor.app.domain.analytics.EventMatchesItemClicked
import ru.zalvilor.app.domain.analytics.EventMatchesMountSwitchClicked
import ru.zalvilor.app.domain.analytics.EventTicketsOpened
import ru.zalvilor.app.domain.games.Game
import ru.zalvilor.app.extensions.toast
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.matchcenter.MatchCenterActivity
import ru.zalvilor.app.ui.new_matchcenter.MatchCenterFragment
import ru.zalvilor.app.ui.profile.authorization.AuthorizationActivity
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import ru.zalvilor.app.ui.tickets.widget_tickets.WidgetTicketsFragment
import ru.zalvilor.app.ui.tournament.matches.mvp.MatchesMvpView
import ru.zalvilor.app.ui.tournament.matches.mvp.MatchesPresenter
import ru.zalvilor.app.ui.webview.WebViewActivity

/**
 * Serves as its own MVP view and as the adapter's click listener, so the adapter's callbacks
 * arrive in the interface methods overridden below.
 */
class MatchesFragment : MvpAppCompatFragment(), MatchesMvpView, MatchesAdapter.ClickListener {

    /**
     * Set in onCreate. The click handlers log through it, so it must be initialised before any of
     * them runs.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Created once with the fragment, so it outlives the view. When the view is recreated,
     * onViewCreated attaches this same instance to the new RecyclerView.
     */
    private val adapter = MatchesAdapter(this)

    /**
     * Filled in by MatchesFragment$$PresentersBinder, which supplies a newly built
     * MatchesPresenter.
     */
    @InjectPresenter
    lateinit var presenter: MatchesPresenter

    /**
     * Builds an analytics Bundle from key-value pairs and stores each value as the string
     * Analytics.fit returns for it. A repeated key keeps only its last value, because putString
     * overwrites.
     */
    private fun setMultipleParams(pairs: List<Pair<String, String>>) = Bundle().apply {
        for ((key, value) in pairs) {
            val trimmed = Analytics.fit(key, value)
            putString(key, trimmed)
        }
    }

    /**
     * These stay false until the preference coroutine in onViewCreated sets them. A tap handled
     * before that opens the activity match centre, and ticket or parking taps go to sign-in.
     */
    private var enableNewMatchCenter = false
    private var isShowNativeTicketsMatches = false
    /**
     * Updated on every emission of the stored authorization flow while the view exists. It gates
     * the ticket and parking taps.
     */
    private var isAuthorized = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_matches, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts with the list shown and the no-matches view hidden until the presenter reports
        // otherwise.
        showEmptyView(false)

        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter

        // A tap while offline does nothing. When online, it hides the no-internet view, requests
        // the current month and shows again the list that showError hid.
        refreshButton.setOnClickListener {
            if (isInternetAvailable(requireContext())) {
                no_internet.visibility = View.GONE
                presenter.loadCurrentMonth()
                recyclerView.visibility = View.VISIBLE
            }
        }
        previousButton.setOnClickListener {
            if (isInternetAvailable(requireContext())) {
                // Month switching also needs a connection. The list jumps to its top first, then
                // the presenter loads the adjacent month and the switch event is sent.
                recyclerView.scrollToPosition(0)
                presenter.loadPreviousMonth()
                Analytics.sendEvent(EventMatchesMountSwitchClicked())
            }
        }
        nextButton.setOnClickListener {
            if (isInternetAvailable(requireContext())) {
                recyclerView.scrollToPosition(0)
                presenter.loadNextMonth()
                Analytics.sendEvent(EventMatchesMountSwitchClicked())
            }
        }

        presenter.attachView(this)

        if (arguments?.containsKey(ARG_GAMES_LIST) != null) {
            // Each parcelable is cast back to Game, matching how newInstance stored the array, and
            // the presenter shows these games instead of a month being requested here.
            arguments?.getParcelableArray(ARG_GAMES_LIST)?.toList()?.let { matches ->
                presenter.showGames(matches.map { it as Game })
            }
        } else {
            // Without preloaded games the current month is requested, or the error state is shown
            // at once when offline.
            if (isInternetAvailable(requireContext())) {
                presenter.loadCurrentMonth()
            } else {
                showError()
            }
        }
        // The method flags are read once per view, asynchronously; the authorization flag is
        // observed for later changes.
        viewLifecycleOwner.lifecycleScope.launch {
            // first() suspends until the stored methods emit once, so both flags are set a moment
            // after the view appears.
            val methods = UserPreferencesRepository(requireContext().getDataStore()).getActiveMethods.first()
            enableNewMatchCenter = methods.enable_new_match_center
            isShowNativeTicketsMatches = methods.native_tickets_android
            // collectLatest does not return while the flow stays active, so it has to be the last
            // step in this coroutine. The view-lifecycle scope cancels it when the view is
            // destroyed.
            UserPreferencesRepository(requireContext().getDataStore()).isAuthorized.collectLatest { isAuthorized = it }
        }
        Analytics.sendEvent(EventFooterMatchGameCenterOpened("championship"))
    }

    override fun showProgress(show: Boolean) {
        // Hides the list while loading and shows it when done; no separate progress indicator is
        // toggled here.
        recyclerView.visible(!show)
    }

    /**
     * Shows a toast and swaps the list for the no-internet view. refreshButton restores both once
     * a connection exists.
     */
    override fun showError() {
        toast(getString(R.string.error_load_data))
        no_internet.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
    }

    override fun showList(matches: List<Game>) {
        // Scroll to the match right before the first upcoming one
        var scrollPosition = matches.indexOfFirst { it.isFuture() }
        if (scrollPosition >= 0) {
            scrollPosition -= 1
        }
        // The adapter gets the new list before the scroll, so the position refers to the new
        // items.
        adapter.updateList(matches)
        recyclerView.scrollToPosition(scrollPosition)
    }

    override fun showEmptyView(show: Boolean) {
        recyclerView.visible(!show)
        no_matches.visible(show)
    }

    override fun scrollToPosition(index: Int) {
        recyclerView.scrollToPosition(index)
    }

    override fun showMonth(month: String?) {
        // A null or empty month hides the whole filter bar. Otherwise only the title text changes
        // and the bar's visibility is left as it is.
        if (month.isNullOrEmpty()) {
            filterContentView.visibility = View.GONE
        } else {
            filterTitleTextView.text = month
        }
    }

    override fun onGameClick(game: Game) {
        Analytics.sendEvent(EventMatchesItemClicked())
        // Chooses how the match-centre fragment enters. add places it over the current fragment in
        // main_container, while replace removes the current one. Both go on the back stack, so
        // Back returns to this list.
        val isConfigurationChanged = arguments?.containsKey(ARG_GAMES_LIST) != null
        // Branches are tried in order: live, then finished, then upcoming. A game that is none of
        // these opens the activity with the "playoffs" source.
        when {
            game.isNow() -> {
                // With the new match centre on, the activity toolbar is hidden and the fragment
                // for game.id fills main_container. Otherwise MatchCenterActivity is started.
                if (enableNewMatchCenter) {
                    (requireActivity() as MainActivity).toolbar.visibility = View.GONE
                    requireActivity().supportFragmentManager.commit {
                        setReorderingAllowed(true)
                        if (isConfigurationChanged) add(
                            R.id.main_container,
                            MatchCenterFragment.newInstance(game.id)
                        )
                        else replace(
                            R.id.main_container,
                            MatchCenterFragment.newInstance(game.id)
                        )
                        addToBackStack(null)
                    }
                } else {
                    // For a live match, only this activity path sends the match-centre events,
                    // both labelled "home team - visitor team".
                    MatchCenterActivity.fromWhere(requireContext(), "home", game)
                    Analytics.sendEvent(
                        EventMatchCenterOpened(
                            "${game.homeTeam} - ${game.visitorTeam}",
                            "main"
                        )
                    )
                    firebaseAnalytics.logEvent(
                        "gamecenter_opened",
                        setMultipleParams(
                            listOf(
                                "content_name" to "${game.homeTeam} - ${game.visitorTeam}",
                                "source" to "championship"
                            )
                        )
                    )
                }
            }

            // For finished matches the analytics events are sent after either path.
            game.isPast() -> {
                if (enableNewMatchCenter) {
                    (requireActivity() as MainActivity).toolbar.visibility = View.GONE
                    requireActivity().supportFragmentManager.commit {
                        setReorderingAllowed(true)
                        if (isConfigurationChanged) add(
                            R.id.main_container,
                            MatchCenterFragment.newInstance(game.id)
                        )
                        else replace(
                            R.id.main_container,
                            MatchCenterFragment.newInstance(game.id)
                        )
                        addToBackStack(null)
                    }
                } else {
                    MatchCenterActivity.fromWhere(requireContext(), "home", game)
                }

                Analytics.sendEvent(
                    EventMatchCenterOpened(
                        "${game.homeTeam} - ${game.visitorTeam}",
                        "main"
                    )
                )
                firebaseAnalytics.logEvent(
                    "gamecenter_opened",
                    setMultipleParams(
                        listOf(
                            "content_name" to "${game.homeTeam} - ${game.visitorTeam}",
                            "source" to "championship"
                        )
                    )
                )
            }

            // Upcoming matches send no match-centre events on either path.
            game.isFuture() -> {
                if (enableNewMatchCenter) {
                    (requireActivity() as MainActivity).toolbar.visibility = View.GONE
                    requireActivity().supportFragmentManager.commit {
                        setReorderingAllowed(true)
                        if (isConfigurationChanged) add(
                            R.id.main_container,
                            MatchCenterFragment.newInstance(game.id)
                        )
                        else replace(
                            R.id.main_container,
                            MatchCenterFragment.newInstance(game.id)
                        )
                        addToBackStack(null)
                    }
                } else {
                    MatchCenterActivity.fromWhere(requireContext(), "home", game)
                }
            }

            else -> {
                MatchCenterActivity.fromWhere(requireContext(), "playoffs", game)
            }
        }
    }

    companion object {
        private const val ARG_GAMES_LIST = "games_list"

        @JvmStatic
        fun newInstance(matches: Array<Game>): MatchesFragment {
            return MatchesFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArray(ARG_GAMES_LIST, matches)
                }
            }
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network it returns false.
     */
    private fun isInternetAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * The toolbar is hidden and both ticket events are sent before the authorization check, so
     * they also happen when the user is sent to sign in.
     */
    override fun onTicketClick(match: Game) {
        (requireActivity() as MainActivity).toolbar.visibility = View.GONE
        Analytics.sendEvent(EventTicketsOpened("extra"))

        firebaseAnalytics.logEvent("tickets_opened", Analytics.setParams("source", "extra"))
        if (isAuthorized) {
            // With the native flag on, the ticket widget opens by ticketsEventId in main_container
            // under a named back-stack entry. With it off, WebViewActivity opens the match's
            // ticketsLink, or a fixed tickets page when that link is null or empty.
            if (isShowNativeTicketsMatches) {
                Log.i("tag", "onTicketClick ${match.ticketsEventId}")
                requireActivity().supportFragmentManager.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(
                        R.id.main_container, WidgetTicketsFragment.newInstance(
                            ticketId = match.ticketsEventId,
                            url = null
                        )
                    )
                    .addToBackStack("NotMainTickets")
                    .commit()
            } else {
                val intent = Intent(
                    requireContext(),
                    WebViewActivity::class.java
                )
                intent.putExtra(
                    "link",
                    if (!match.ticketsLink.isNullOrEmpty())
                        match.ticketsLink
                    else
                        "http://tickets.club.example/?utm_source=club.example&utm_medium=tickets_main_menu"
                )
                intent.putExtra("toolbarTitle", "Билеты")

                startActivity(intent)
            }
        } else {
            // Users who are not authorized get the authorization screen instead.
            startActivity(AuthorizationActivity.newIntentTwo(requireContext(), true))
        }

    }

    override fun onParkingClick(parkingLink: String) {
        Log.i("tag", "override fun onParkingClick( $parkingLink")

        // Built up front but used only by the web-view branches.
        val intent = Intent(
            requireContext(),
            WebViewActivity::class.java
        )
        (requireActivity() as MainActivity).toolbar.visibility = View.GONE
        // Uses the same gates as tickets: sign-in first, then the native flag.
        if (isAuthorized) {
            if (isShowNativeTicketsMatches) {
                // Only links containing the widget host open natively. Any other link falls back
                // to the web view even when the native flag is on.
                if (parkingLink.contains("https://widget-mp.club.example")) {
                    requireActivity().supportFragmentManager.beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .replace(
                            R.id.main_container, WidgetTicketsFragment.newInstance(
                                ticketId = null,
                                url = parkingLink
                            )
                        )
                        .addToBackStack("NotMainTickets")
                        .commit()
                } else {
                    intent.putExtra(
                        "link",
                        parkingLink,
                    )
                    intent.putExtra("toolbarTitle", "Парковка")

                    startActivity(intent)
                }
            } else {
                intent.putExtra(
                    "link",
                    parkingLink,
                )
                intent.putExtra("toolbarTitle", "Парковка")

                startActivity(intent)
            }
        } else {
            startActivity(AuthorizationActivity.newIntentTwo(requireContext(), true))
        }
    }
}
