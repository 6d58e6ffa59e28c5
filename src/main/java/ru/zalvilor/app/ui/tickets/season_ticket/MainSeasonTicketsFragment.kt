/*
 * Shows the list of season tickets and opens the detail screen for the one tapped. onViewCreated
 * shows the progress bar, builds the view model from a repository backed by the context's
 * DataStore, starts collecting uiState, and then asks the view model to load. A Success state
 * builds a new adapter and shows the list. An Error state only hides the progress bar. Default and
 * Loading are ignored. Tapping an item stacks MainSeasonTicketsInnerFragment on top, and the
 * toolbar's back arrow pops the back stack.
 */
package ru.zalvilor.app.ui.tickets.season_ticket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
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
import ru.zalvilor.app.domain.season_tickets.SeasonTicketsPurchase
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import ru.zalvilor.app.ui.tickets.season_ticket.adapters.MainSeasonTicketsAdapter
import ru.zalvilor.app.ui.tickets.season_ticket.mvvm.MainSeasonTicketsViewModel
import ru.zalvilor.app.ui.tickets.season_ticket.mvvm.MainSeasonTicketsViewModelFactory

class MainSeasonTicketsFragment : Fragment() {

    /**
     * Assigned in onViewCreated before anything reads it; reading it earlier would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: MainSeasonTicketsViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_season_tickets, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireView works here because onCreateView has already returned the inflated layout.
        // The progress bar stays up until a Success or Error state arrives.
        showProgress(true)
        initToolbar()

        val dataStore = requireContext().getDataStore()
        val repository = UserPreferencesRepository(dataStore)
        val viewModelFactory = MainSeasonTicketsViewModelFactory(repository)

        // Scoped to this fragment, so the provider returns the existing instance when there is one
        // and calls the factory only to create the first.
        viewModel =
            ViewModelProvider(this, viewModelFactory)[MainSeasonTicketsViewModel::class.java]

        // Collection is tied to the view lifecycle. It stops when the view falls below STARTED and
        // restarts when it returns, so a Success seen again rebuilds the adapter.
        this.viewLifecycleOwner.lifecycleScope.launch {
            this@MainSeasonTicketsFragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { ui ->
                    when (val state = ui.seasonTickets) {
                        is DataState.Default -> {}
                        is DataState.Loading -> {}
                        is DataState.Error -> showProgress(false)
                        is DataState.Success -> onLoadSeasonTickets(state.data)
                    }
                }
            }
        }

        // Runs after the collector is launched and on every view creation, so a recreated view
        // asks for the list again even when the view model survived.
        viewModel.getSeasonTickets()
    }

    /**
     * The click callback uses add, not replace, so this fragment and its view stay under the
     * detail screen and reappear when that entry is popped.
     */
    private fun onLoadSeasonTickets(seasonTicket: List<SeasonTicketsPurchase>) {
        val adapter = MainSeasonTicketsAdapter(seasonTicket) {season_ticket_purchase ->
            requireActivity().supportFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(
                    R.id.main_container,
                    MainSeasonTicketsInnerFragment.newInstance(season_ticket_purchase)
                )
                .addToBackStack("")
                .commit()
        }
        // The layout manager and adapter are both set again on every Success.
        requireView().findViewById<RecyclerView>(R.id.main_season_recycler).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.main_season_recycler).adapter = adapter
        // Switches from the progress bar to the list once the adapter is attached.
        showProgress(false)
    }

    /**
     * The title view sits inside the shared toolbar layout included under
     * main_season_tickets_toolbar, hence the nested lookups.
     */
    private fun initToolbar() {
        requireView().findViewById<View>(R.id.main_season_tickets_toolbar)
            .findViewById<Toolbar>(R.id.common_custom_toolbar)
            .findViewById<TextView>(R.id.common_custom_toolbar_text).text = "Абонементы"
        val customToolbar = requireView().findViewById<View>(R.id.main_season_tickets_toolbar)
            .findViewById<Toolbar>(R.id.common_custom_toolbar)
        customToolbar.setNavigationIcon(R.drawable.ic_arrow_left)
        customToolbar.setNavigationOnClickListener {
            // Pops the most recent back stack entry, which may belong to any screen that was
            // pushed last.
            requireActivity().supportFragmentManager.popBackStack()
        }
    }

    /**
     * The progress bar and the list always get opposite flags, e.g. true shows progress and hides
     * the list.
     */
    private fun showProgress(isShow: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.progress_main_season_tickets).visible(isShow)
        requireView().findViewById<RecyclerView>(R.id.main_season_recycler).visible(!isShow)
    }

    companion object {
        @JvmStatic
        fun newInstance(): MainSeasonTicketsFragment {
            return MainSeasonTicketsFragment().apply {
                // The bundle is empty; nothing reads arguments on this screen.
                arguments = Bundle()
            }
        }
    }
}
