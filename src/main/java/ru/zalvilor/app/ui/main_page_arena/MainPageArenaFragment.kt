/*
 * Builds the arena main page from one view-model state stream. After inflating the layout through
 * MainActivity, it gets a MainPageArenaViewModel whose factory is backed by the user-preferences
 * data store. It collects uiState while the view is at least STARTED, and each emitted state goes
 * to the onLoad and error methods, which bind adapters, fill text and show or hide whole sections.
 * onResume asks the view model to reload, and the result comes back through the same collector.
 * Fields such as isAuthorized, currentStatusId and personId are written by that collector and read
 * later by click handlers when they navigate.
 */
package ru.zalvilor.app.ui.main_page_arena

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.inappstory.sdk.stories.ui.list.StoriesList
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.common.utils.GlideLoaderUtils
import ru.zalvilor.app.domain.analytics.EventImonArenaImpressCatalogueClicked
import ru.zalvilor.app.domain.analytics.EventImonArenaMainScreenImpressItemClicked
import ru.zalvilor.app.domain.analytics.EventImonArenaNextEventClicked
import ru.zalvilor.app.domain.analytics.EventImonArenaOrderFoodOpened
import ru.zalvilor.app.domain.analytics.EventImonArenaShowAllAfishaClicked
import ru.zalvilor.app.domain.food.ActiveOrders
import ru.zalvilor.app.domain.games.Game
import ru.zalvilor.app.domain.main_package_arena.billboard_arena.Billboard
import ru.zalvilor.app.domain.main_package_arena.daily_schedule.DailySchedule
import ru.zalvilor.app.domain.main_package_arena.fun_club.FunClub
import ru.zalvilor.app.domain.main_package_arena.sevice_arena.ServiceArena
import ru.zalvilor.app.domain.privileges.ContainerProductForPoints
import ru.zalvilor.app.domain.privileges.ProductForPoints
import ru.zalvilor.app.domain.profile.AvatarBody
import ru.zalvilor.app.domain.profile.UserInfo
import ru.zalvilor.app.extensions.init
import ru.zalvilor.app.extensions.showLink
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.arena_video.CommonWebViewFragment
import ru.zalvilor.app.ui.billboard.BillboardFragment
import ru.zalvilor.app.ui.food.delivery_methods.DeliveryMethodsFoodFragment
import ru.zalvilor.app.ui.food.history.FoodHistoryFragment
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.main_page.adapters.MainPageBillboardAdapter
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.main_page_arena.adapters.BannersArenaAdapter
import ru.zalvilor.app.ui.main_page_arena.adapters.DailyScheduleAdapter
import ru.zalvilor.app.ui.main_page_arena.adapters.EventsArenaAdapter
import ru.zalvilor.app.ui.main_page_arena.adapters.ServiceArenaAdapter
import ru.zalvilor.app.ui.main_page_arena.adapters.ShowcaseAdapter
import ru.zalvilor.app.ui.main_page_arena.adapters.TimetableAdapter
import ru.zalvilor.app.ui.main_page_arena.fun_club_view_pager.PageFragmentAdapterArena
import ru.zalvilor.app.ui.main_page_arena.mvvm.MainPageArenaViewModel
import ru.zalvilor.app.ui.main_page_arena.mvvm.MainPageArenaViewModelFactory
import ru.zalvilor.app.ui.matchcenter.MatchCenterActivity
import ru.zalvilor.app.ui.new_matchcenter.MatchCenterFragment
import ru.zalvilor.app.ui.profile.authorization.AuthorizationActivity
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import ru.zalvilor.app.ui.profile_new.orders.OrdersFragment
import ru.zalvilor.app.ui.profile_new.showcase.ShowcaseFragment
import ru.zalvilor.app.ui.profile_new.showcase_detail.ShowcaseDetailFragment
import ru.zalvilor.app.ui.tickets.widget_tickets.WidgetTicketsFragment
import ru.zalvilor.app.ui.webview.WebViewActivity

/**
 * The host must be MainActivity, because onCreateView, onViewCreated, onResume and onStop all cast
 * activity to it and would throw ClassCastException with any other host.
 */
class MainPageArenaFragment : Fragment() {

    /**
     * Assigned in onViewCreated and read in onResume; onResume runs after onViewCreated, so the
     * lateinit is always set by then.
     */
    lateinit var viewModel: MainPageArenaViewModel
    /**
     * Created empty in initView and refilled through setItems by onLoadDailySchedule; it must
     * exist before the first state is handled.
     */
    private lateinit var dailyScheduleAdapter: DailyScheduleAdapter
    private var timetableAdapter: TimetableAdapter? = null
    private lateinit var viewPageAdapter: PageFragmentAdapterArena

