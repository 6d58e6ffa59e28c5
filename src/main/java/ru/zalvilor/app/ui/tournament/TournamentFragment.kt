/*
 * Hosts the championship screen, a tabbed ViewPager whose pages depend on playoff data from the
 * view model. On view creation it builds the view model, asks it for playoff data and collects its
 * UI state while the view is started. Each Error or Success state rebuilds the pager through
 * initTournament, with a third playoff tab only for non-empty data when isShownPlayOff is set. Tab
 * selections log analytics events. On each resume the activity's shared toolbar gets this screen's
 * menu, and the starting tab comes from the argument written by newInstance.
 */
package ru.zalvilor.app.ui.tournament

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager.widget.ViewPager
import com.arellomobile.mvp.MvpAppCompatFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.domain.analytics.EventChampionshipCalendarClicked
import ru.zalvilor.app.domain.analytics.EventChampionshipMatchesChosen
import ru.zalvilor.app.domain.analytics.EventChampionshipPlayoffChosen
import ru.zalvilor.app.domain.analytics.EventChampionshipTournamentTableChosen
import ru.zalvilor.app.domain.tournament.PlayOffResponse
import ru.zalvilor.app.extensions.showLink
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.MenuProvider
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import ru.zalvilor.app.ui.tournament.mvvm.TournamentViewModel
import ru.zalvilor.app.ui.tournament.mvvm.TournamentViewModelFactory

private const val ITEM_STATISTICS = "itemStatistics"

class TournamentFragment : MvpAppCompatFragment(), MenuProvider {

    private lateinit var fragmentsAdapter: TournamentFragmentAdapter

