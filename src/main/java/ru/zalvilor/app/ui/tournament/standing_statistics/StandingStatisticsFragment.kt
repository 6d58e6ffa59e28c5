/*
 * Shows a division's standings table. A view model, built with preferences from the data store,
 * publishes a UI state; its division field is collected while the view is started and turned into
 * progress, list, empty or error views. The first load, pull-to-refresh and the refresh button
 * call loadList only when a network is active. The previous and next buttons ask the view model
 * for another division. Loaded teams go to StandingStatisticsAdapter, and the list then scrolls
 * either to one fixed team name or to the top.
 */
package ru.zalvilor.app.ui.tournament.standing_statistics

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.button.MaterialButton
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.launch
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.domain.analytics.EventChampionshipTournamentTableDivisionsSwitch
import ru.zalvilor.app.domain.team.TeamStatistics
import ru.zalvilor.app.domain.tournament.Division
import ru.zalvilor.app.extensions.toast
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import ru.zalvilor.app.ui.tournament.standing_statistics.mvp.StandingStatisticsViewModel
import ru.zalvilor.app.ui.tournament.standing_statistics.mvp.StandingStatisticsViewModelFactory

class StandingStatisticsFragment : Fragment() {

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Builds a Bundle with one string per pair: the key is the pair's first value, and the value
     * is what Analytics.fit returns for that key and value.
     */
    private fun setMultipleParams(list:List<Pair<String, String>>): Bundle {
        val itemBundle = Bundle()
        list.forEach {
            val value = Analytics.fit(it.first, it.second)
            itemBundle.putString(it.first, value)
        }
        return itemBundle
    }

    /**
     * Assigned in onViewCreated, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var viewModel: StandingStatisticsViewModel

    /**
     * Created once with the fragment and attached to each new recycler view, so it keeps its last
     * list when the view is recreated.
     */
    private val adapter = StandingStatisticsAdapter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_table_matches, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment, so a recreated view gets the same view model while the fragment
        // lives; the factory gives it a UserPreferencesRepository over the context's data store.
        viewModel = ViewModelProvider(
            this,
            StandingStatisticsViewModelFactory(
                UserPreferencesRepository(requireContext().getDataStore())
            )
        )[StandingStatisticsViewModel::class.java]

        // Collection runs only while the view lifecycle is at least STARTED and restarts each time
        // it returns there, so state updates never reach a stopped or destroyed view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect {
                    when (it.division) {
                        is DataState.Success -> {
                            showProgress(false);
                            // A successful load with no teams shows the empty-table placeholder
                            // instead of the list.
                            if(!it.division.data.teams.isEmpty()) {
                                showList(it.division.data)
                                showEmptyListView(false)
                            } else{
                                showEmptyListView(true)
                            }
                        }
                        is DataState.Error -> {
                            showProgress(false);
                            showError();
                        }
                        is DataState.Loading -> {
                            showProgress(true);
                        }
                        is DataState.Default -> {
                            showProgress(true);
                        }
                    }
                }
            }
        }
        // Starts with the empty-table placeholder hidden and the list visible.
        showEmptyListView(false)
        // When online, hides the no-internet view, reloads and shows the list again; when offline,
        // nothing is reloaded.
        requireView().findViewById<SwipeRefreshLayout>(R.id.match_center_swipe_refresh).setOnRefreshListener {
            if (isInternetAvailable(requireContext())) {
                requireView().findViewById<View>(R.id.no_internet).visibility = View.GONE
                viewModel.loadList()
                requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            }
            // The spinner is cleared whatever the connectivity, so an offline pull does not leave
            // it running.
            requireView().findViewById<SwipeRefreshLayout>(R.id.match_center_swipe_refresh).isRefreshing = false
        }
        requireView().findViewById<MaterialButton>(R.id.refreshButton).setOnClickListener {
            if (isInternetAvailable(requireContext())) {
                requireView().findViewById<View>(R.id.no_internet).visibility = View.GONE
                viewModel.loadList()
                requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            }
        }
        // Asks the view model for a division with false; the switch event is sent whether or not a
        // network is active.
        requireView().findViewById<ImageButton>(R.id.previousButton).setOnClickListener {
            if (isInternetAvailable(requireContext())) {
                viewModel.getDivision(false)
            }

            Analytics.sendEvent(EventChampionshipTournamentTableDivisionsSwitch())
        }
        // Works like the previous button but passes true.
        requireView().findViewById<ImageButton>(R.id.nextButton).setOnClickListener {
            if (isInternetAvailable(requireContext())) {
                viewModel.getDivision(true)
            }

            Analytics.sendEvent(EventChampionshipTournamentTableDivisionsSwitch())
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The first load runs only with a network; otherwise the error toast and the no-internet
        // view appear at once.
        if (isInternetAvailable(requireContext())) {
            viewModel.loadList()
        } else {
            showError()

        }
    }

    /**
     * Hands the teams to the adapter and shows the division name. Then it scrolls smoothly to the
     * index of the team whose name equals the fixed club name, or jumps to the top when none
     * matches; for example, with that name at index 2, the list scrolls to position 2.
     */
    fun showList(division: Division) {
        adapter.setList(division.teams)
        requireView().findViewById<TextView>(R.id.filterTitleTextView).text = division.name;

        // the last team with the club's name is the one scrolled to
        var team: TeamStatistics? = null
        // map only walks the list: its result is discarded, and each matching team overwrites the
        // one found before it.
        division.teams.map {
            if (it.team.name == "Авангард") {
                team = it
            }
        }

        if (team != null) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView)
                .smoothScrollToPosition(division.teams.indexOf(team))
        } else{
            requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
        }
    }

    /**
     * requireView throws once the view is gone, so the failure is logged instead of crashing.
     */
    fun showProgress(show: Boolean) {
        try {
            requireView().findViewById<SwipeRefreshLayout>(R.id.match_center_swipe_refresh).isRefreshing = show;
        } catch (e: Exception) {
            Log.i("tag", "Exeption showProgress " + e + " ")
        }
    }

    /**
     * Shows a toast and swaps the list for the no-internet view; the reload handlers make the list
     * visible again before reloading.
     */
    fun showError() {
        toast(getString(R.string.error_load_data))
        requireView().findViewById<View>(R.id.no_internet).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
    }

    /**
     * true shows the no-table placeholder and hides the list, and false does the reverse;
     * exceptions, such as a missing view, are only logged.
     */
    fun showEmptyListView(show : Boolean) {
        try {
            requireView().findViewById<View>(R.id.no_table).visible(show)
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visible(!show)
        } catch (e: Exception) {
            Log.i("tag", "Exeption showEmptyListView " + e + " ")
        }
    }

    /**
     * Returns false when there is no active network or when it is not connected.
     */
    private fun isInternetAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }
}