    /**
     * Copied from the state only when mainPageData is Success, so it keeps its previous value
     * during Loading or Error; goToTickets reads it to decide between the ticket screens and
     * authorization.
     */
    var isAuthorized = false

    /**
     * True means the timetable is collapsed to three rows and the next tap expands it; every
     * onLoadDailySchedule call resets it to true.
     */
    private var timetableShowMore = true

    /**
     * Stays -1 until loyalty info arrives and is read at click time when opening the showcase
     * detail and the showcase catalogue.
     */
    var currentStatusId: Long = -1L
    /**
     * Filled together with currentStatusId from UserInfo and passed to ShowcaseFragment; -1 when
     * the id is absent.
     */
    private var personId: Long = -1L

    /**
     * Default true until the first Success state overrides it; the match-centre click handler
     * reads the latest value when tapped.
     */
    private var isShowNewMatchCenterMainArena = true
    /**
     * Read by goToTickets to choose between the native widget screen and the web view; overwritten
     * on every Success state.
     */
    private var isShowNativeTicketsMainArena = true

    /**
     * Holds the balance collector started by onLoadShowcaseArena, so a new showcase list can
     * cancel the previous collector instead of stacking several that each rebuild the adapter.
     */
    private var showcaseBalanceJob: Job? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return (activity as MainActivity).getLocalInflater(inflater)
            .inflate(R.layout.fragment_main_page_arena, container, false)
    }

    @SuppressLint("RepeatOnLifecycleWrongUsage")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The provider is scoped to this fragment, so the same view model survives configuration
        // changes; the factory only runs when no instance exists yet.
        viewModel = ViewModelProvider(
            this,
            MainPageArenaViewModelFactory(UserPreferencesRepository(requireContext().getDataStore()))
        ).get(
            MainPageArenaViewModel::class.java
        )

        // viewLifecycleOwner's scope is cancelled when the view is destroyed, so the requireView
        // calls in the handlers never run against a destroyed view; repeatOnLifecycle stops
        // collecting on stop and starts a fresh collection on each return to STARTED.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Any exception from a handler ends this collection and is only logged; collecting
                // begins again only at the next STARTED cycle. Cancellation on stop also arrives
                // here as a CancellationException and is logged the same way.
                try {
                    viewModel.uiState.collect {
                        // Only Loading and Success change the main sections; Error hides the
                        // spinner and leaves the last shown content in place, and any other state
                        // is ignored.
                        when (val data = it.mainPageData) {
                            is DataState.Error -> {
                                showProgress(false)
                                Log.e("ERROR mainPageDataArena", "")
                            }
                            is DataState.Loading -> {
                                showProgress(true)
                            }
                            is DataState.Success -> {
                                showProgress(false)
                                // Each section binder hides its own container when given an empty
                                // list, so a Success with partial data still yields a consistent
                                // page.
                                onLoadBillboardToday(it.mainPageData.data.billboardsToday)
                                onLoadEventsArena(it.mainPageData.data.events)
                                nearestGamesLoaded(it.mainPageData.data.nearestGames)
                                // Stored now so later clicks on the match-centre button use the
                                // value from the most recent Success.
                                isShowNewMatchCenterMainArena =
                                    it.mainPageData.data.isShowNewMatchCenterMain
                                if (it.mainPageData.data.isShowFood) {
                                    onLoadServiceArena(emptyList())
                                } else {
                                    onLoadServiceArena(emptyList())
                                }
                                isShowNativeTicketsMainArena =
                                    it.mainPageData.data.isShowNativeTickets
                                isAuthorized = it.isAuthorized

                                // Runs on every Success while the flag is set, so the stories list
                                // is initialised again on each reload.
                                if (it.mainPageData.data.isShowStoriesArena) {
                                    requireView().findViewById<StoriesList>(R.id.stories_list_arena)
                                        .init(
                                            requireActivity(),
                                            requireContext(),
                                            "onarena"
                                        )
                                }

                            }
                            else -> {

                            }
                        }

                        // Error and Default are treated alike: the bonus counter is hidden and the
                        // placeholder avatar is drawn. Success only fills loyalty data, because
                        // the avatar is handled by the next branch.
                        when (val data = it.profileInfo) {
                            is DataState.Error -> {
                                onErrorLoadLoyaltyInfoArena()
                                getAvatarError()
                            }
                            is DataState.Success -> {
                                onLoadLoyaltyInfoArena(it.profileInfo.data)
                            }

                            is DataState.Default -> {
                                getAvatarError()
                                onErrorLoadLoyaltyInfoArena()
                            }
                            else -> {

                            }
                        }

                        // Any non-Success avatar state, Loading included, draws the placeholder;
                        // when profileInfo also failed, the placeholder is simply loaded twice.
                        when (val data = it.profileAvatar) {
                            is DataState.Error -> {
                                getAvatarError()
                            }
                            is DataState.Success -> {
                                getAvatar(it.profileAvatar.data)
                            }
                            else -> {
                                getAvatarError()
                            }
                        }

                        // An empty showcase list hides the whole section, and a non-empty one
                        // restarts the balance collector in onLoadShowcaseArena.
                        if (it.showcaseList.isNotEmpty()) {
                            onLoadShowcaseArena(it.showcaseList, it.userId)
                        } else {
                            errorLoadShowcaseArena()
                        }

                        // userId and email are taken from the same state snapshot as the orders
                        // list.
                        if (it.activeOrders.isNotEmpty()) {
                            onLoadActiveOrders(
                                it.activeOrders,
                                it.userId,
                                it.email
                            )
                        } else {
                            errorActiveOrders()
                        }

                        // Null means no timetable data at all and hides the container; a non-null
                        // but empty list is handled inside onLoadDailyScheduleType.
                        if (it.dailyScheduleWithType != null) {
                            onLoadDailyScheduleType(it.dailyScheduleWithType)
                        } else {
                            showDailySchedule(false)
                        }

                    }
                } catch (e: Exception) {
                    Log.i("ERROR", e.message.toString())
                }
            }
        }


        // Runs before any state is handled, because the launched block stays suspended in
        // repeatOnLifecycle until the view reaches STARTED, which happens after onViewCreated
        // returns; the timetable adapter therefore exists in time.
        initView()

        // Добавление кастомного тулбара
        (activity as MainActivity).showCustomToolbar(true)

    }

    /**
     * Reloads on every resume, so returning from a pushed screen refreshes the page; the new data
     * arrives through the uiState collector, not here.
     */
    override fun onResume() {
        super.onResume()
        (activity as MainActivity).showCustomToolbar(true)
        viewModel.loadPageData()
    }

    /**
     * Hides the activity's custom toolbar when the page leaves the screen; onViewCreated and
     * onResume turn it back on.
     */
    override fun onStop() {
        super.onStop()
        Log.i("tag", "Arena onStop")
        (activity as MainActivity).showCustomToolbar(false)
    }

    /**
     * Swaps the content container and the spinner, so exactly one of the two is visible for either
     * value of show.
     */
    fun showProgress(show: Boolean) {
        requireView().findViewById<ConstraintLayout>(R.id.main_conteiner_arena)
            .visible(!show)
        requireView().findViewById<ProgressBar>(R.id.progress_bar_arena)
            .visible(show)
    }

    /**
     * Marks the arena item as checked in the activity's bottom navigation, since reaching this
     * page by back navigation does not pass through a menu selection.
     */
    private fun initView() {
        val btmNavigationView =
            requireActivity().findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        btmNavigationView.menu.findItem(R.id.nav_arena)?.isChecked = true

        // Starts empty; the timetable RecyclerView keeps this one adapter for the fragment's view
        // lifetime, and only its items are swapped.
        dailyScheduleAdapter = DailyScheduleAdapter(mutableListOf())
        requireView().findViewById<RecyclerView>(R.id.daily_schedule_type_rv).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.daily_schedule_type_rv).adapter =
            dailyScheduleAdapter
    }

    private fun initStories() {
    }

    /**
     * With an empty list the service container is hidden, and nothing in this method shows it
     * again. With items, clicks are routed by comparing the tapped label text.
     */
    fun onLoadServiceArena(serviceArena: List<ServiceArena>) {
        if (serviceArena.isNotEmpty()) {
            val serviceArenaAdapter = ServiceArenaAdapter(serviceArena) {
                // Matching is by exact label string, so a label that differs in any character
                // opens nothing.
                if (it == "Парковка") {
                    requireActivity().supportFragmentManager.beginTransaction()
                        .replace(R.id.main_container, FoodHistoryFragment())
                        .addToBackStack(null).commit()
                } else if (it == "Заказать еду") {
                    // The back-stack entry is named, unlike the entry above, so the transaction
                    // can later be found by that name.
                    requireActivity().supportFragmentManager.beginTransaction()
                        .addToBackStack("арена")
                        .replace(R.id.main_container, DeliveryMethodsFoodFragment())
                        .commit()
                    Analytics.sendEvent(
                        EventImonArenaOrderFoodOpened()
                    )
                }
            }
            requireView().findViewById<RecyclerView>(R.id.recycler_view_service_arena)
                .layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.recycler_view_service_arena).adapter =
                serviceArenaAdapter
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.container_service_arena).visible(false)
        }
    }

    /**
     * Each pair is a tab title plus that tab's schedule. The first pair's list is bound on every
     * call, whatever tab is currently selected. Tabs are only built while the TabLayout is empty,
     * so titles from the first call stay on later calls. Example: [("A", 3 items), ("B", 5 items)]
     * first shows A's 3 rows; selecting tab 1 binds B's 5 rows.
     */
    fun onLoadDailyScheduleType(dailyScheduleWithTypeList: List<Pair<String, List<DailySchedule>>>) {

        dailyScheduleWithTypeList.firstOrNull()?.let {
            onLoadDailySchedule(it.second.toMutableList())
        }
        if (requireView().findViewById<TabLayout>(R.id.daily_schedule_tl).tabCount == 0) {
            dailyScheduleWithTypeList.forEach {
                requireView().findViewById<TabLayout>(R.id.daily_schedule_tl).addTab(
                    requireView().findViewById<TabLayout>(R.id.daily_schedule_tl).newTab()
                        .also { tab -> tab.text = it.first })
            }
        }

        // Clearing before adding keeps exactly one listener, bound to this call's list; without
        // it, older listeners would index into stale lists on every selection.
        requireView().findViewById<TabLayout>(R.id.daily_schedule_tl)
            .clearOnTabSelectedListeners()
        requireView().findViewById<TabLayout>(R.id.daily_schedule_tl)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // The tab position indexes straight into the pair list, which relies on the
                    // tabs having been created from a list in the same order.
                    onLoadDailySchedule(dailyScheduleWithTypeList[requireView().findViewById<TabLayout>(R.id.daily_schedule_tl).selectedTabPosition].second.toMutableList())
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    // not implemented
                }

                // Reselecting rebinds the same list, which also collapses an expanded timetable
                // back to three rows, since onLoadDailySchedule resets the toggle.
                override fun onTabReselected(tab: TabLayout.Tab?) {
                    onLoadDailySchedule(dailyScheduleWithTypeList[requireView().findViewById<TabLayout>(R.id.daily_schedule_tl).selectedTabPosition].second.toMutableList())
                }
            })

        // Runs after the first list is bound, so a non-empty pair list leaves the container shown
        // even if onLoadDailySchedule just hid it for an empty first list.
        showDailySchedule(dailyScheduleWithTypeList.isNotEmpty())

    }

    @SuppressLint("ResourceType", "SetTextI18n")
    fun onLoadDailySchedule(dailyScheduleTypeList: MutableList<DailySchedule>) {
        if (dailyScheduleTypeList.isEmpty()) {
            showDailySchedule(false)
        } else {
            try {
                if (dailyScheduleTypeList.size > 3) {
                    // slice(0..2) is inclusive, giving indices 0, 1 and 2, which is safe here
                    // because size is known to exceed 3.
                    val firstThreeSchedules = dailyScheduleTypeList.slice(0..2)

                    requireView().findViewById<TextView>(R.id.text_timetable_show_more)
                        .setOnClickListener {
                            // The listener captures this call's full list and slice, so after a
                            // reload the toggle always switches between the newest data sets.
                            if (timetableShowMore) {
                                dailyScheduleAdapter.setItems(dailyScheduleTypeList)

                                requireView().findViewById<TextView>(R.id.text_timetable_show_more).text =
                                    "Скрыть все"
                                timetableShowMore = false
                            } else {
                                dailyScheduleAdapter.setItems(firstThreeSchedules)

                                requireView().findViewById<TextView>(R.id.text_timetable_show_more).text =
                                    "Показать полностью"
                                timetableShowMore = true
                            }
                        }
                    // The initial state is always collapsed, matching the "show more" label and
                    // timetableShowMore = true set just below.
                    dailyScheduleAdapter.setItems(firstThreeSchedules)
                    requireView().findViewById<TextView>(R.id.text_timetable_show_more)
                        .visible(true)
                    requireView().findViewById<TextView>(R.id.text_timetable_show_more).text =
                        "Показать полностью"
                    timetableShowMore = true

                } else {
                    dailyScheduleAdapter.setItems(dailyScheduleTypeList)
                    requireView().findViewById<TextView>(R.id.text_timetable_show_more)
                        .visible(false)
                }
            } catch (_: Exception) { }
        }
    }

    /**
     * Events show in a horizontal list; tapping an item hands its link to goToTickets, so the
     * authorization and native-ticket rules apply there.
     */
    fun onLoadEventsArena(events: List<Billboard>) {
        if (events.isNotEmpty()) {
            val eventsArenaAdapter = EventsArenaAdapter {
                goToTickets(it)
            }
            eventsArenaAdapter.setEventsArena(events)
            requireView().findViewById<RecyclerView>(R.id.recycler_view_events_arena).layoutManager =
                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            requireView().findViewById<RecyclerView>(R.id.recycler_view_events_arena).adapter =
                eventsArenaAdapter
            // The header opens the full billboard screen in the activity's main container and
            // sends an analytics event after committing.
            requireView().findViewById<LinearLayout>(R.id.title_events_arena)
                .setOnClickListener {
                    requireActivity().supportFragmentManager.beginTransaction()
                        .replace(R.id.main_container, BillboardFragment())
                        .addToBackStack("arena")
                        .commit()
                    Analytics.sendEvent(
                        EventImonArenaShowAllAfishaClicked()
                    )
                }
        } else {
            // Hides the whole events block when there are no events.
            requireView().findViewById<ConstraintLayout>(R.id.container_events_arena).visible(false)
        }
    }

    /**
     * Flattens every container's products into one list, stamping each product with its
     * container's status name and id, and then keeps only the first product for each id, in
     * container order. The result is sorted by ascending price. The user's status is -1 when not
     * authorized, read once from the current state on each call.
     */
    fun onLoadShowcaseArena(showcase: List<ContainerProductForPoints>, userId: Int) {
        if (showcase.isNotEmpty()) {
            val allProducts = mutableListOf<ProductForPoints>()
            val statusIdUser = if (viewModel.uiState.value.isAuthorized) {
                viewModel.uiState.value.statusId
            } else {
                -1
            }

            // map is used only for its side effects, filling allProducts; the lists it returns are
            // discarded.
            showcase.map {
                val statusName = it.statusName
                val statusId = it.statusId
                it.products.map { product ->
                    product.statusName = statusName
                    // The container status id is narrowed with toInt() to fit the product field.
                    product.statusId = statusId.toInt()
                    allProducts.add(product)
                }
            }
            val productListDistinct = allProducts.distinctBy { it.id }
            // Cancels the collector from any earlier showcase list before starting a new one, so
            // only one collector rebuilds this RecyclerView.
            showcaseBalanceJob?.cancel()
            showcaseBalanceJob = viewLifecycleOwner.lifecycleScope.launch {
                // Every balance emission builds a new adapter with that balance; when the user is
                // not authorized, the balance passed is -1 whatever the flow emits.
                viewModel.balance.collect {
                    val showcaseAdapter = ShowcaseAdapter(
                        statusIdUser = statusIdUser,
                        balance = if (viewModel.uiState.value.isAuthorized) it else -1
                    ) {
                        // Inside this click lambda, it is the clicked product, shadowing the
                        // balance value; currentStatusId is read at tap time, so it reflects the
                        // latest loyalty data.
                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(
                                R.id.main_container,
                                ShowcaseDetailFragment.newInstance(
                                    it.id,
                                    userId.toLong(),
                                    currentStatusId
                                )
                            )
                            .addToBackStack("").commit()
                        Analytics.sendEvent(
                            EventImonArenaMainScreenImpressItemClicked()
                        )
                    }
                    // Sorting happens on each emission but uses the list prepared once above, so
                    // the order only changes when a new showcase list arrives.
                    showcaseAdapter.setShowcase(productListDistinct.sortedBy { it.price })
                    requireView().findViewById<RecyclerView>(R.id.recycler_view_showcase_arena).layoutManager =
                        LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    requireView().findViewById<RecyclerView>(R.id.recycler_view_showcase_arena).adapter =
                        showcaseAdapter
                }
            }
            // The catalogue header passes currentStatusId and personId as they are when tapped,
            // which is -1 until loyalty info has loaded.
            requireView().findViewById<LinearLayout>(R.id.title_showcase_arena)
                .setOnClickListener {
                    requireActivity().supportFragmentManager.beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .replace(
                            R.id.main_container,
                            ShowcaseFragment.newInstance(currentStatusId, personId)
                        )
                        .addToBackStack("").commit()
                    Analytics.sendEvent(
                        EventImonArenaImpressCatalogueClicked()
                    )
                }
            // Shown explicitly so a section hidden by an earlier empty or failed load reappears
            // once products arrive.
            requireView().findViewById<ConstraintLayout>(R.id.container_showcase_arena)
                .visible(true)
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.container_showcase_arena)
                .visible(false)
        }
    }

    /**
     * Hides the showcase block when the state carries no showcase list.
     */
    fun errorLoadShowcaseArena() {
        requireView().findViewById<ConstraintLayout>(R.id.container_showcase_arena)
            .visible(false)
    }

    @SuppressLint("ResourceType", "SetTextI18n")
    private fun onLoadNearestMatch(nearestMatch: Billboard?) {
        if (nearestMatch != null && nearestMatch.id != null) {
            if (nearestMatch.type?.id == 5) {
                requireView().findViewById<TextView>(R.id.text_go_to_calendar).visible(false)
            }

            val billboardAdapter = MainPageBillboardAdapter(
                isArena = true
            ) {
                goToTickets(it)
                Analytics.sendEvent(
                    EventImonArenaNextEventClicked()
                )
            }

            requireView().findViewById<RecyclerView>(R.id.container_next_event).layoutManager =
                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            requireView().findViewById<RecyclerView>(R.id.container_next_event).adapter =
                billboardAdapter

            billboardAdapter.setBillboardsItem(listOf(nearestMatch))

            requireView().findViewById<TextView>(R.id.text_go_to_calendar).setOnClickListener {
                requireActivity().showLink("https://www.club.example/khl/calendar.ics")
            }

        } else {
            requireView().findViewById<ConstraintLayout>(R.id.container_next_game).visibility =
                View.GONE
        }
    }

    /**
     * Unauthorized users are always sent to AuthorizationActivity. Authorized users with native
     * tickets enabled and a link on the widget host get WidgetTicketsFragment; every other
     * authorized case opens WebViewActivity with the link and a toolbar title. Example: an
     * authorized user, native tickets off, and a link on the VIP host opens the web view titled
     * "VIP".
     */
    private fun goToTickets(link: String) {
        if (isAuthorized) {
            if (isShowNativeTicketsMainArena) {
                // A substring check, so any link that contains this prefix anywhere counts as a
                // widget link.
                if (link.contains("https://widget-mp.club.example")) {
                    requireActivity().supportFragmentManager.beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .replace(
                            R.id.main_container,
                            WidgetTicketsFragment.newInstance(null, link)
                        )
                        .addToBackStack("NotMainTickets").commit()
                } else {
                    // A failure to start the web view activity is swallowed, so the tap simply
                    // does nothing.
                    try {
                        val intent = Intent(requireContext(), WebViewActivity::class.java)
                        intent.putExtra("link", link)
                        intent.putExtra(
                            "toolbarTitle",
                            if (link.contains("vip.club.example")) "VIP" else "Билеты"
                        )
                        startActivity(intent)
                    } catch (_: Exception) {
                    }
                }
            } else {
                try {
                    val intent = Intent(requireContext(), WebViewActivity::class.java)
                    intent.putExtra("link", link)
                    intent.putExtra(
                        "toolbarTitle",
                        if (link.contains("vip.club.example")) "VIP" else "Билеты"
                    )
                    startActivity(intent)
                } catch (_: Exception) {
                }
            }
        } else {
            // The user is never returned to the link here; after signing in they must tap it
            // again.
            startActivity(
                AuthorizationActivity.newIntentTwo(
                    requireContext(), true
                )
            )
        }
    }

    /**
     * Shows the banner block only when there are banners. Banner links containing "widget" or the
     * tickets host go through goToTickets; every other link opens in CommonWebViewFragment inside
     * the main container.
     */
    fun onLoadBillboardToday(listBillboardToday: List<Billboard>) {
        if (listBillboardToday.isNotEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.container_banner_arena)
                .visible(true)
            val bannersArenaAdapter = BannersArenaAdapter(listBillboardToday) {
                // Example: a banner link containing "widget" takes the ticket path, so an
                // unauthorized user is sent to authorization instead of the page.
                if (it.contains("widget") || it.contains("tickets.club.example")) {
                    goToTickets(it)
                } else {
                    requireActivity().supportFragmentManager.beginTransaction()
                        .replace(
                            R.id.main_container,
                            CommonWebViewFragment.newInstance(it)
                        )
                        .addToBackStack(null)
                        .commit()
                }
            }
            requireView().findViewById<RecyclerView>(R.id.recycler_banners_arena).layoutManager =
                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            requireView().findViewById<RecyclerView>(R.id.recycler_banners_arena).adapter =
                bannersArenaAdapter

            // This button opens a fixed page and does not depend on the banner data.
            requireView().findViewById<CardView>(R.id.how_to_get_button_banner).setOnClickListener {
                requireActivity().supportFragmentManager.beginTransaction()
                    .replace(
                        R.id.main_container,
                        CommonWebViewFragment.newInstance("https://www.club.example/shuttles/")
                    )
                    .addToBackStack(null).commit()
            }
        } else {
            // Hides the banner block when there are no banners today.
            requireView().findViewById<ConstraintLayout>(R.id.container_banner_arena).visible(false)
        }
    }

    @SuppressLint("ResourceType", "SetTextI18n")
    fun nearestGamesLoaded(list: List<Game>) {
        if (list.isNotEmpty()) {
            val nearestGame = list.lastOrNull { game -> game.isNow }
            if (nearestGame != null) {
                // Missing team images fall back to an empty string, leaving the loading of the
                // blank image to GlideLoaderUtils.
                GlideLoaderUtils.loadCenterInside(
                    requireView().findViewById(R.id.image_visitor_arena),
                    nearestGame.visitorTeam?.image ?: ""
                )
                GlideLoaderUtils.loadCenterInside(
                    requireView().findViewById(R.id.image_home_arena),
                    nearestGame.homeTeam?.image ?: ""
                )
                requireView().findViewById<TextView>(R.id.command_home_arena).text =
                    nearestGame.homeTeam?.name ?: ""
                requireView().findViewById<TextView>(R.id.command_visitor_arena).text =
                    nearestGame.visitorTeam?.name ?: ""
                requireView().findViewById<TextView>(R.id.day_of_week_text).text =
                    nearestGame.time
                requireView().findViewById<TextView>(R.id.place_home_arena).text =
                    nearestGame.homeTeam?.city ?: ""
                requireView().findViewById<TextView>(R.id.place_visitor_arena).text =
                    nearestGame.visitorTeam?.city ?: ""

                // The flag is read when tapped, so the latest Success decides between the
                // in-activity MatchCenterFragment and the separate MatchCenterActivity.
                requireView().findViewById<TextView>(R.id.go_to_match_centre).setOnClickListener {
                    if (isShowNewMatchCenterMainArena) {
                        val fragment = MatchCenterFragment.newInstance(nearestGame.id)
                        // The commit extension builds and commits the transaction in one block;
                        // reordering is allowed, and the entry goes onto the back stack.
                        requireActivity().supportFragmentManager.commit {
                            setReorderingAllowed(true)
                            replace(R.id.main_container, fragment)
                            addToBackStack(null)
                        }
                    } else {
                        MatchCenterActivity.fromWhere(
                            requireContext(),
                            "home",
                            nearestGame
                        )
                    }
                }

                // A score is shown only when both sides have one; example: home 2 and visitor null
                // shows "-" and "-".
                if (nearestGame.homeScore != null) {
                    if (nearestGame.visitorScore != null) {
                        requireView().findViewById<TextView>(R.id.text_score_home_team).text =
                            nearestGame.homeScore.toString()
                        requireView().findViewById<TextView>(R.id.text_score_visitor_team).text =
                            nearestGame.visitorScore.toString()
                    } else {
                        requireView().findViewById<TextView>(R.id.text_score_home_team).text = "-"
                        requireView().findViewById<TextView>(R.id.text_score_visitor_team).text =
                            "-"
                    }
                } else {
                    requireView().findViewById<TextView>(R.id.text_score_home_team).text = "-"
                    requireView().findViewById<TextView>(R.id.text_score_visitor_team).text = "-"
                }

                // All three outcomes must be present. outcome_1 goes to P1, outcome_2 to X and
                // outcome_3 to P2, so the on-screen order differs from the field numbering.
                if (nearestGame.bets?.outcome_1 != null && nearestGame.bets?.outcome_2 != null && nearestGame.bets?.outcome_3 != null) {
                    requireView().findViewById<TextView>(R.id.bet_p1_online_match).text =
                        nearestGame.bets?.outcome_1?.factor_value
                    requireView().findViewById<TextView>(R.id.bet_p2_online_match).text =
                        nearestGame.bets?.outcome_3?.factor_value
                    requireView().findViewById<TextView>(R.id.bet_x_online_match).text =
                        nearestGame.bets?.outcome_2?.factor_value

                    requireView().findViewById<CardView>(R.id.cardViewOnlineMatch)
                        .setOnClickListener {
                            // The card opens the game's URL field only when it is non-empty;
                            // otherwise the tap does nothing.
                            val linkFonbet = nearestGame.fonbetUrl
                            if (!linkFonbet.isNullOrEmpty()) {
                                requireActivity().showLink(linkFonbet)
                            }
                        }

                    val layoutParams =
                        requireView().findViewById<CardView>(R.id.cardViewOnlineMatch).layoutParams

                    val marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
                    // Converts 4dp to pixels for the current density and truncates; example:
                    // density 2.625 gives 10.5, stored as 10px.
                    marginLayoutParams.bottomMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 4F,
                        requireContext().resources.displayMetrics
                    ).toInt()
                    // Needed because changing layout params on an attached view does not
                    // re-measure it by itself.
                    requireView().findViewById<CardView>(R.id.cardViewOnlineMatch).requestLayout()
                } else {
                    requireView().findViewById<CardView>(R.id.cardViewOnlineMatch).visible(false)
                }

            } else {
                requireView().findViewById<ConstraintLayout>(R.id.container_online_match_arena)
                    .visible(false)
            }
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.container_online_match_arena)
                .visible(false)
        }
    }

    /**
     * Gathers the non-null queue numbers from the orders; the label is visible only when at least
     * one exists, and tapping it opens the orders screen. Example: queues "12", null and "15" give
     * "Активные заказы: 12, 15".
     */
    fun onLoadActiveOrders(
        activeOrders: List<ActiveOrders>,
        userId: Int,
        email: String
    ) {
        if (activeOrders.isNotEmpty()) {
            val listNumbers = mutableListOf<String>()
            activeOrders.forEach { order ->
                order.rkeeper_order_queue?.let {
                    listNumbers.add(it)
                }
            }
            if (listNumbers.isNotEmpty()) {
                requireView().findViewById<TextView>(R.id.text_active_orders_arena).visible(true)
            } else {
                requireView().findViewById<TextView>(R.id.text_active_orders_arena).visible(false)
            }
            // The text is set even when the label is hidden, so it always reflects the latest
            // call.
            requireView().findViewById<TextView>(R.id.text_active_orders_arena).text =
                "Активные заказы: ${listNumbers.joinToString(", ")}"
            requireView().findViewById<TextView>(R.id.text_active_orders_arena)
                .setOnClickListener {
                    requireActivity().supportFragmentManager.beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .replace(R.id.main_container, OrdersFragment.newInstance(3, false))
                        .addToBackStack("").commit()
                }

        } else {
            requireView().findViewById<TextView>(R.id.text_active_orders_arena).visible(false)
        }
    }

    /**
     * Hides the active-orders label when the state carries no orders.
     */
    fun errorActiveOrders() {
        requireView().findViewById<TextView>(R.id.text_active_orders_arena).visible(false)
    }

    /**
     * The bonus views live in the activity's custom toolbar, so they are found through
     * requireActivity rather than this fragment's view. With null loyalty nothing changes, and
     * earlier values stay. The balance is truncated; example: 150.9 shows as "150".
     */
    @SuppressLint("SetTextI18n")
    fun onLoadLoyaltyInfoArena(userInfo: UserInfo) {
        if (userInfo.loyalty != null) {
            requireActivity().findViewById<LinearLayout>(R.id.custom_bar_bonuses).visible(true)
            requireActivity().findViewById<TextView>(R.id.text_custom_bar_bonuses).text =
                userInfo.loyalty?.balance?.toInt().toString()
            // Falls back to -1, the same value the fields start with, when loyalty has no status
            // id.
            currentStatusId = userInfo.loyalty?.statusId ?: -1
            personId = userInfo.id?.toLong() ?: -1
        }
    }

    /**
     * Only hides the counter; currentStatusId and personId keep their last loaded values.
     */
    fun onErrorLoadLoyaltyInfoArena() {
        requireActivity().findViewById<LinearLayout>(R.id.custom_bar_bonuses).visible(false)
    }

    /**
     * Loads the avatar URL as a circle; thumbnail(0.1f) first shows a copy at 10% of the size
     * while the full image loads. The target view belongs to the activity.
     */
    fun getAvatar(avatar: AvatarBody) {
        Glide.with(requireContext())
            .load(GlideUrl(avatar.avatar_url))
            .apply(RequestOptions().circleCrop())
            .thumbnail(0.1f)
            .into(requireActivity().findViewById(R.id.avatar_profile_arena))
    }

    /**
     * Draws the bundled placeholder with the same crop and target as getAvatar, so a failed load
     * replaces any earlier avatar.
     */
    fun getAvatarError() {
        Glide.with(requireContext())
            .load(R.drawable.ic_new_no_avatar_logo)
            .apply(RequestOptions().circleCrop())
            .thumbnail(0.1f)
            .into(requireActivity().findViewById(R.id.avatar_profile_arena))
    }

    /**
     * The single switch for the timetable block, used by the collector, onLoadDailyScheduleType
     * and onLoadDailySchedule.
     */
    fun showDailySchedule(isShown: Boolean) {
        requireView().findViewById<ConstraintLayout>(R.id.container_timetable_arena)
            .visible(isShown)
    }

    fun onLoadFunClubArena(funClubInfo: FunClub) {

    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            MainPageArenaFragment().apply {
                arguments = Bundle().apply {
                }
            }
    }
}
