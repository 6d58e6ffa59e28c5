/*
 * Builds the club app's home screen out of many independently loaded sections: upcoming games,
 * news, transfers, top players, partners, events, banners, billboards, media and shop categories.
 * onViewCreated first calls onInitView to attach adapters and click listeners, then creates
 * MainPageViewModel and hands this fragment to MainPageStateCollector for as long as the view is
 * started. Each onResume shows the spinner and calls loadData, and the internal *Loaded methods
 * fill one adapter each and show or hide that section's container. isAuthorized and
 * configurationsStrings are read from the data store in onResume and are then used by the tap
 * handlers. Those handlers either replace the activity's main_container, add a fragment over
 * fragment_main, or start another activity. The top-banner auto-scroll coroutine in job is started
 * by topMainPageBanner and cancelled in onStop, on swipe refresh and when the user drags the
 * banners.
 */
package ru.zalvilor.app.ui.main_page

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.inappstory.sdk.stories.ui.list.StoriesList
import com.rd.PageIndicatorView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.ConfigurationsStrings
import ru.zalvilor.app.domain.analytics.EventAfishaClicked
import ru.zalvilor.app.domain.analytics.EventBuyTicketAfishaClicked
import ru.zalvilor.app.domain.analytics.EventFirstLaunch
import ru.zalvilor.app.domain.analytics.EventFonbetOpened
import ru.zalvilor.app.domain.analytics.EventHeaderMyOrdersClicked
import ru.zalvilor.app.domain.analytics.EventLoginpageOpened
import ru.zalvilor.app.domain.analytics.EventMainScreenBannerClicked
import ru.zalvilor.app.domain.analytics.EventMainScreenBestPlayerClicked
import ru.zalvilor.app.domain.analytics.EventMainScreenClubBestPlayersClicked
import ru.zalvilor.app.domain.analytics.EventMainScreenGDriveBestPlayersClicked
import ru.zalvilor.app.domain.analytics.EventMainScreenGameCenterShowAllClicked
import ru.zalvilor.app.domain.analytics.EventMainScreenMatchGameCenterOpened
import ru.zalvilor.app.domain.analytics.EventMainScreenQrcodeClicked
import ru.zalvilor.app.domain.analytics.EventMainScreenShopCategoryOpened
import ru.zalvilor.app.domain.analytics.EventMainScreenShopOpened
import ru.zalvilor.app.domain.analytics.EventMainShowAllAfishaClicked
import ru.zalvilor.app.domain.analytics.EventMatchCenterOpened
import ru.zalvilor.app.domain.analytics.EventMediaOpened
import ru.zalvilor.app.domain.analytics.EventNewsPageOpened
import ru.zalvilor.app.domain.analytics.EventShowAllNewsClicked
import ru.zalvilor.app.domain.analytics.EventTicketsOpened
import ru.zalvilor.app.domain.analytics.EventTournametOpenedMain
import ru.zalvilor.app.domain.analytics.EventTransfersOpened
import ru.zalvilor.app.domain.analytics.EventVipAfishaClicked
import ru.zalvilor.app.domain.banner.TopBanner
import ru.zalvilor.app.domain.events_announce.Event
import ru.zalvilor.app.domain.games.Game
import ru.zalvilor.app.domain.main_package_arena.billboard_arena.Billboard
import ru.zalvilor.app.domain.news.News
import ru.zalvilor.app.domain.partners.Partners
import ru.zalvilor.app.domain.profile.AvatarBody
import ru.zalvilor.app.domain.profile.UserInfo
import ru.zalvilor.app.domain.seasons.Season
import ru.zalvilor.app.domain.shop.Banner
import ru.zalvilor.app.domain.shop.Catalog
import ru.zalvilor.app.domain.team.GDrivePlayers
import ru.zalvilor.app.domain.team.Media
import ru.zalvilor.app.domain.team.Player
import ru.zalvilor.app.domain.team.PlayersSpecialty
import ru.zalvilor.app.domain.team.TopPlayersType
import ru.zalvilor.app.domain.transfers.Transfer
import ru.zalvilor.app.extensions.addFragment
import ru.zalvilor.app.extensions.init
import ru.zalvilor.app.extensions.isInternetAvailable
import ru.zalvilor.app.extensions.myTimberLog
import ru.zalvilor.app.extensions.showLink
import ru.zalvilor.app.extensions.toast
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.Deeplinks
import ru.zalvilor.app.ui.afish.AfishaActivity
import ru.zalvilor.app.ui.arena_video.CommonWebViewFragment
import ru.zalvilor.app.ui.billboard.BillboardFragment
import ru.zalvilor.app.ui.custom_layouts.HeightWrappingViewPager
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.main_page.adapters.BannersAdapter
import ru.zalvilor.app.ui.main_page.adapters.GDriveAdapter
import ru.zalvilor.app.ui.main_page.adapters.GDriveBestPlayerAdapter
import ru.zalvilor.app.ui.main_page.adapters.MainPageBillboardAdapter
import ru.zalvilor.app.ui.main_page.adapters.MainTopPlayersAdapter
import ru.zalvilor.app.ui.main_page.adapters.NearestGamesAdapter
import ru.zalvilor.app.ui.main_page.adapters.PartnersAdapter
import ru.zalvilor.app.ui.main_page.adapters.TopMainBannersAdapter
import ru.zalvilor.app.ui.main_page.custom_decoration.CirclePagerIndicatorDecoration
import ru.zalvilor.app.ui.main_page.mvp.MainPageViewModel
import ru.zalvilor.app.ui.main_page.mvp.MainPageViewModelFactory
import ru.zalvilor.app.ui.main_page.mvp.MainViewState
import ru.zalvilor.app.ui.matchcenter.MatchCenterActivity
import ru.zalvilor.app.ui.media.MediaFragment
import ru.zalvilor.app.ui.new_matchcenter.MatchCenterFragment
import ru.zalvilor.app.ui.new_matchcenter.player.NewPlayerFragment
import ru.zalvilor.app.ui.news_detail.NewsDetailActivity
import ru.zalvilor.app.ui.news_fragment.NewsFragment
import ru.zalvilor.app.ui.player.PlayerFragment
import ru.zalvilor.app.ui.profile.authorization.AuthorizationActivity
import ru.zalvilor.app.ui.profile.authorization.dataStore
import ru.zalvilor.app.ui.profile_new.orders.OrdersFragment
import ru.zalvilor.app.ui.qr_code_arena.QrCodeFragmentArena
import ru.zalvilor.app.ui.rate.RateAppFragment
import ru.zalvilor.app.ui.shop.adapter.CatalogAdapterMainPage
import ru.zalvilor.app.ui.shop.catalog.CatalogFragment
import ru.zalvilor.app.ui.team.adapter.TeamAdapter
import ru.zalvilor.app.ui.tickets.season_ticket.MainSeasonTicketsFragment
import ru.zalvilor.app.ui.tickets.widget_tickets.WidgetTicketsFragment
import ru.zalvilor.app.ui.tournament.TournamentFragment
import ru.zalvilor.app.ui.tournament.standing_statistics.StandingStatisticsFragment
import ru.zalvilor.app.ui.transfer.TransferFragment
import ru.zalvilor.app.ui.transfer.adapter.TransferAdapter
import ru.zalvilor.app.ui.webview.WebViewActivity

import timber.log.Timber

class MainPageFragment : Fragment(), TeamAdapter.TeamClickListener {
    /**
     * Assigned in onViewCreated after onInitView returns. onResume and both retry listeners call
     * loadData on it, so it must not be read before onViewCreated has run.
     */
    lateinit var viewModel: MainPageViewModel
    /**
     * Assigned in onCreateView from the activity's private "sharedPrefs" file. start() reads and
     * writes the firstRun and secondRun flags in it.
     */
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Created in onInitView rather than as a field initializer, because its constructor needs the
     * fragment manager.
     */
    private lateinit var transferAdapter: TransferAdapter
    /**
     * Stays null until the coroutine in onResume reads it. The transfers header falls back to a
     * fixed 2022/2023 season while it is null.
     */
    private var configurationsStrings: ConfigurationsStrings? = null
    private lateinit var preferences: Preferences
    /**
     * When true, game taps open MatchCenterFragment and top-player taps open NewPlayerFragment.
     * When false, they open MatchCenterActivity and PlayerFragment instead.
     */
    internal var isShowNewMatchCenterMain: Boolean = true
    internal lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Read by showQrAndMyOrders to decide whether the "my orders" entry is shown.
     */
    internal var enablePersonalOrders: Boolean = true

    /**
     * When true, ticket links on the ticket-widget host open WidgetTicketsFragment in the app.
     * Otherwise every ticket link opens in WebViewActivity.
     */
    internal var isShowNativeTicketsMain: Boolean = false

