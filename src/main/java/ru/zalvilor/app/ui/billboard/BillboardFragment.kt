/*
 * Shows the arena billboard screen: a horizontal pager of featured events and a tabbed list of
 * events grouped by type. onViewCreated collects the view model's uiState while the view is at
 * least STARTED, then onInitView triggers loading, creates the list adapter and reads the stored
 * ticket flags. Each state emission drives two separate sections: billboardsWithType controls the
 * tabs and list, and allBillboards controls the spinner and the featured pager. Clicks in both
 * lists go to goToTickets, which chooses between an in-app fragment, a web view and the login
 * screen.
 */
package ru.zalvilor.app.ui.billboard

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.analytics.EventImonArenaAfishaAllTabClicked
import ru.zalvilor.app.domain.analytics.EventImonArenaAfishaGamesTabClicked
import ru.zalvilor.app.domain.analytics.EventImonArenaAfishaShowsTabClicked
import ru.zalvilor.app.domain.main_package_arena.billboard_arena.Billboard
import ru.zalvilor.app.domain.main_package_arena.billboard_arena.BillboardTypes
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.billboard.billboard_view_pager.CommonFragmentBillboardAdapter
import ru.zalvilor.app.ui.billboard.mvp.BillboardViewModel
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.main_page.custom_decoration.CirclePagerIndicatorDecoration
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.AuthorizationActivity
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import ru.zalvilor.app.ui.tickets.season_ticket.MainSeasonTicketsFragment
import ru.zalvilor.app.ui.tickets.widget_tickets.WidgetTicketsFragment
import ru.zalvilor.app.ui.webview.WebViewActivity

