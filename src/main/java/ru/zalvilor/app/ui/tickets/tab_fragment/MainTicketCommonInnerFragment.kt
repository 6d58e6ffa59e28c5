/*
 * Shows the ticket calendar games for one league inside a tab. newInstance stores the league in
 * the arguments bundle, and onViewCreated reads it back and asks the view model to load that
 * league. The view model's uiState flow is collected while the view is started. During loading a
 * progress bar replaces the list. An error, or a successful but empty result, shows the no-data
 * container. A non-empty result fills the recycler view with an adapter whose item click opens
 * WidgetTicketsFragment.
 */
package ru.zalvilor.app.ui.tickets.tab_fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.ticket.TicketsCalendarGame
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import ru.zalvilor.app.ui.tickets.mvvm.MainTicketsCommonViewModel
import ru.zalvilor.app.ui.tickets.mvvm.MainTicketsViewModelFactory
import ru.zalvilor.app.ui.tickets.tickets_adapter.MainTicketsAdapter
import ru.zalvilor.app.ui.tickets.widget_tickets.WidgetTicketsFragment

/**
 * newInstance stores the league under this key, but onViewCreated reads it with a literal
 * "league", so the two must stay equal.
 */
private const val LEAGUE = "league"
class MainTicketCommonInnerFragment : Fragment() {
    lateinit var viewModel: MainTicketsCommonViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let { }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_main_ticket_common_inner, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to this fragment, so each tab instance keeps its own state; the
        // factory builds it around a preferences repository backed by the context's data store.
        viewModel = ViewModelProvider(
            this,
            MainTicketsViewModelFactory(
                UserPreferencesRepository(requireContext().getDataStore())
            )
        )[MainTicketsCommonViewModel::class.java]
        // requireArguments throws if the fragment was created without a bundle; getString returns
        // null if the key is missing, and that null is passed on as is.
        viewModel.getCalendarsGame(
            requireArguments().getString("league")
        )
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view falls below STARTED and restarts on return, so the
            // current state is applied again each time.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect {
                    // Default changes nothing and leaves the layout as it was inflated.
                    when (it.ticketsCalendarGame) {
                        is DataState.Default -> {}
                        is DataState.Error -> {
                            requireView().findViewById<LinearLayout>(R.id.container_no_data_tickets).visible(true)
                            showContent(true)
                        }
                        is DataState.Loading -> {
                            showContent(false)
                        }
                        is DataState.Success -> {
                            showContent(true)
                            onLoadTicketsCalendarGame(it.ticketsCalendarGame.data)
                        }
                    }
                }
            }
        }
    }

    /**
     * With an empty list only the no-data container is shown and no adapter is set; in both
     * branches showContent(true) then hides the progress bar and shows the list.
     */
    private fun onLoadTicketsCalendarGame(game: List<TicketsCalendarGame>) {
        if (game.isEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.container_no_data_tickets).visible(true)
        } else {
            requireView().findViewById<RecyclerView>(R.id.main_common_tickets_recycler_view).adapter =
                MainTicketsAdapter(game) {
                    Log.i("tag", "onLoadTicketsCalendarGame ID $it")
                    // Replaces whatever is in main_container with the widget for the clicked
                    // value; the back stack entry lets Back return to this list.
                    requireActivity().supportFragmentManager
                        .beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .replace(
                            R.id.main_container,
                            WidgetTicketsFragment.newInstance(it, null, true)
                        )
                        .addToBackStack("MainTickets").commit()
                }
            requireView().findViewById<RecyclerView>(R.id.main_common_tickets_recycler_view).layoutManager =
                LinearLayoutManager(requireContext())
        }
        showContent(true)
    }

    /**
     * True hides the progress bar and shows the list; false does the reverse.
     */
    private fun showContent(isShow: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.progress_main_tickets).visible(!isShow)
        requireView().findViewById<RecyclerView>(R.id.main_common_tickets_recycler_view).visible(isShow)
    }
    companion object {

        @JvmStatic
        fun newInstance(league: String) =
            MainTicketCommonInnerFragment().apply {
                arguments = Bundle().apply {
                    putString(LEAGUE, league)
                }
            }
    }
}