    /**
     * Refreshed asynchronously in each onResume. A tap that lands before that read finishes still
     * sees the value from the previous read. While false, ticket, parking and most top-banner taps
     * only open AuthorizationActivity.
     */
    private var isAuthorized = false
    /**
     * Set from by_game in gDrivePlayersLoaded, and read by selectTopPlayers to decide between the
     * list and the empty placeholder.
     */
    private var isGDrivePlayersEmpty = false

    /**
     * The running banner auto-scroll coroutine. Null means no loop is running, and
     * startAutoScrollBanners checks exactly that.
     */
    private var job: Job? = null
    /**
     * Holds a copy of the last non-empty list passed to newsLoaded.
     */
    private var newsList = arrayListOf<News>()
    /**
     * showDetailedNews takes the tapped item from this list by its position.
     */
    internal var newsAllList = arrayListOf<News>()

    /**
     * Takes four callbacks in this order: a parking link string, a ticket tap on a game, a
     * betting-odds tap on a game, and a tap on the game card itself.
     */
    private val nearestGamesAdapter = NearestGamesAdapter(
        {
            Log.i("tag", "NearestGamesAdapter parcking $it")
            // Without authorization the tap only starts AuthorizationActivity. This code opens
            // nothing afterwards, so the user has to tap again after logging in.
            if (isAuthorized) {
                if (isShowNativeTicketsMain) {
                    // Only links on the ticket-widget host go to the native widget. Any other link
                    // opens WebViewActivity with the "Парковка" title, even when native tickets
                    // are on.
                    if (it.contains("https://widget-mp.club.example")) {
                        goToNativeTickets(link = it)
                    } else {
                        val intent = Intent(requireContext(), WebViewActivity::class.java)
                        intent.putExtra("link", it)

                        intent.putExtra("toolbarTitle", "Парковка")
                        startActivity(intent)
                    }

                } else {
                    val intent = Intent(requireContext(), WebViewActivity::class.java)
                    intent.putExtra("link", it)

                    intent.putExtra("toolbarTitle", "Парковка")
                    startActivity(intent)
                }
            } else {
                startActivity(
                    AuthorizationActivity.newIntentTwo(
                        requireContext(),
                        true
                    )

                )
            }
        },
        {
            // Acts only for future games, so a ticket tap on a live or past game does nothing.
            // Analytics are sent before the authorization check, so taps by logged-out users are
            // counted as well.
            if (it.isFuture) {
                try {
                    Analytics.sendEvent(EventTicketsOpened("extra"))
                    firebaseAnalytics.logEvent(
                        "tickets_opened",
                        Analytics.setParams(
                            "source",
                            "extra"
                        )
                    )



                    if (isAuthorized) {
                        if (isShowNativeTicketsMain) {
                            // The native path identifies the event by the game's ticketsEventId
                            // and passes no link.
                            goToNativeTickets(
                                contentId = it.ticketsEventId,
                                link = null
                            )
                        } else {

                            val intent = Intent(requireContext(), WebViewActivity::class.java)
                            // When the game has no ticketsLink, a fixed tickets address with
                            // tracking parameters is opened instead.
                            intent.putExtra(
                                "link",
                                it.ticketsLink ?: "https://tickets.club.example/?utm_source=club.example&utm_medium=tickets_main_menu"
                            )
                            intent.putExtra("toolbarTitle", "Билеты")
                            startActivity(intent)
                        }

                    } else {
                        startActivity(
                            AuthorizationActivity.newIntentTwo(
                                requireContext(),
                                true
                            )

                        )
                    }

                } catch (e: Exception) {
                    // requireContext throws IllegalStateException when the fragment is detached.
                    // That exception, like any other here, is only logged, and the tap has no
                    // effect.
                    Timber.d(e.toString())
                }

            }
        },

        {
            // isNullOrEmpty treats both null and an empty string as missing, and in both cases a
            // fixed promotional link is opened.
            if (it.fonbetUrl.isNullOrEmpty()) {
                requireActivity().showLink("https://www.fon.bet/promo/club_reg/?promocode=CLUB&utm_source=site&utm_medium=cpc&utm_campaign=all_base&utm_content=coef&utm_term=club_freebet")

                // The label is the sum of day, month and year, not a formatted date. For example,
                // 5 March 2024 gives 5 + 3 + 2024 = 2032, so different dates can produce the same
                // label.
                Analytics.sendEvent(EventFonbetOpened((it.dateTimeStart.dayOfMonth + it.dateTimeStart.monthOfYear + it.dateTimeStart.year).toString()))
                FirebaseAnalytics.getInstance(requireContext()).logEvent("fonbet_coef_clicked", setParams("content_name_", (it.dateTimeStart.dayOfMonth + it.dateTimeStart.monthOfYear + it.dateTimeStart.year).toString()))
            } else {
                // This branch runs only when the URL is neither null nor empty, so the non-null
                // assertion cannot throw here.
                requireActivity().showLink(it.fonbetUrl!!)
                Analytics.sendEvent(EventFonbetOpened((it.dateTimeStart.dayOfMonth + it.dateTimeStart.monthOfYear + it.dateTimeStart.year).toString()))
                FirebaseAnalytics.getInstance(requireContext()).logEvent("fonbet_coef_clicked", setParams("content_name_", (it.dateTimeStart.dayOfMonth + it.dateTimeStart.monthOfYear + it.dateTimeStart.year).toString()))
            }

        },
        {
            // Live, past and future games all open the match center for the game's id. The three
            // branches differ only in the order of the analytics calls, and a game that is none of
            // the three does nothing.
            if (it.isNow) {
                if (isShowNewMatchCenterMain) {
                    // Replaces the activity's main_container and adds the transaction to the back
                    // stack, so Back returns to the home screen.
                    requireActivity().supportFragmentManager.beginTransaction()
                        .apply {
                            setReorderingAllowed(true)
                            replace(
                                R.id.main_container,
                                MatchCenterFragment.newInstance(
                                    it.id
                                )
                            )
                            addToBackStack(null)
                        }.commit()
                } else {
                    // The legacy path starts MatchCenterActivity, passing the string "home" and
                    // the whole game object.
                    MatchCenterActivity.fromWhere(requireContext(), "home", it)
                }
                Analytics.sendEvent(
                    EventMatchCenterOpened(
                        "${it.homeTeam} - ${it.visitorTeam}",
                        "main"
                    )
                )
                // setMultipleParams runs every value through Analytics.fit before putting it in
                // the bundle.
                firebaseAnalytics.logEvent(
                    "gamecenter_opened", setMultipleParams(
                        listOf(
                            Pair("source", "main"),
                            Pair("content_name", "${it.homeTeam} - ${it.visitorTeam}")
                        )
                    )
                )
                Analytics.sendEvent(
                    EventMainScreenMatchGameCenterOpened(
                        "${it.homeTeam} - ${it.visitorTeam}",
                        "main"
                    )
                )
            } else if (it.isPast) {
                if (isShowNewMatchCenterMain) {
                    requireActivity().supportFragmentManager.beginTransaction()
                        .apply {
                            setReorderingAllowed(true)
                            replace(
                                R.id.main_container,
                                MatchCenterFragment.newInstance(
                                    it.id
                                )
                            )
                            addToBackStack(null)
                        }.commit()
                } else {
                    MatchCenterActivity.fromWhere(requireContext(), "home", it)
                }

                Analytics.sendEvent(
                    EventMatchCenterOpened(
                        "${it.homeTeam} - ${it.visitorTeam}",
                        "main"
                    )
                )
                firebaseAnalytics.logEvent(
                    "gamecenter_opened", setMultipleParams(
                        listOf(
                            Pair("content_name", "${it.homeTeam} - ${it.visitorTeam}"),
                            Pair("source", "main")
                        )
                    )
                )
                Analytics.sendEvent(
                    EventMainScreenMatchGameCenterOpened(
                        "${it.homeTeam} - ${it.visitorTeam}",
                        "main"
                    )
                )
            } else if (it.isFuture) {

                // For future games the events are logged before navigating. The live and past
                // branches navigate first.
                Analytics.sendEvent(
                    EventMatchCenterOpened(
                        "${it.homeTeam} - ${it.visitorTeam}",
                        "main"
                    )
                )
                Analytics.sendEvent(
                    EventMainScreenMatchGameCenterOpened(
                        "${it.homeTeam} - ${it.visitorTeam}",
                        "main"
                    )
                )

                firebaseAnalytics.logEvent(
                    "gamecenter_opened", setMultipleParams(
                        listOf(
                            Pair("content_name", "${it.homeTeam} - ${it.visitorTeam}"),
                            Pair("source", "main")
                        )
                    )
                )

                if (isShowNewMatchCenterMain) {
                    requireActivity().supportFragmentManager.beginTransaction()
                        .apply {
                            setReorderingAllowed(true)
                            replace(
                                R.id.main_container,
                                MatchCenterFragment.newInstance(
                                    it.id
                                )
                            )
                            addToBackStack(null)
                        }.commit()
                } else {
                    MatchCenterActivity.fromWhere(requireContext(), "home", it)
                }
            }
        }


    )