/**
 * Argument keys; the same literals are written in newInstance and read in onCreate.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class BillboardFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    lateinit var adapter: CommonFragmentBillboardAdapter
    /**
     * Both flags start false and are filled asynchronously in onInitView; until then, goToTickets
     * treats the user as not authorized.
     */
    private var isShowNativeTicketsBillboard: Boolean = false
    private var isAuthorized: Boolean = false
    private val viewModel: BillboardViewModel by viewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Requires the host activity to be MainActivity; any other host fails this cast.
        val localInflater = (activity as MainActivity).getLocalInflater(inflater)
        return localInflater.inflate(R.layout.fragment_billboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Every emission re-renders both sections, so a repeated Success rebinds the list
                // and rebuilds the featured pager.
                viewModel.uiState.collect { state ->
                    when (state.billboardsWithType) {
                        is DataState.Default -> {
                            // The events block is visible only on Success; Default, Loading and
                            // Error all hide it.
                            showEvents(false)
                        }
                        is DataState.Error -> {
                            showEvents(false)
                        }
                        is DataState.Loading -> {
                            showEvents(false)

                        }
                        is DataState.Success -> {
                            showEvents(true)
                            onLoadBillboardsWithTypes(state.billboardsWithType.data)
                        }
                    }

                    // Handled independently of the tabbed list. Default leaves the spinner as it
                    // is, and Error hides the spinner and shows the container.
                    when (state.allBillboards) {
                        is DataState.Default -> {

                        }
                        is DataState.Error -> {
                            showProgress(false)
                        }
                        is DataState.Loading -> {
                            showProgress(true)
                        }
                        is DataState.Success -> {
                            showProgress(false)
                            onLoadSevenBillboards(state.allBillboards.data)

                        }
                    }
                }
            }
        }
        // Runs before any state is handled, because the collector above waits for STARTED. That
        // way adapter is assigned before onLoadBillboardsWithTypes uses it.
        onInitView()
    }
    private fun onInitView() {
        viewModel.onLoadData()

        // Reads the native-tickets flag once. collectLatest then never returns, so isAuthorized
        // keeps following the stored login state while the view's scope lives.
        viewLifecycleOwner.lifecycleScope.launch {
            val context = requireContext()
            val dataStore = context.getDataStore()
            isShowNativeTicketsBillboard =
                UserPreferencesRepository(
                    dataStore
                ).getActiveMethods.first().native_tickets_android
            UserPreferencesRepository(requireContext().getDataStore()).isAuthorized().collectLatest { isAuthorized = it }
        }

        //      Инит тулбара
        initToolbar()
//     Инициализация recyclerView
        requireView().findViewById<RecyclerView>(R.id.billboards_rv).layoutManager =
            LinearLayoutManager(requireContext())
//         Задание адаптера для recycler view
        adapter = CommonFragmentBillboardAdapter { goToTickets(it) }
        requireView().findViewById<RecyclerView>(R.id.billboards_rv).adapter = adapter
    }

    /**
     * Spinner and content are mutually exclusive: true hides container_billboards and shows the
     * progress bar.
     */
    fun showProgress(isShow: Boolean) {
        requireView().findViewById<ConstraintLayout>(R.id.container_billboards).visible(!isShow)
        requireView().findViewById<ProgressBar>(R.id.progress_bar_billboard).visible(isShow)
    }

    private fun initToolbar() {
        requireView().findViewById<ConstraintLayout>(R.id.toolbar_container_billboard).visible(true)
        requireView().findViewById<TextView>(R.id.text_toolbar_billboard)
            .setText("Афиша")
        requireView().findViewById<Toolbar>(R.id.toolbar_billboard)
            .setNavigationIcon(R.drawable.ic_arrow_left)
        requireView().findViewById<Toolbar>(R.id.toolbar_billboard)
            .setNavigationOnClickListener {
                // The back arrow pops the activity's fragment back stack.
                requireActivity().supportFragmentManager.popBackStack()
            }
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            BillboardFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }

    /**
     * Rebuilds the featured pager on every call; an empty list leaves the section unchanged.
     */
    fun onLoadSevenBillboards(billboards: List<Billboard>) {
        if (billboards.isNotEmpty()) {
            // Creates a new adapter per call, wired to the same goToTickets handler as the tab
            // list.
            val adapterSevenBillboards = SevenBillboardsAdapter { goToTickets(it) }
            adapterSevenBillboards.setBillboards(billboards)
            requireView().findViewById<RecyclerView>(R.id.recycler_seven_billboards).layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            requireView().findViewById<RecyclerView>(R.id.recycler_seven_billboards).adapter =
                adapterSevenBillboards
            // A PagerSnapHelper will not attach while a fling listener is set, and the helper from
            // a previous call left one behind, so it is cleared first.
            requireView().findViewById<RecyclerView>(R.id.recycler_seven_billboards).onFlingListener =
                null
            PagerSnapHelper().attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recycler_seven_billboards))
            // Removes earlier decorations so repeated loads keep exactly one indicator decoration.
            while (requireView().findViewById<RecyclerView>(R.id.recycler_seven_billboards).itemDecorationCount > 0)
                requireView().findViewById<RecyclerView>(R.id.recycler_seven_billboards).removeItemDecorationAt(0)
            requireView().findViewById<RecyclerView>(R.id.recycler_seven_billboards)
                .addItemDecoration(CirclePagerIndicatorDecoration(Preferences(requireContext()).isDarkTheme()))
            // Forces the content visible and the spinner hidden, the same as showProgress(false).
            requireView().findViewById<ConstraintLayout>(R.id.container_billboards).visible(true)
            requireView().findViewById<ProgressBar>(R.id.progress_bar_billboard).visible(false)

        }
    }
    /**
     * Unauthorized users are sent to login whatever the link. Authorized users get a native screen
     * only when the native-tickets flag is on and the link matches one of two patterns; otherwise
     * they get a web view.
     */
    private fun goToTickets(link: String) {
        if (isAuthorized) {
            if (isShowNativeTicketsBillboard) {
                // Ticket-widget links open WidgetTicketsFragment in the main container, under a
                // named back-stack entry.
                if (link.contains("https://widget-mp.tickets.example")) {
                    requireActivity().supportFragmentManager.beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .replace(R.id.main_container, WidgetTicketsFragment.newInstance(null, link))
                        .addToBackStack("NotMainTickets")
                        .commit()
                } else if (link.contains("hawk://nativeAbonements")) {
                    // The in-app season-ticket scheme opens the native season tickets screen.
                    requireActivity().supportFragmentManager.beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .replace(R.id.main_container, MainSeasonTicketsFragment())
                        .addToBackStack("")
                        .commit()
                } else {
                    try {
                        val intent = Intent(requireContext(), WebViewActivity::class.java).apply {
                            putExtra("link", link)
                            // The web view title is VIP when the link contains the VIP tickets
                            // host, and the ticket label otherwise; any exception from starting
                            // the activity is ignored.
                            putExtra("toolbarTitle", if (link.contains("vip.tickets.example")) "VIP" else "Билеты")
                        }
                        startActivity(intent)
                    } catch (e: java.lang.Exception) {

                    }
                }
            } else {
                try {
                    val intent = Intent(requireContext(), WebViewActivity::class.java).apply {
                        putExtra("link", link)
                        putExtra("toolbarTitle", if (link.contains("vip.tickets.example")) "VIP" else "Билеты")                    }
                    startActivity(intent)

                } catch (e: java.lang.Exception) {

                }
            }
        } else {
            // Starts the login screen instead of any ticket destination.
            startActivity(
                AuthorizationActivity.newIntentTwo(
                    requireContext(),
                    true
                )
            )
        }
    }

    /**
     * Shows or hides the events header, tabs and list together.
     */
    fun showEvents(isShow: Boolean) {
        requireView().findViewById<TextView>(R.id.billboard_events_tv).visible(isShow)
        requireView().findViewById<TabLayout>(R.id.tablayout_events_bilboard).visible(isShow)
        requireView().findViewById<RecyclerView>(R.id.billboards_rv).visible(isShow)
    }

    /**
     * Expects a non-empty list in tab order: the first group fills the list at first, and tab
     * index i maps to items[i].
     */
    internal fun onLoadBillboardsWithTypes(items: List<Pair<BillboardTypes, List<Billboard>>>) {
        adapter.setBillboards(items.first().second)

        // Moves the tab indicator back to the first tab, without animation, to match the group
        // just shown.
        if (requireView().findViewById<TabLayout>(R.id.tablayout_events_bilboard).getTabCount() > 0) requireView().findViewById<TabLayout>(
            R.id.tablayout_events_bilboard
        )
            .setScrollPosition(0, 0F, false)
        // Up to three groups use fixed tabs; four or more make the tab strip scrollable.
        if (items.size > 3) {
            requireView().findViewById<TabLayout>(R.id.tablayout_events_bilboard)
                .setTabMode(TabLayout.MODE_SCROLLABLE)
        } else {
            requireView().findViewById<TabLayout>(R.id.tablayout_events_bilboard)
                .setTabMode(TabLayout.MODE_FIXED)
        }
        // Tabs are created only when none exist. Later emissions keep the existing tab titles and
        // only replace the listener.
        if (requireView().findViewById<TabLayout>(R.id.tablayout_events_bilboard).tabCount == 0)
            items.forEach {
                requireView().findViewById<TabLayout>(R.id.tablayout_events_bilboard).addTab(
                    requireView().findViewById<TabLayout>(R.id.tablayout_events_bilboard)
                        .newTab()
                        .setText(it.first.name.toString())
                )
            }
        // Drops the previous listener, whose captured items would otherwise still drive the list.
        requireView().findViewById<TabLayout>(R.id.tablayout_events_bilboard).clearOnTabSelectedListeners()
        requireView().findViewById<TabLayout>(R.id.tablayout_events_bilboard)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Shows the selected group, found by tab position rather than by tab text.
                    adapter.setBillboards(items[requireView().findViewById<TabLayout>(R.id.tablayout_events_bilboard).selectedTabPosition].second)
                    // Analytics events fire only in dark theme, and only for the three tab names
                    // matched here; any other name sends nothing.
                    if (Preferences(requireContext()).isDarkTheme()) {
                        when (items[requireView().findViewById<TabLayout>(R.id.tablayout_events_bilboard).selectedTabPosition].first.name) {
                            "Концерты и шоу" -> {
                                Analytics.sendEvent(EventImonArenaAfishaShowsTabClicked())
                            }
                            "Все" -> {
                                Analytics.sendEvent(EventImonArenaAfishaAllTabClicked())
                            }
                            "Хоккей" -> {
                                Analytics.sendEvent(EventImonArenaAfishaGamesTabClicked())
                            }
                        }
                    }

                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }

                // Reselecting a tab reloads the same group from the currently captured items.
                override fun onTabReselected(tab: TabLayout.Tab?) {
                    adapter.setBillboards(items[requireView().findViewById<TabLayout>(R.id.tablayout_events_bilboard).selectedTabPosition].second)
                }

            })

    }

}