    lateinit var viewModel: TournamentViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Keeps the fragment instance across configuration changes, but the view is still inflated
        // again each time.
        retainInstance = true
        return inflater.inflate(R.layout.fragment_tournament, container, false)
    }


    @SuppressLint("UseRequireInsteadOfGet")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProvider returns the view model already stored for this owner, so the factory
        // and its repository are used only when none exists yet.
        viewModel =
            ViewModelProvider(
                this, TournamentViewModelFactory(
                    UserPreferencesRepository(
                        requireContext().getDataStore()
                    )
                )
            )[TournamentViewModel::class.java]

        // Starts the load, and its result arrives only through uiState below.
        viewModel.getDataPlayOff()

        // Collection stops below STARTED and begins again on each return to it, so the latest
        // state is handled again and the pager is rebuilt.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect {
                    // Default and Loading leave the pager as it is, and an Error falls back to the
                    // two-tab layout.
                    when (it.tournamentPlayOff) {
                        is DataState.Default -> {

                        }

                        is DataState.Error -> {
                            initTournament(false)
                        }

                        is DataState.Loading -> {

                        }

                        is DataState.Success<*> -> {
                            // Empty data always gives two tabs, and non-empty data gives three
                            // only when isShownPlayOff is true; for example, non-empty data with
                            // the flag false still shows two tabs.
                            if ((it.tournamentPlayOff as DataState.Success<PlayOffResponse>).data.isEmpty()) {
                                initTournament(false)
                            } else {
                                if (it.isShownPlayOff) {
                                    initTournament(true)
                                } else {
                                    initTournament(false)
                                }
                            }
                        }

                    }
                }
            }
        }
        (activity as MainActivity).showCustomToolbar(false)
        // The back handler is attached only when the toolbar already has a navigation icon, and it
        // restores the custom toolbar before going back.
        val toolbar = (requireActivity() as MainActivity).toolbar

        try {
            toolbar.visibility = View.VISIBLE
            if (toolbar.navigationIcon != null)
                toolbar.setNavigationOnClickListener {
                    (activity as MainActivity).showCustomToolbar(true)
                    requireActivity().onBackPressed()
                }
        } catch (e: java.lang.Exception) {

        }
    }


    /**
     * Each call makes a fresh adapter, so the page count follows isShownPlayOff, and all tab
     * wiring is redone for it.
     */
    private fun initTournament(isShownPlayOff: Boolean) {
        fragmentsAdapter =
            TournamentFragmentAdapter(childFragmentManager, isShownPlayOff)
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = fragmentsAdapter

        // A missing argument reads as 0, and ViewPager clamps an index past the end, so a stored 2
        // with two pages opens page 1.
        requireView().findViewById<ViewPager>(R.id.viewPager).currentItem =
            requireArguments().getInt(ITEM_STATISTICS)

        // Clears the analytics listener from an earlier call; otherwise every rebuild would add
        // another one and log each tab choice again.
        requireView().findViewById<TabLayout>(R.id.tabLayout).clearOnTabSelectedListeners()

        requireView().findViewById<TabLayout>(R.id.tabLayout)
            .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewPager))

        requireView().findViewById<TabLayout>(R.id.tabLayout)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    requireView().findViewById<ViewPager>(R.id.viewPager).currentItem =
                        tab.position

                    // Positions follow the adapter's order of matches, table and playoffs, and
                    // each choice sends a Firebase championship_opened event with its section plus
                    // the matching app event.
                    when (tab.position) {
                        0 -> {
                            FirebaseAnalytics.getInstance(requireContext())
                                .logEvent("championship_opened", with(Bundle()) {
                                    this.putString("section", "matches")
                                    return@with this
                                })
                            Analytics.sendEvent(EventChampionshipMatchesChosen())
                        }

                        1 -> {
                            FirebaseAnalytics.getInstance(requireContext())
                                .logEvent("championship_opened", with(Bundle()) {
                                    this.putString("section", "table")
                                    return@with this
                                })

                            Analytics.sendEvent(EventChampionshipTournamentTableChosen())
                        }

                        2 -> {
                            FirebaseAnalytics.getInstance(requireContext())
                                .logEvent("championship_opened", with(Bundle()) {
                                    this.putString("section", "playoffs")
                                    return@with this
                                })
                            Analytics.sendEvent(EventChampionshipPlayoffChosen())
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }

                override fun onTabReselected(tab: TabLayout.Tab?) {

                }

            })
    }

    /**
     * This runs on every resume, and the menu is cleared before inflating so items do not pile up
     * on the shared toolbar.
     */
    override fun onResume() {
        super.onResume()

        (activity as MainActivity).showCustomToolbar(false)

        val toolbar = (requireActivity() as MainActivity).toolbar
        toolbar.visibility = View.VISIBLE

        toolbar.menu.clear()

        toolbar.inflateMenu(provideMenu())
        toolbar.setOnMenuItemClickListener(provideMenuListener())

        // Marks the championship item in the activity's bottom navigation as the current section.
        requireActivity().findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
            .menu
            .findItem(R.id.nav_championship)
            .isChecked = true
    }

    override fun provideMenuListener(): Toolbar.OnMenuItemClickListener {
        return onMenuClickListener
    }

    override fun provideMenu(): Int {
        return R.menu.menu_tournament
    }

    /**
     * Acts only on the calendar item by opening its link and logging two events, and it returns
     * true for any item, so every click counts as handled.
     */
    private val onMenuClickListener = Toolbar.OnMenuItemClickListener { item ->
        when (item.itemId) {
            R.id.ic_calendar -> {
                requireActivity().showLink(
                    "https://www.club.example/khl/calendar.ics"
                )
                Analytics.sendEvent(EventChampionshipCalendarClicked())
                // The fragment's own arguments, holding the starting tab index, are sent as the
                // event parameters.
                FirebaseAnalytics.getInstance(requireContext()).logEvent("calendar_opened", arguments)
            }
        }
        true
    }

    companion object {
        /**
         * Stores the starting tab index, which initTournament reads each time it rebuilds the
         * pager.
         */
        @JvmStatic
        fun newInstance(itemStatistics: Int): TournamentFragment {
            return TournamentFragment().apply {
                arguments = Bundle().apply {
                    putInt(ITEM_STATISTICS, itemStatistics)
                }
            }
        }
    }
}