    /**
     * Delegates to Analytics.setParams, which builds a bundle for one key and value.
     */
    private fun setParams(key: String, params: String): Bundle = Analytics.setParams(key, params)

    /**
     * Puts one string per pair into a new Bundle, after passing each value through Analytics.fit
     * together with its key. If a key is repeated, the later value overwrites the earlier one. An
     * empty list gives an empty bundle.
     */
    internal fun setMultipleParams(list: List<Pair<String, String>>): Bundle {
        val mBundle = Bundle()

        for (i in list) {
            val value = Analytics.fit(i.first, i.second)
            mBundle.putString(i.first, value)
        }

        return mBundle
    }

    /**
     * The listener holds this fragment so that taps on news items can reach the fragment's
     * members.
     */
    private val newsAdapter = MainPageNewsAdapter(MainPageNewsListener(this))

    /**
     * The first callback opens the player card for an id and logs the click. The second callback
     * opens a non-empty URL with ACTION_VIEW in whichever app handles it.
     */
    private val gDrivePlayersAdapter = GDriveAdapter(
        {
            goToAvangardPlayerCard(it)

            Analytics.sendEvent(EventMainScreenBestPlayerClicked())
        },
        {
            Log.i("tag", "gDrivePlayersAdapter $it")

            if (!it.isNullOrEmpty()) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it));
                requireContext().startActivity(intent)
            }
        }
    )

    /**
     * Has the same two actions as gDrivePlayersAdapter with the callbacks in the opposite order:
     * the URL handler first, the player-card handler second.
     */
    private val gDriveBestPlayersAdapter = GDriveBestPlayerAdapter({
        if (!it.isNullOrEmpty()) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it));
            requireContext().startActivity(intent)
        }

    }, { goToAvangardPlayerCard(it) })

    /**
     * Holds the logos from partnersList[0]; partnersLoaded decides what it receives.
     */
    private val generalPartnersAdapter = PartnersAdapter()

    /**
     * Holds the logos from partnersList[1].
     */
    private val partnersAdapter = PartnersAdapter()


    /**
     * Receives the ticket link of the tapped billboard and routes it the same way as the parking
     * callback. It adds the season-ticket deeplink and a VIP-specific toolbar title.
     */
    private val afishaAdapter = MainPageBillboardAdapter {
            Log.i("tag", "TicketsUrl afishaAdapter $it")
            if (isAuthorized) {
                if (isShowNativeTicketsMain) {
                    if (it.contains("https://widget-mp.club.example")) {
                        goToNativeTickets(link = it)
                    } else if (it.contains("hawk://nativeAbonements")) {
                        requireActivity().supportFragmentManager.beginTransaction()
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .replace(R.id.main_container, MainSeasonTicketsFragment())
                            .addToBackStack("").commit()
                    } else {
                        try {
                            val intent = Intent(requireContext(), WebViewActivity::class.java)
                            intent.putExtra("link", it)
                            // The title is "VIP" when the link contains the VIP host and "Билеты"
                            // otherwise. The same substring test picks the analytics event below.
                            intent.putExtra(
                                "toolbarTitle",
                                if (it.contains("vip.club.example")) "VIP" else "Билеты"
                            )
                            startActivity(intent)
                        } catch (e: Exception) {
                            Timber.d(e.toString())
                        }
                    }
                } else {
                    try {
                        val intent = Intent(requireContext(), WebViewActivity::class.java)
                        intent.putExtra("link", it)
                        intent.putExtra(
                            "toolbarTitle",
                            if (it.contains("vip.club.example")) "VIP" else "Билеты"
                        )
                        startActivity(intent)
                    } catch (e: Exception) {
                        Timber.d(e.toString())
                    }
                }
            } else {
                startActivity(
                    AuthorizationActivity.newIntentTwo(
                        requireContext(),
                        true
                    )
                )
            }
            // Runs after the navigation step whatever the authorization state is, so logged-out
            // taps are counted too.
            if (it.contains("vip.club.example")) {
                Analytics.sendEvent(EventVipAfishaClicked())
            } else {
                Analytics.sendEvent(EventBuyTicketAfishaClicked())
            }

        }

    /**
     * Logs the event title to both analytics trackers, then routes the tap by deeplink first and
     * by URL second.
     */
    private val eventsAdapter = BannersAdapter { event: Event ->
        Analytics.sendEvent(EventAfishaClicked(event.title, "main"))

        firebaseAnalytics.logEvent("afisha_clicked", Bundle().apply {
            putString("name", event.title)
            putString("source", "main")
        })

        // The deeplink takes priority. A non-empty deeplink without the app scheme does nothing at
        // all, and the URL is not tried. A shop URL opens CatalogFragment with the shop's catalog
        // prefix removed, so only the category path after that prefix is passed.
        if (!event.deeplink.isNullOrEmpty()) {
            if (event.deeplink.contains("hawk://")) {
                Deeplinks(
                    requireContext(),
                    requireActivity().supportFragmentManager
                ).execute(event.deeplink)
            }
        } else if (!event.url.isNullOrEmpty() && event.url.contains("shop.club")) {
            (activity as MainActivity).replaceFragmentShop(
                CatalogFragment.newInstance(
                    event.title,
                    false,
                    0,
                    event.url.replace("https://shop.club.example/catalog/", "")
                )
            )
        } else if (!event.url.isNullOrEmpty()) {
            // Any other non-empty URL opens AfishaActivity, with the URL in the "url" extra. When
            // both the deeplink and the URL are empty, only the analytics are sent.
            startActivity(Intent(requireActivity(), AfishaActivity::class.java).apply {
                putExtra("url", event.url)
            })
        }
    }

    /**
     * An empty banner URL opens nothing, but both analytics events are still sent with that empty
     * URL.
     */
    private val bannersAdapter = BannersAdapter { banner: Banner ->
        if (banner.url.isNotEmpty()) {
            requireActivity().showLink(banner.url)
        }
        Analytics.sendEvent(EventMainScreenBannerClicked(banner.url))

        firebaseAnalytics.logEvent("banner_clicked", setParams("site", banner.url))
    }

    private val catalogItemAdapter =
        CatalogAdapterMainPage(
            {
                // Replaces main_container with the category's catalog, passing its name, mode 2
                // and its link. The "ShopBackStack" name lets the shop screens pop back to this
                // point.
                requireActivity()
                .supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.main_container,
                    CatalogFragment.newInstance(
                        it.name,
                        false,
                        2,
                        it.link
                    )
                )
                .addToBackStack("ShopBackStack")
                .commit()
                Analytics.sendEvent(EventMainScreenShopCategoryOpened(it.name))
            }
        )

    /**
     * As with newsAdapter, the listener holds this fragment so that media taps can reach it.
     */
    private val mediaAdapter = MainPageMediaAdapter(MainPageMediaListener(this))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Both the normal path and the catch path inflate the same layout, so a failure while
        // setting up fields is only logged and the screen still appears.
        try {

            firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())


            // Keeps this fragment instance, and with it the adapters created as field
            // initializers, across configuration changes.
            retainInstance = true
            sharedPreferences =
                requireActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
            preferences = Preferences(requireContext())

            return inflater.inflate(R.layout.fragment_main, container, false)
        } catch (e: Exception) {
            Timber.d(e.toString())

            return inflater.inflate(R.layout.fragment_main, container, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Installs the listeners before viewModel is assigned. They reach viewModel only when
        // tapped, by which time the assignment below has run.
        onInitView(savedInstanceState)

        setHasOptionsMenu(true)

        // The factory receives a repository backed by the context's dataStore, the same store that
        // onResume reads flags from.
        viewModel =
            ViewModelProvider(
                this,
                MainPageViewModelFactory(UserPreferencesRepository(requireContext().dataStore))
            )[MainPageViewModel::class.java]

        // launchWhenStarted suspends collection while the view lifecycle is below STARTED, so the
        // collector never updates views while the screen is stopped.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.state.collect(MainPageStateCollector(this@MainPageFragment))
        }



        // Forces a white status bar every time the view is created.
        requireActivity().window.statusBarColor = Color.WHITE
    }

    /**
     * When isShown is true, wires the standings header to open TournamentFragment(1) and then
     * hosts StandingStatisticsFragment in this fragment's own child container. When false, it
     * hides the standings block and returns before any child transaction.
     */
    internal fun initStandingFragment(isShown: Boolean) {
        if (isShown) {
            requireView().findViewById<LinearLayout>(R.id.go_to_standing).setOnClickListener {

                val tournamentFragment = TournamentFragment.newInstance(1)

                // Adds the tournament screen over fragment_main and then reconfigures the activity
                // toolbar for it.
                addFragment(R.id.fragment_main, tournamentFragment, null)
                (requireActivity() as MainActivity).toolbar.apply {

                    visibility = View.VISIBLE
                    // The menu is cleared before the tournament menu is inflated, so items from
                    // the previous screen do not pile up.
                    menu.clear()
                    setNavigationIcon(R.drawable.ic_back)
                    title =
                        resources.getString(R.string.title_navigation_championship)
                    inflateMenu(tournamentFragment.provideMenu())
                    setOnMenuItemClickListener(tournamentFragment.provideMenuListener())
                }
                // Marks the championship tab in the bottom navigation as checked, so the tab
                // matches the opened screen.
                requireActivity().findViewById<BottomNavigationView>(R.id.bottom_navigation_view).menu.findItem(
                    R.id.nav_championship
                ).isChecked = true
                requireActivity().findViewById<AppBarLayout>(R.id.appBarLayout).outlineProvider =
                    null
                Analytics.sendEvent(EventMainScreenGameCenterShowAllClicked())
            }
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.container_standings_main_page)
                .visibility = View.GONE
            return
        }

        try {
            // Uses childFragmentManager, which ties the standings to this fragment's lifecycle.
            // replace keeps repeated calls from stacking copies in the container.
            childFragmentManager
                .beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.fragment_container_standings_main_page, StandingStatisticsFragment())
                .commit()
        } catch (e: Exception) {
            Log.i("tag", "initStandingFragment error $e")
        }
    }

    /**
     * Runs on every return to this screen. It hides the activity toolbar, shows the custom
     * toolbar, switches to the spinner and reloads all sections through loadData.
     */
    override fun onResume() {
        super.onResume()

        (requireActivity() as MainActivity).toolbar.apply {

            visibility = View.GONE
            menu.clear()
        }

        (activity as MainActivity).showCustomToolbar(true)

        showContent(false)

        viewModel.loadData(requireContext())

        // The safe call skips the check mark if the menu has no news item.
        requireActivity().findViewById<BottomNavigationView>(R.id.bottom_navigation_view).menu.findItem(
            R.id.nav_news
        )?.apply {
            isChecked = true
        }

        // Each first() call takes the current value of one data-store flow and completes. Both
        // values arrive after onResume returns, not before.
        viewLifecycleOwner.lifecycleScope.launch() {
            configurationsStrings =
                UserPreferencesRepository(requireContext().dataStore).getConfigurationsStrings.first()
            isAuthorized =
                UserPreferencesRepository(requireContext().dataStore).isAuthorized().first()

        }


    }

    /**
     * Cancels the banner loop and the game counters. The loop starts again only when
     * topMainPageBanner runs or the banner list becomes idle after a scroll.
     */
    override fun onStop() {
        super.onStop()
        Log.i("tag", "onStop")
        (activity as MainActivity).showCustomToolbar(false)
        stopAutoScrollBanners()
        nearestGamesAdapter.stopNearestGamesCounters()

    }

    private fun onInitView(savedInstanceState: Bundle?) {

        // Partner logos are laid out in three-column grids. The general and regular partner lists
        // get separate managers.
        requireView().findViewById<RecyclerView>(R.id.general_partners_recycler_view)
            .layoutManager =
            GridLayoutManager(activity, 3)

        requireView().findViewById<RecyclerView>(R.id.partners_recycler_view).layoutManager =
            GridLayoutManager(activity, 3)

        initStories()
        // The billboard and game lists get pager dots. The top banner list passes true as a second
        // flag to the same decoration.
        requireView().findViewById<RecyclerView>(R.id.recycler_view_billboard)
            .addItemDecoration(CirclePagerIndicatorDecoration(false))

        requireView().findViewById<RecyclerView>(R.id.main_matches_recycler_view)
            .addItemDecoration(CirclePagerIndicatorDecoration(false))

        requireView().findViewById<RecyclerView>(R.id.main_page_top_banner_recycler)
            .addItemDecoration(CirclePagerIndicatorDecoration(false, true))

        // Passes the fragment manager together with the arguments "in" and 1.
        transferAdapter = TransferAdapter(requireFragmentManager(), "in", 1)

        // Runs the first-run and second-run checks, which may show the rate-the-app dialog, before
        // the content is hidden.
        start()

        // Keeps the content hidden behind the spinner until the state collector shows the
        // sections.
        requireView().findViewById<NestedScrollView>(R.id.container).visibility = View.INVISIBLE
        requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE

        // Each list is scrolled to its top before its adapter is attached. The other adapters are
        // attached later, inside the *Loaded methods.
        requireView().findViewById<RecyclerView>(R.id.news_recycler_view).apply {
            scrollToPosition(0)
            adapter = newsAdapter
        }

        requireView().findViewById<RecyclerView>(R.id.partners_recycler_view).apply {
            scrollToPosition(0)
            adapter = partnersAdapter
        }

        requireView().findViewById<RecyclerView>(R.id.general_partners_recycler_view).apply {
            scrollToPosition(0)
            adapter = generalPartnersAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.media_recycler_view).apply {
            scrollToPosition(0)
            adapter = mediaAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.shop_recycler_view).apply {
            scrollToPosition(0)
            adapter = catalogItemAdapter
        }

        requireView().findViewById<RecyclerView>(R.id.main_transfer_recycler_view).apply {
            scrollToPosition(0)
            adapter = transferAdapter
        }

        // Opens NewsFragment over fragment_main with "fromMainPage" as its origin. It logs two
        // analytics events to each of the two trackers.
        requireView().findViewById<LinearLayout>(R.id.news_container).setOnClickListener {
            Analytics.sendEvent(EventNewsPageOpened("main"))
            firebaseAnalytics.logEvent(
                "allnews_opened",
                Bundle().apply { putString("source", "main") })
            val fragment = NewsFragment.newInstance("fromMainPage")

            firebaseAnalytics.logEvent("news_opened", setParams("source", "main"))

            addFragment(R.id.fragment_main, fragment, null)
            Analytics.sendEvent(EventShowAllNewsClicked())
        }


        // Opens TournamentFragment(0). The championship_main event sends as parameters the
        // savedInstanceState captured when onInitView ran, which is null on a fresh start.
        requireView().findViewById<ConstraintLayout>(R.id.main_matches_container).setOnClickListener {
            Analytics.sendEvent(EventTournametOpenedMain())
            FirebaseAnalytics.getInstance(requireContext())
                .logEvent("championship_main", savedInstanceState)
            val fragment = TournamentFragment.newInstance(0)

            addFragment(R.id.fragment_main, fragment, null)
            (requireActivity() as MainActivity).toolbar.apply {

                visibility = View.VISIBLE
                menu.clear()
                setNavigationIcon(R.drawable.ic_back)
                title =
                    resources.getString(R.string.title_navigation_championship)
                inflateMenu(fragment.provideMenu())
                setOnMenuItemClickListener(fragment.provideMenuListener())
            }
            requireActivity().findViewById<BottomNavigationView>(R.id.bottom_navigation_view).menu.findItem(
                R.id.nav_championship
            ).isChecked = true
            requireActivity().findViewById<AppBarLayout>(R.id.appBarLayout).outlineProvider =
                null
        }

        requireView().findViewById<LinearLayout>(R.id.transfer_container).setOnClickListener {
            Analytics.sendEvent(EventTransfersOpened())
            firebaseAnalytics.logEvent(
                "transfers_opened",
                Bundle()
            )
            val fragment = TransferFragment()
            if (configurationsStrings != null) {
                // TransferFragment.SEASON is shared by every instance, so it is set before the
                // fragment is added. For example, start "2024" and end "2025" give Season(2024,
                // 2025, "2024/2025"), and a missing start falls back to 2022 in both the number
                // and the label.
                TransferFragment.SEASON = Season(
                    configurationsStrings!!.transfers_period_start?.toInt() ?: 2022,
                    configurationsStrings!!.transfers_period_end?.toInt() ?: 2023,
                    "${configurationsStrings!!.transfers_period_start ?: "2022"}/${configurationsStrings!!.transfers_period_end ?: "2023"}")
            } else  {
                TransferFragment.SEASON = Season(2022, 2023, "2022/2023")
            }

            // Hides the custom toolbar and turns the activity toolbar back on with a back arrow,
            // because the transfers screen covers this one.
            addFragment(R.id.fragment_main, fragment, null)
            (activity as MainActivity).showCustomToolbar(false)
            (requireActivity() as MainActivity).toolbar.apply {
                visibility = View.VISIBLE
                setNavigationIcon(R.drawable.ic_back)
                title =
                    resources.getString(R.string.title_navigation_transfers)
                outlineProvider = null
                menu.clear()
            }
            requireActivity().findViewById<AppBarLayout>(R.id.appBarLayout).outlineProvider =
                null
        }

        requireView().findViewById<LinearLayout>(R.id.media_container).setOnClickListener {
            Analytics.sendEvent(EventMediaOpened("main"))

            firebaseAnalytics.logEvent("allmedia_main", savedInstanceState)
            val f = MediaFragment()
            // whereFrom is a shared companion field and is set before the fragment is added, so
            // MediaFragment can read it when it starts.
            MediaFragment.whereFrom = "fromMainPage"
            addFragment(R.id.fragment_main, f, null)
            (requireActivity() as MainActivity).toolbar.apply {
                visibility = View.VISIBLE
                setNavigationIcon(R.drawable.ic_back)
                title = resources.getString(R.string.media)
                menu.clear()
                inflateMenu(f.provideMenu())
                setOnMenuItemClickListener(f.provideMenuListener())
            }
            requireActivity().findViewById<BottomNavigationView>(R.id.bottom_navigation_view).menu.findItem(
                R.id.nav_media
            ).isChecked = true
            requireActivity().findViewById<AppBarLayout>(R.id.appBarLayout).outlineProvider =
                null
        }

        requireView().findViewById<LinearLayout>(R.id.shop_container).setOnClickListener {
            firebaseAnalytics.logEvent("online_store_opened", setParams("source", "main"))

            Analytics.sendEvent(EventMainScreenShopOpened("main"))
            // Opens the catalog root, titled "Каталог", with mode 1 and fromMainPage set to true.
            // Unlike the other headers, it replaces main_container instead of adding over
            // fragment_main.
            requireActivity()
                .supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.main_container,
                    CatalogFragment.newInstance(
                        "Каталог",
                        false,
                        1,
                        fromMainPage = true
                    )
                )
                .addToBackStack(null)
                .commit()
        }

        // PagerSnapHelper makes each of these horizontal lists settle on exactly one item after a
        // fling.
        PagerSnapHelper().attachToRecyclerView(requireView().findViewById(R.id.g_drive_best_player_recycler_view))
        PagerSnapHelper().attachToRecyclerView(requireView().findViewById(R.id.main_matches_recycler_view))
        PagerSnapHelper().attachToRecyclerView(requireView().findViewById(R.id.main_transfer_recycler_view))
        PagerSnapHelper().attachToRecyclerView(requireView().findViewById(R.id.recycler_view_billboard))
        PagerSnapHelper().attachToRecyclerView(requireView().findViewById(R.id.main_page_top_banner_recycler))

        // Connects the dot indicator to the banner ViewPager, so the dots follow page changes.
        requireView().findViewById<PageIndicatorView>(R.id.banners_indicator).apply {
            setViewPager(
                requireView().findViewById<HeightWrappingViewPager>(R.id.banners_view_pager)
            )
        }
        // The image selects the G-Drive tab and the text selects the club tab. Only the G-Drive
        // tap sends the Firebase events.
        requireView().findViewById<ImageView>(R.id.image_g_drive_players_gdrive)
            .setOnClickListener {
                selectTopPlayers(true)
                Analytics.sendEvent(EventMainScreenGDriveBestPlayersClicked())
                firebaseAnalytics.logEvent("gdrive_bestplayers_clicked", Bundle())
                firebaseAnalytics.logEvent("player_clicked", setParams("source", "bestplayers"))
            }

        requireView().findViewById<TextView>(R.id.text_top_players_club).setOnClickListener {
            Analytics.sendEvent(EventMainScreenClubBestPlayersClicked())
            selectTopPlayers(false)
        }

        // The retry button sits inside the no_internet panel, and the safe calls skip wiring if
        // either view is missing. It reloads only when a connection is available; otherwise it
        // shows a toast and leaves the panel in place.
        requireView().findViewById<View>(R.id.no_internet)?.findViewById<MaterialButton>(R.id.refreshButton)
            ?.setOnClickListener {
                if (requireContext().isInternetAvailable()) {
                    requireView().findViewById<NestedScrollView>(R.id.container).visibility =
                        View.INVISIBLE
                    requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
                    viewModel.loadData(requireContext())
                    showError(false)
                } else toast("Отсутствует подключение", Toast.LENGTH_SHORT)
            }

        // Turns off the swipe indicator at once and uses the full-screen spinner instead. It also
        // stops the banner loop, so the next topMainPageBanner call can start a new one.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener {
            if (requireContext().isInternetAvailable()) {
                initStories()
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing =
                    false
                requireView().findViewById<NestedScrollView>(R.id.container).visibility =
                    View.INVISIBLE
                requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
                viewModel.loadData(requireContext())
                stopAutoScrollBanners()
                showError(false)
            } else toast("Отсутствует подключение", Toast.LENGTH_SHORT)
        }

    }

    /**
     * Called by TeamAdapter; it opens the same player card as the G-Drive lists.
     */
    override fun onPlayerClicked(player: Player) {
        goToAvangardPlayerCard(player.id)
    }

    /**
     * Always shows the loading-error toast. The no-internet panel replaces the spinner only when
     * the device is offline.
     */
    fun showError() {
        toast(
            getString(R.string.news_loading_error_message)
        )
        if (!requireContext().isInternetAvailable()) {
            showError(true)
        }
    }

    /**
     * Opens NewsDetailActivity with a one-item list holding the tapped news and the original
     * position. position must be a valid index in newsAllList; an empty list makes the call do
     * nothing.
     */
    fun showDetailedNews(newsId: Int, position: Int) {
        if (newsAllList.isNotEmpty()) {
            NewsDetailActivity.newInstance(arrayListOf(newsAllList[position]), position, requireContext())
        }
    }

    /**
     * true highlights the G-Drive selector card and false highlights the club one. The sections
     * are then switched using the last known emptiness of by_game.
     */
    private fun selectTopPlayers(show: Boolean) {
        if (show) {
            requireView().findViewById<CardView>(R.id.selector_card_view_club).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.selector_card_view_g_drive).visibility = View.VISIBLE
        } else {
            requireView().findViewById<CardView>(R.id.selector_card_view_club).visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.selector_card_view_g_drive).visibility = View.GONE
        }
        showGDrivePayers(show, isGDrivePlayersEmpty)
    }

    /**
     * Shows one of the two player containers. On the G-Drive side, the list and the
     * no_gdrive_players_new placeholder are swapped according to isEmpty.
     */
    private fun showGDrivePayers(show: Boolean, isEmpty: Boolean) {
        if (show) {
            requireView().findViewById<ConstraintLayout>(R.id.container_g_drive_players).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.container_top_players_club)
                .visibility = View.INVISIBLE

            if (isEmpty) {
                requireView().findViewById<RecyclerView>(R.id.g_drive_best_players_recycler_view)
                    .visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.no_gdrive_players_new).visibility = View.VISIBLE
            } else {
                requireView().findViewById<RecyclerView>(R.id.g_drive_best_players_recycler_view)
                    .visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.no_gdrive_players_new).visibility = View.INVISIBLE
            }
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.container_g_drive_players).visibility = View.INVISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.container_top_players_club).visibility = View.VISIBLE
        }
    }

    /**
     * Content and spinner are always opposite, and the no-internet panel is always hidden.
     */
    internal fun showContent(isShow: Boolean) {
        requireView().findViewById<NestedScrollView>(R.id.container).visible(isShow)
        requireView().findViewById<ProgressBar>(R.id.progress).visible(!isShow)
        requireView().findViewById<View>(R.id.no_internet).visible(false)
    }

    /**
     * Swaps the spinner and the no-internet panel and leaves the content container as it is.
     */
    private fun showError(show: Boolean) {
        requireView().findViewById<View>(R.id.no_internet).visible(show)
        requireView().findViewById<ProgressBar>(R.id.progress).visible(!show)
    }

    /**
     * Only the first run logs the first-launch event and sets secondRun. The next time this runs
     * (the next time the view is created, possibly in the same session), it shows RateAppFragment
     * once and clears secondRun, so the dialog never appears again.
     */
    private fun start() {
        if (sharedPreferences.getBoolean("firstRun", true)) {
            Analytics.sendEvent(EventFirstLaunch())

            // The fragment arguments are sent as the event parameters, so a bundle built by
            // newInstance sends its ARG_GAME_ID entry.
            firebaseAnalytics.logEvent("launch_first_time", arguments)

            sharedPreferences.edit().putBoolean("firstRun", false).apply()
            sharedPreferences.edit().putBoolean("secondRun", true).apply()
            myTimberLog("firstRun")

        } else {
            if (sharedPreferences.getBoolean("secondRun", false)) {
                myTimberLog("secondRun")
                activity?.let {
                    it.supportFragmentManager?.let { fragmentManager ->
                        RateAppFragment().show(fragmentManager, null)
                    }
                }

                sharedPreferences.edit().putBoolean("secondRun", false).apply()
            }

        }
    }

    /**
     * Replaces main_container with the ticket widget, passing either an event id or a link. The
     * "NotMainTickets" back-stack name groups these screens.
     */
    private fun goToNativeTickets(contentId: Int? = null, link: String? = null) {
        requireActivity().supportFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .replace(
                R.id.main_container,
                WidgetTicketsFragment.newInstance(contentId, link)
            )
            .addToBackStack("NotMainTickets").commit()

    }

    /**
     * This and the following show* helpers each toggle the visibility of one section container.
     */
    private fun showTransfers(isShown: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.main_transfer_container).visible(isShown)
    }

    private fun showEvents(isShown: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.main_event_container).visible(isShown)
    }

    private fun showNews(isShown: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.main_news_container).visible(isShown)
    }

    /**
     * Toggles the section title and the list container together, so neither is left orphaned.
     */
    private fun showTopPlayers(isShown: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.container_top_players_title).visible(isShown)
        requireView().findViewById<ConstraintLayout>(R.id.main_container_top_players).visible(isShown)
    }

    private fun showGDrivePlayers(isShown: Boolean) {
        requireView().findViewById<View>(R.id.include_selector_g_drive).visible(isShown)
    }

    private fun showMedia(isShown: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.main_media_container).visible(isShown)
    }

    private fun showShop(isShown: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.main_shop_container).visible(isShown)
    }

    private fun showBanners(isShown: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.main_banner_container).visible(isShown)
    }

    private fun showGeneralPartners(isShown: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.main_general_partners_container)
            .visible(isShown)
    }

    private fun showPartners(isShown: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.main_partners_container)
            .visible(isShown)
    }

    private fun showMatches(isShown: Boolean) {
        requireView().findViewById<ConstraintLayout>(R.id.main_matches_container).visible(isShown)
    }

    private fun showAfisha(isShown: Boolean) {
        requireView().findViewById<ConstraintLayout>(R.id.main_conteiner_afisha).visible(isShown)
    }

    /**
     * Binds the stories strip to the activity. Both onInitView and each swipe refresh call this,
     * so stories reload on refresh.
     */
    private fun initStories() {
        requireView().findViewById<StoriesList>(R.id.stories_list)
            .init(requireActivity(), requireContext(), "")
    }

    /**
     * An empty list only hides the section; the adapter keeps its previous items.
     */
    internal fun newsLoaded(news: List<News>) {
        if (news.isEmpty()) showNews(false)
        else {
            newsList = news.toCollection(ArrayList())
            newsAdapter.setNews(news)
            showNews(true)
        }
    }

    /**
     * The adapter gets its items before it is attached to the list at the end. The scroll calls
     * use the list's existing layout manager; if it is missing, the exception is logged and the
     * adapter is attached anyway.
     */
    internal fun nearestGamesLoaded(matches: List<Game>) {
        if (matches.isNotEmpty()) {
            nearestGamesAdapter.setItems(matches)
            try {
                // Scroll to the first live or upcoming match
                for (i in matches.indices) {
                    // The loop stops at the first game that is live or upcoming. For [past, past,
                    // future, future] it scrolls to position 2; with [past, live, future] it stops
                    // at 1.
                    if (matches[i].isNow) {
                        requireView().findViewById<RecyclerView>(R.id.main_matches_recycler_view).layoutManager!!.scrollToPosition(
                            i
                        )
                        break
                    } else if (matches[i].isFuture) {
                        requireView().findViewById<RecyclerView>(R.id.main_matches_recycler_view).layoutManager!!.scrollToPosition(
                            i
                        )
                        break
                    }
                }

                // When every game is past, the list scrolls to the last game; for three past games
                // that is index 2.
                val allPast = matches.filter { it.isPast }
                if (allPast.size == matches.size) {
                    requireView().findViewById<RecyclerView>(R.id.main_matches_recycler_view).layoutManager!!.scrollToPosition(
                        matches.indexOf(matches.last())
                    )
                }

                var indexNew = -1
                for (i in matches.indices) {
                    if (matches[i].isNow) {
                        indexNew = i
                    }
                }

                if (indexNew == -1) {
                    for (i in matches.indices) {
                        if (matches[i].isFuture) {
                            break
                        }
                    }
                }
            } catch (e: Exception) {
                Timber.d(e.toString())
            }
            requireView().findViewById<RecyclerView>(R.id.main_matches_recycler_view).apply {
                adapter = nearestGamesAdapter
                // With a view cache size of zero, cards scrolled off screen are not kept and are
                // rebound when they come back.
                setItemViewCacheSize(0)
            }
        }
        // The section stays visible exactly when the list is non-empty; an empty list leaves the
        // adapter as it was.
        showMatches(matches.isNotEmpty())

    }

    internal fun transferLoaded(transfer: List<Transfer>) {
        if (transfer.isNotEmpty()) {
            // Transfers are laid out in a single-column grid, and PagerSnapHelper snaps between
            // them.
            requireView().findViewById<RecyclerView>(R.id.main_transfer_recycler_view).layoutManager =
                GridLayoutManager(context, 1)

            transferAdapter.setItems(transfer)
        }
        showTransfers(transfer.isNotEmpty())
    }

    /**
     * Hides the block when all four categories are null or empty. Otherwise it shows the non-empty
     * categories one at a time, and the left and right arrows cycle through them.
     */
    internal fun onLoadTopPlayersType(topPlayersType: TopPlayersType) {
        if (
            topPlayersType.bombardiers.isNullOrEmpty()
            && topPlayersType.snipers.isNullOrEmpty()
            && topPlayersType.assists.isNullOrEmpty()
            && topPlayersType.plus_minus.isNullOrEmpty()
        ) {
            showTopPlayers(false)
        } else {
            showTopPlayers(true)

            val listItemPlayers = listOf(
                "Бомбардир" to topPlayersType.bombardiers,
                "Cнайпер" to topPlayersType.snipers,
                "Аcсистент" to topPlayersType.assists,
                "+/-" to topPlayersType.plus_minus
            )

            val list: MutableList<Pair<String, List<PlayersSpecialty>>> = mutableListOf()

            // map is used only for its side effect. The list keeps the non-empty categories in a
            // fixed order, so indexes refer to this filtered list. For example, with no snipers
            // the list is [Бомбардир, Аcсистент, +/-], and index 1 means assists.
            listItemPlayers.map {
                if (!it.second.isNullOrEmpty()) {
                    list.add(it.first to it.second!!)
                }
            }

            // Shared by both arrow listeners, so the current category persists between taps until
            // the next load creates new listeners.
            var countType: Int = 0

            requireView().findViewById<TextView>(R.id.text_players_specialty).text =
                list[countType].first

            val adapter = MainTopPlayersAdapter {
                // A missing player id is passed as 0, and the switch flag chooses which bottom
                // sheet opens.
                val fragment: BottomSheetDialogFragment = if (isShowNewMatchCenterMain) {
                    NewPlayerFragment.newInstance(
                        playerId = it.id ?: 0,
                        photo = "https://storage.club.example/teams/team_2018_1.png",
                        isInAvangard = true
                    )
                } else {
                    PlayerFragment.newInstance(it.id ?: 0)
                }
                fragment.show(
                    requireActivity().supportFragmentManager,
                    null
                )
                Analytics.sendEvent(EventMainScreenBestPlayerClicked())
            }
            requireView().findViewById<RecyclerView>(R.id.main_recycler_top_players).layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.main_recycler_top_players).adapter =
                adapter

            // The index is passed along with the players, so the adapter knows which category it
            // is showing.
            adapter.setItemPlayers(list[countType].second, countType)

            requireView().findViewById<ImageView>(R.id.arrow_left_type_players).setOnClickListener {
                // Wraps from the first category to the last. With three categories, repeated taps
                // go 0 → 2 → 1 → 0.
                countType = if (countType > 0) countType else list.size
                countType--
                requireView().findViewById<TextView>(R.id.text_players_specialty).text =
                    list[countType].first
                adapter.setItemPlayers(list[countType].second, countType)
            }

            requireView().findViewById<ImageView>(R.id.arrow_right_type_players)
                .setOnClickListener {
                    // Wraps from the last category to the first by modulo. With three categories,
                    // 2 becomes 0.
                    countType = (countType + 1) % list.size
                    requireView().findViewById<TextView>(R.id.text_players_specialty).text =
                        list[countType].first
                    adapter.setItemPlayers(list[countType].second, countType)
                }

        }
    }

    internal fun gDrivePlayersLoaded(gdrive: GDrivePlayers) {

        // The empty flag comes from by_game only, while the visibility of the whole section at the
        // end depends on by_month only.
        isGDrivePlayersEmpty = gdrive.by_game.isNullOrEmpty()

        // Each adapter is updated only when its list is non-empty, so an empty list leaves the
        // previous items in place.
        if (!gdrive.by_month.isNullOrEmpty()) {
            gDrivePlayersAdapter.setGDriveItems(gdrive.by_month)
        }

        if (!gdrive.by_game.isNullOrEmpty()) {
            gDriveBestPlayersAdapter.setGDrivePlayersByGame(gdrive.by_game)
        }
        requireView().findViewById<RecyclerView>(R.id.g_drive_best_player_recycler_view).apply {
            adapter = gDrivePlayersAdapter
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        }
        requireView().findViewById<RecyclerView>(R.id.g_drive_best_players_recycler_view).apply {
            adapter = gDriveBestPlayersAdapter
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        }
        showGDrivePlayers(!gdrive.by_month.isNullOrEmpty())
    }

    /**
     * Expects index 0 to hold the general partners and index 1 the regular ones. A one-element
     * list throws at partnersList[1]; the catch logs it and neither adapter is updated.
     */
    internal fun partnersLoaded(partnersList: List<Partners>) {
        if (partnersList.isNotEmpty()) {
            try {
                // The empty-second case is checked first. When both lists are empty, this branch
                // runs, so the general adapter receives an empty list and the regular views are
                // hidden.
                if (partnersList[1].listOfPartners.toMutableList().isEmpty()) {
                    generalPartnersAdapter.setItems(
                        partnersList[0].listOfPartners.toMutableList()
                    )
                    requireView().findViewById<RecyclerView>(R.id.partners_recycler_view).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.partners).visibility = View.GONE

                } else if (partnersList[0].listOfPartners.toMutableList().isEmpty()) {
                    partnersAdapter.setItems(partnersList[1].listOfPartners.toMutableList())
                    requireView().findViewById<TextView>(R.id.general_partners).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.general_partners_recycler_view)
                        .visibility = View.GONE
                } else {
                    // With both lists non-empty, both containers are shown and both adapters
                    // filled.
                    showGeneralPartners(partnersList[0].listOfPartners.isNotEmpty())
                    showPartners(partnersList[1].listOfPartners.isNotEmpty())

                    partnersAdapter.setItems(partnersList[1].listOfPartners.toMutableList())
                    generalPartnersAdapter.setItems(partnersList[0].listOfPartners.toMutableList())
                }
            } catch (e: Exception) {
                Log.d("ERROR", "${e.message}")
            }
        } else {
            showPartners(false)
            showGeneralPartners(false)
        }
    }

    /**
     * Shows the events pager only when the set is non-empty, but still passes an empty set to the
     * adapter. The page margin is 24 pixels.
     */
    fun eventsLoaded(events: Set<Event>) {
        showEvents(events.isNotEmpty())

        events.forEach {
            if (!it.url.isNullOrEmpty()) {
                if (it.url.contains("fonbet")) {
                }
            }

        }

        eventsAdapter.setItems(events)

        requireView().findViewById<HeightWrappingViewPager>(R.id.main_events_view_pager)
            .apply {
                adapter = eventsAdapter
                pageMargin = 24
            }
    }

    /**
     * Attaches a horizontal manager and the adapter on every non-empty load. The "show all" header
     * gets its listener only in that case, and it opens BillboardFragment with the "main_page"
     * back-stack name.
     */
    internal fun onLoadSevenBillboards(billboards: List<Billboard>) {
        if (billboards.isNotEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.recycler_view_billboard).apply {
                layoutManager = LinearLayoutManager(this@MainPageFragment.context, RecyclerView.HORIZONTAL, false)
                adapter = afishaAdapter
            }
            afishaAdapter.setBillboardsItem(billboards)
            requireView().findViewById<LinearLayout>(R.id.title_afisha).setOnClickListener {
                requireActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.main_container, BillboardFragment())
                    .addToBackStack("main_page")
                    .commit()
                Analytics.sendEvent(EventMainShowAllAfishaClicked())
            }
        }
        // The section is visible exactly when the list is non-empty.
        showAfisha(billboards.isNotEmpty())
    }

    /**
     * An empty list hides the section and keeps the old items in the adapter.
     */
    internal fun mediaLoaded(media: List<Media>) {
        if (media.isNotEmpty()) {
            mediaAdapter.setMedia(media)
        }
        showMedia(media.isNotEmpty())
    }

    internal fun bannersLoaded(banners: Set<Banner>) {
        if (banners.isNotEmpty()) {
            bannersAdapter.setItems(banners)


            if (banners.isEmpty()) {
                requireView().findViewById<HeightWrappingViewPager>(R.id.banners_view_pager)
                    .visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.shop_divider).visibility = View.GONE
                requireView().findViewById<PageIndicatorView>(R.id.banners_indicator).visibility = View.GONE
            } else if (banners.size == 1) {
                requireView().findViewById<PageIndicatorView>(R.id.banners_indicator).visibility = View.GONE
                requireView().findViewById<HeightWrappingViewPager>(R.id.banners_view_pager)
                    .visibility = View.VISIBLE
                requireView().findViewById<HeightWrappingViewPager>(R.id.banners_view_pager).apply {
                    adapter = bannersAdapter
                    pageMargin = 32
                }
            } else {
                requireView().findViewById<HeightWrappingViewPager>(R.id.banners_view_pager)
                    .visibility = View.VISIBLE
                requireView().findViewById<PageIndicatorView>(R.id.banners_indicator).visibility = View.VISIBLE

                requireView().findViewById<HeightWrappingViewPager>(R.id.banners_view_pager).apply {
                    adapter = bannersAdapter
                    pageMargin = 64
                }
            }

            banners.forEach {
                if (it.url.contains("fonbet")) {
                }
            }

        }
        // The whole banner section's visibility depends only on whether the set is empty.
        showBanners(banners.isNotEmpty())
    }

    /**
     * The orders entry follows enablePersonalOrders, and isShown controls the whole QR-and-orders
     * container. The click listeners are installed even when the container is hidden.
     */
    internal fun showQrAndMyOrders(isShown: Boolean) {
        if (enablePersonalOrders) {
            requireView().findViewById<LinearLayout>(R.id.main_my_orders).visibility = View.VISIBLE
        }else{
            requireView().findViewById<LinearLayout>(R.id.main_my_orders).visibility = View.GONE
        }
        requireView().findViewById<ConstraintLayout>(R.id.container_main_qr_and_orders).visibility =
            if (isShown) View.VISIBLE else View.GONE

        requireView().findViewById<LinearLayout>(R.id.main_qr_code).setOnClickListener {
            requireActivity().supportFragmentManager.beginTransaction().apply {
                setReorderingAllowed(true)
                addToBackStack(null)
                // add rather than replace keeps the home screen underneath the QR screen. The
                // custom toolbar is hidden because the QR screen covers it.
                add(R.id.main_container, QrCodeFragmentArena("mainPage"))
            }.commit()
            (activity as MainActivity).showCustomToolbar(false)
            Analytics.sendEvent(EventMainScreenQrcodeClicked())

        }

        requireView().findViewById<LinearLayout>(R.id.main_my_orders).setOnClickListener {
            requireActivity().supportFragmentManager.beginTransaction().apply {
                setReorderingAllowed(true)
                addToBackStack(null)
                // Opens OrdersFragment with the arguments 0 and false, replacing main_container
                // with a back-stack entry.
                replace(R.id.main_container, OrdersFragment.newInstance(0, false))
            }.commit()
            Analytics.sendEvent(EventHeaderMyOrdersClicked())

        }
    }

    /**
     * The section's visibility comes from the unfiltered catalog, but the adapter only receives
     * entries whose depth_level converts to 1.
     */
    internal fun shopCatalogLoaded(catalog: List<Catalog>) {
        showShop(catalog.isNotEmpty())
        catalogItemAdapter.setItems(catalog.filter { it.depth_level.toInt() == 1 })
    }

    /**
     * Shows the top banner strip, routes taps through the local bannerAdapter function, and starts
     * the auto-scroll loop. An empty list hides the strip.
     */
    internal fun topMainPageBanner(banners: List<TopBanner>) {
        if (banners.isNotEmpty()) {

            requireView().findViewById<ConstraintLayout>(R.id.main_page_top_banner_container)
                .visibility = View.VISIBLE

            fun bannerAdapter(deeplink: String) {

                Log.i("tag", "topMainPageBanner $deeplink")

                // The link is matched by substring in a fixed order, and the first match wins. The
                // app-scheme, widget and ticket links need authorization; the shop, Telegram and
                // fallback web links do not.
                if (deeplink.contains("hawk://native")) {
                    if (isAuthorized) {
                        Deeplinks(
                            requireContext(),
                            requireActivity().supportFragmentManager
                        ).execute(deeplink)
                    } else {
                        goToAuthorization()
                    }
                } else if (deeplink.contains("https://widget-mp.club.example")) {
                    if (isAuthorized) {
                        // Opens the widget with the full link and no event id, the same way
                        // goToNativeTickets does with only a link.
                        requireActivity().supportFragmentManager.beginTransaction()
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .replace(
                                R.id.main_container,
                                WidgetTicketsFragment.newInstance(null, deeplink)
                            )
                            .addToBackStack("NotMainTickets").commit()

                    } else {
                        goToAuthorization()
                    }
                } else if (deeplink.contains("hawk://othersTickets")) {
                    if (isAuthorized) {
                        Deeplinks(
                            requireContext(),
                            requireActivity().supportFragmentManager
                        ).execute(deeplink)
                    } else {
                        goToAuthorization()
                    }
                } else if (deeplink.contains("https://tickets.club")) {
                    if (isAuthorized) {
                        val intent = Intent(requireContext(), WebViewActivity::class.java)
                        intent.putExtra("link", deeplink)
                        intent.putExtra("toolbarTitle", "Билеты")
                        startActivity(intent)
                    } else {
                        goToAuthorization()
                    }
                } else if (deeplink.contains("shop_catalog")) {
                    // Opens the catalog root with true as the second flag, under the
                    // "ShopBackStack" name.
                    requireActivity()
                        .supportFragmentManager
                        .beginTransaction()
                        .setReorderingAllowed(true)
                        .replace(
                            R.id.main_container,
                            CatalogFragment.newInstance(
                                "Каталог",
                                true,
                                0,
                                ""
                            )
                        )
                        .addToBackStack("ShopBackStack")
                        .commit()
                } else if (deeplink.contains("https://t.me")) {
                    // Telegram links are handed to an external app through ACTION_VIEW.
                    val uri: Uri = Uri.parse(deeplink)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                } else {
                    // Any link that matches none of the patterns opens in CommonWebViewFragment
                    // inside the app.
                    requireActivity()
                        .supportFragmentManager
                        .beginTransaction()
                        .setReorderingAllowed(true)
                        .replace(R.id.main_container, CommonWebViewFragment.newInstance(deeplink))
                        .addToBackStack(null)
                        .commit()

                }
            }


            val adapter = TopMainBannersAdapter { bannerAdapter(it) }
            requireView().findViewById<RecyclerView>(R.id.main_page_top_banner_recycler).apply {
                setAdapter(adapter)
            }

            requireView().findViewById<RecyclerView>(R.id.main_page_top_banner_recycler).layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

            // Clears old listeners first, so repeated loads do not add several listeners that
            // would each restart the loop.
            requireView().findViewById<RecyclerView>(R.id.main_page_top_banner_recycler)
                .clearOnScrollListeners()
            requireView().findViewById<RecyclerView>(R.id.main_page_top_banner_recycler)
                .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        when (newState) {
                            // After the list settles, the loop restarts from the first visible
                            // banner. A drag has already set job to null, so this restart is not
                            // ignored. For example, dragging to banner 2 means that after 5 s the
                            // list moves to 3, or back to 0 if 2 was the last.
                            RecyclerView.SCROLL_STATE_IDLE -> {
                                val recyclerIndex =
                                    (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                                startAutoScrollBanners(banners, recyclerIndex)
                            }
                            RecyclerView.SCROLL_STATE_DRAGGING -> {
                                stopAutoScrollBanners()
                            }
                        }
                    }
                })

            // The items are set after the listener is attached, so the initial layout cannot
            // trigger a restart before the loop below starts.
            adapter.setTopMainBannersItems(banners)



            // Starts from the first banner. If a loop from an earlier load is still running, this
            // call is ignored.
            startAutoScrollBanners(banners, 0)

        } else {
            requireView().findViewById<ConstraintLayout>(R.id.main_page_top_banner_container)
                .visibility = View.GONE
        }
    }

    /**
     * Starts the top-banner loop only when none is running, so a call while a loop is active is
     * ignored, even with a new start index. Each pass waits 5000 ms and then scrolls one step
     * forward. When the counter reaches the last index, the next step goes back to the first
     * banner. With three banners starting at 0, it scrolls to 1, then to 2, then back to 0.
     */
    private fun startAutoScrollBanners(banners: List<TopBanner>, currentRecyclerIndex: Int) {
        // A local copy captured by the coroutine, so each loop keeps its own position.
        var currentIndex = currentRecyclerIndex
        if (job == null) {
            // This scope is not tied to the view lifecycle, so the loop runs until
            // stopAutoScrollBanners cancels it in onStop, on refresh or on a drag.
            job = CoroutineScope(Dispatchers.Main).launch {

                while (true) {


                    // Setting -1 makes the pre-increment below scroll to index 0. With a single
                    // banner, the loop scrolls to 0 every five seconds.
                    if (currentIndex == banners.size - 1) {
                        currentIndex = -1
                    }

                    // delay is a cancellation point, so a cancel during the wait ends the loop
                    // before the next scroll.
                    delay(5000)
                    requireView().findViewById<RecyclerView>(R.id.main_page_top_banner_recycler)
                        .smoothScrollToPosition(++currentIndex)

                }


            }
        }
    }

    private fun stopAutoScrollBanners() {
        // Clearing job after cancel is what lets the next startAutoScrollBanners call launch a new
        // loop.
        job?.cancel()
        job = null
    }

    private fun goToAuthorization() {
        // Starts AuthorizationActivity with the same arguments as the other login paths, and tags
        // the login-page event with the main banner as its source.
        startActivity(
            AuthorizationActivity.newIntentTwo(
                requireContext(),
                true
            )
        )
        Analytics.sendEvent(EventLoginpageOpened("main_banner_lp"))
    }

    internal fun onShowBanner(isShowBanner: Boolean) {
        // Passes the flag to the nearest-games adapter, which uses it when binding game cards.
        nearestGamesAdapter.isShow = isShowBanner
    }

    internal fun showAvatar(avatar: AvatarBody) {
            // The avatar view belongs to the activity's custom toolbar, not to this fragment's
            // layout. circleCrop makes the image round, and thumbnail(0.1f) shows a tenth-size
            // preview first.
            Glide.with(requireContext())
                .load(GlideUrl(avatar.avatar_url))
                .apply(RequestOptions().circleCrop())
                .thumbnail(0.1f)
                .into(requireActivity().findViewById<ImageView>(R.id.avatar_profile_arena))
    }

    internal fun showAvatarError(){
        // Shows the bundled no-avatar drawable in the same round style.
        Glide.with(requireContext())
            .load(R.drawable.ic_new_no_avatar_logo)
            .apply(RequestOptions().circleCrop())
            .thumbnail(0.1f)
            .into(requireActivity().findViewById<ImageView>(R.id.avatar_profile_arena)
        )
    }

    internal fun onLoadLoyaltyInfo(userInfo: UserInfo){
        // When loyalty data is present, shows the bonus bar with the balance truncated by toInt;
        // for example, 152.9 is shown as "152". When loyalty is null, the bar keeps its current
        // state.
        if(userInfo.loyalty!=null){
            requireActivity().findViewById<LinearLayout>(R.id.custom_bar_bonuses).visible(true)
            requireActivity().findViewById<TextView>(R.id.text_custom_bar_bonuses).text = userInfo.loyalty?.balance?.toInt().toString()

            if(userInfo.loyalty?.balance?.toInt()!! > 0 || userInfo.loyalty?.balance?.toInt()!! == 0){
                requireActivity().findViewById<LinearLayout>(R.id.custom_bar_bonuses).visible(true)

            }
        }
    }

    private fun goToAvangardPlayerCard(playerId: Int?) {
        // A null id is ignored. This helper always opens NewPlayerFragment, whatever
        // isShowNewMatchCenterMain says, and always passes isInAvangard as true.
        if (playerId != null) {
            NewPlayerFragment.newInstance(
                playerId = playerId,
                photo = "https://storage.club.example/teams/team_2018_1.png",
                isInAvangard = true
            ).show(
                requireActivity().supportFragmentManager,
                null
            )
        }

    }

    internal fun onErrorLoadLoyaltyInfo(){
        // Hides the bonus bar in the activity's custom toolbar when the loyalty info fails to
        // load.
        requireActivity().findViewById<LinearLayout>(R.id.custom_bar_bonuses).visible(false)
    }

    companion object {
        private const val ARG_GAME_ID = "arg_game_id"

        /**
         * Stores gameId in the arguments under ARG_GAME_ID. In this class those arguments are read
         * only by start(), which sends them as analytics parameters.
         */
        @JvmStatic
        fun newInstance(gameId: Int): MainPageFragment {
            val fragment = MainPageFragment()
            val bundle = Bundle()
            bundle.putInt(ARG_GAME_ID, gameId)
            fragment.arguments = bundle
            return fragment
        }
    }

}
