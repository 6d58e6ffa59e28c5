/*
 * Shows a match center screen for one Game taken from the launching Intent: a collapsing header
 * with both teams, a score or a countdown, ticket and broadcast buttons, and a four-tab pager
 * whose fragments are all built from the same game. onCreate applies the theme from Preferences
 * before inflating the layout, reads the game, and asks the presenter to load game events for it.
 * The presenter drives the header through the MatchCenterView callbacks (gameIsFeature, gameIsNow,
 * gameIsPast, showCountdown, initShowVideoCast, hideShowVideoCast, updateGame). The game field is
 * the state shared by all of these callbacks, and updateGame swaps it before rerunning the
 * presenter's checks. Analytics events go to both the app's Analytics object and
 * FirebaseAnalytics.
 */
package ru.zalvilor.app.ui.matchcenter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.arellomobile.mvp.MvpAppCompatActivity
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.android.synthetic.main.activity_match_center.*
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.common.utils.GlideLoaderUtils
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.analytics.EventBroadcastClicked
import ru.zalvilor.app.domain.analytics.EventKHLBroadcastClicked
import ru.zalvilor.app.domain.analytics.EventLineupsInMatchCenterOpened
import ru.zalvilor.app.domain.analytics.EventOmskBroadcastClicked
import ru.zalvilor.app.domain.analytics.EventTicketsOpened
import ru.zalvilor.app.domain.games.Game
import ru.zalvilor.app.extensions.toast
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.ui.broadcast.BroadcastActivity
import ru.zalvilor.app.ui.broadcast.ChooseBroadcastDialog
import ru.zalvilor.app.ui.common.ToolbarIconsControllerChangedListener
import ru.zalvilor.app.ui.matchcenter.mvp.MatchCenterPresenter
import ru.zalvilor.app.ui.matchcenter.mvp.MatchCenterView
import ru.zalvilor.app.ui.matchcenter.tabs.TabScreenBuilder
import ru.zalvilor.app.ui.matchcenter.tabs.lineup.LineUpScreenTab
import ru.zalvilor.app.ui.matchcenter.tabs.media.MediaScreenTab
import ru.zalvilor.app.ui.matchcenter.tabs.statistic.StatisticScreenTab
import ru.zalvilor.app.ui.news_fragment.NewsFragment
import ru.zalvilor.app.ui.webview.WebViewActivity

class MatchCenterActivity : MvpAppCompatActivity(), MatchCenterView {

    private lateinit var adapter: TabPagerAdapter

    @InjectPresenter
    lateinit var presenter: MatchCenterPresenter

    /**
     * Called by the generated presenter binder to create the presenter; throws
     * IllegalArgumentException when the launching Intent has no Game under EXTRA_GAME.
     */
    @ProvidePresenter
    fun providePlayerPresenter() = MatchCenterPresenter(
            intent.getParcelableExtra(EXTRA_GAME) ?: throw IllegalArgumentException("Game not found!")
    )

    /**
     * Set in onCreate from the Intent and replaced in updateGame; every header method reads it, so
     * none of them may run before onCreate has assigned it.
     */
    private lateinit var game: Game

    /**
     * Given the toolbar and the ticket menu id in onCreate, registered as an app bar offset
     * listener, and detached in onDestroy.
     */
    private val toolbarIconsControllerChangedListener = ToolbarIconsControllerChangedListener()

    var isOmsk: Boolean = false

    /**
     * Stays empty unless the screen was started through fromWhere(), which puts the "fromWhere"
     * extra read in onCreate.
     */
    private var fromWhere = ""
    companion object {
        private const val EXTRA_GAME = "game"
        fun open(context: Context, game: Game) {
            val intent = Intent(context, MatchCenterActivity::class.java)
            intent.putExtra(EXTRA_GAME, game)
            context.startActivity(intent)
        }

        /**
         * Adds FLAG_ACTIVITY_NEW_TASK so the screen can be started from a context that is not an
         * Activity, which Android requires for such starts.
         */
        fun openFromDeepLink(context: Context, game: Game) {
            val intent = Intent(context, MatchCenterActivity::class.java)
            intent.putExtra(EXTRA_GAME, game)
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        /**
         * Same as open but also passes a source string under the "fromWhere" key.
         */
        fun fromWhere(context: Context, fromWhere: String, game: Game) {
            val intent = Intent(context, MatchCenterActivity::class.java)
            intent.putExtra("fromWhere", fromWhere)
            intent.putExtra(EXTRA_GAME, game)
            context.startActivity(intent)
        }
    }

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    private fun setParams(key: String, params: String): Bundle = Analytics.setParams(key, params)

    /**
     * Builds a Bundle with each value trimmed through Analytics.fit for its key; a later pair with
     * the same key overwrites an earlier one, and an empty list gives an empty Bundle, as the
     * lineup tab listener uses.
     */
    private fun setMultipleParams(list: List<Pair<String, String>>): Bundle {
        val bundle = Bundle()
        for (pair in list) {
            val value = Analytics.fit(pair.first, pair.second)
            bundle.putString(pair.first, value)
        }
        return bundle
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val color: Int
        // setTheme must come before setContentView so the inflated views use the chosen theme; the
        // colour picked here is applied later to the collapsed toolbar title.
        if (Preferences(this).isDarkTheme) {
            setTheme(R.style.AppThemeMyDark)
            color = ContextCompat.getColor(this, R.color.white)
        } else {
            setTheme(R.style.AppThemeMy)
            color = ContextCompat.getColor(this, R.color.black)
        }
        setContentView(R.layout.activity_match_center)

        // Clears the system UI flags so the status bar starts in its default state, matching the
        // transparent branch of the app bar listener below.
        window.decorView.systemUiVisibility = 0

        firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)

        // Without a game extra there is nothing to show, so the screen shows an error toast and
        // closes itself before any view setup runs.
        if (intent == null || !intent.hasExtra(EXTRA_GAME)) {
            toast(getString(R.string.error_load_data))
            super.onBackPressed()
            return
        }

        game = intent.getParcelableExtra<Game>(EXTRA_GAME)!!

        if (intent.hasExtra("fromWhere")) {
            fromWhere = intent.getStringExtra("fromWhere")!!
        }

        // Starts loading game events; updateGame repeats this call with the same feed after the
        // game is replaced.
        presenter.getGameEvent(game, "https://video.khl.ru/partners/PLB9syD/feed.xml?freesize=1&team_id=34")

        // Switches the status bar once the app bar has collapsed past half its height: with a
        // height of 600 px the threshold is -300, so an offset of -300 or lower gives a white bar
        // with dark icons, and anything above that gives a transparent bar with cleared flags.
        appbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (verticalOffset <= -appBarLayout.height / 2) {
                window.statusBarColor = Color.WHITE

                // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices keep
                // light icons on the white bar.
                if (Build.VERSION.SDK_INT >= 23) {
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            } else {
                window.statusBarColor = Color.TRANSPARENT
                window.decorView.systemUiVisibility = 0
            }
        })

        toolbar?.apply {
            setTitle(R.string.title_stream)
            setNavigationIcon(R.drawable.ic_back_white)
            setNavigationOnClickListener { super@MatchCenterActivity.onBackPressed() }

            inflateMenu(R.menu.match_center_menu)
            // Only the ticket item triggers an action, but true is returned for every item, so
            // every click counts as handled.
            setOnMenuItemClickListener {
                if (it.itemId == R.id.ticket) presenter.buyTicket()
                return@setOnMenuItemClickListener true
            }
        }

        // The ticket menu item starts hidden; the same id is handed to
        // toolbarIconsControllerChangedListener further down.
        toolbar.findViewById<View>(R.id.ticket).visible(false)


        // Colour 0 is fully transparent, so the title is visible only when the toolbar is
        // collapsed.
        collapsingToolbar.setExpandedTitleColor(0)
        collapsingToolbar.setCollapsedTitleTextColor(color)

        adapter = TabPagerAdapter(supportFragmentManager, game)
        tabViewPager.adapter = adapter
        // The limit equals the tab count (4), so all tab fragments stay alive while the user
        // switches between them.
        tabViewPager.offscreenPageLimit = adapter.tabs.size
        tabBarLayout.setupWithViewPager(tabViewPager)
        tabBarLayout
                .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        tabViewPager.currentItem = tab.position
                        // Position 1 is the lineup tab only because of the list order in
                        // TabPagerAdapter; reordering the tabs means changing this index. The
                        // event is logged only when one of isFuture, isNow or isPast is set, and
                        // nothing is logged otherwise.
                        if (tab.position == 1) { // Составы вкладка
                            when {
                                game.isFuture -> {
                                    Analytics.sendEvent(EventLineupsInMatchCenterOpened())
                                    firebaseAnalytics.logEvent("lineups_opened", setMultipleParams(emptyList()))
                                }
                                game.isNow -> {
                                    Analytics.sendEvent(EventLineupsInMatchCenterOpened())
                                    firebaseAnalytics.logEvent("lineups_opened", setMultipleParams(emptyList()))
                                }
                                game.isPast -> {
                                    Analytics.sendEvent(EventLineupsInMatchCenterOpened())
                                    firebaseAnalytics.logEvent("lineups_opened", setMultipleParams(emptyList()))
                                }
                            }

                        }
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {

                    }

                    override fun onTabReselected(tab: TabLayout.Tab?) {

                    }
                })

        // The toolbar and the menu id are set before the listener is registered on the app bar, so
        // the first offset callback already has both.
        toolbarIconsControllerChangedListener.apply {
            attacheToolbar(toolbar)
            addMeneItems(R.id.ticket)
        }
        appbar.addOnOffsetChangedListener(toolbarIconsControllerChangedListener)
    }

    /**
     * Asks the presenter to reload the game; the new data arrives through updateGame.
     */
    fun refresh() {
        presenter.updateGame()
    }

    override fun onDestroy() {
        // Detaches the listener from the toolbar before the activity is torn down.
        toolbarIconsControllerChangedListener.detach()
        super.onDestroy()
    }

    override fun showError() {
        toast(getString(R.string.error_load_data))
    }

    override fun showProgress(show: Boolean) {
        progress.visible(show)
    }

    override fun showVideoCast() {
        VideosActivity.open(this, game.onlineLink)
    }

    /**
     * Logs a ticket-opened event with source "extra" to both analytics sinks, then opens
     * WebViewActivity with a link and a toolbar title; an exception thrown by any of these steps
     * is caught, and the screen stays as it is.
     */
    override fun showBuyTicketScreen() {
        try {

            Analytics.sendEvent(EventTicketsOpened("extra"))
            firebaseAnalytics.logEvent("tickets_opened", Analytics.setParams("source", "extra"))
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("link", "https://tickets.club.example/")
            intent.putExtra("toolbarTitle", "Билеты")
            startActivity(intent)

        } catch (e: Exception) {

        }

    }

    /**
     * Header for an upcoming game: team info, the ticket button setup, and the countdown shown in
     * place of the score.
     */
    override fun gameIsFeature() {

        initGameCommon()
        initBuyTicket()
        initTimer()
        headerButtonBroadcast.visible(false)

    }

    /**
     * Header for a live game: shows the score, removes the ticket button and separator, and gives
     * the broadcast button 14sp text and 16 px vertical margins (setMargins takes pixels), the
     * same compact style as the no-ticket branch of initBuyTicket.
     */
    override fun gameIsNow() {

        initGameCommon()
        initGameScore()
        headerButtonBuyTicket.visibility = View.GONE
        viewHeaderSeparator.visibility = View.GONE
        headerButtonBroadcast.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.setMargins(0, 16, 0, 16)
        headerButtonBroadcast.layoutParams = params
        headerButtonBroadcast.visible(false)

    }

    override fun gameIsPast() {

        initGameCommon()
        initGameScore()
        headerButtonBroadcast.visible(false)

    }

    /**
     * Each part is shown unpadded through toString, so 5 minutes is displayed as "5", not "05".
     */
    override fun showCountdown(countdown: MatchCenterPresenter.Countdown) {
        textDays.text = countdown.days.toString()
        textHours.text = countdown.hours.toString()
        textMinutes.text = countdown.minutes.toString()
        textSeconds.text = countdown.seconds.toString()
    }

    /**
     * Inner so it can call getString. All four fragments are created once, when the adapter is
     * built, and getItem returns those same instances. List order fixes the positions: 0
     * statistics, 1 lineup, 2 media, 3 news.
     */
    private inner class TabPagerAdapter(fm: FragmentManager, game: Game) : FragmentPagerAdapter(fm) {

        val tabs: List<Pair<String, Fragment>> = listOf(
                getString(R.string.screen_stream_tab_statistic) to TabScreenBuilder.buildScreen(StatisticScreenTab::class.java, game),
                getString(R.string.screen_stream_tab_line_up) to TabScreenBuilder.buildScreen(LineUpScreenTab::class.java, game),
                getString(R.string.screen_stream_tab_media) to TabScreenBuilder.buildScreen(MediaScreenTab::class.java, game),
                getString(R.string.screen_stream_tab_news) to NewsFragment.newInstance(game.id, true))

        override fun getCount() = tabs.size
        override fun getPageTitle(position: Int) = tabs[position].first
        override fun getItem(position: Int) = tabs[position].second
    }

    private fun initBuyTicket() {
        // Tickets count as available only when noTickets is false and ticketsLink is non-empty;
        // clicks then go to presenter.buyTicket. Otherwise the ticket button and separator are
        // removed, and the broadcast button gets the compact style.
        if (!game.noTickets && !game.ticketsLink.isNullOrEmpty()) {
            headerButtonBuyTicket.text = getString(R.string.buy_ticket)
            headerButtonBuyTicket.visible(false)
            headerButtonBuyTicket.setOnClickListener {
                presenter.buyTicket()
            }
        } else {
            headerButtonBuyTicket.visible(false)
            headerButtonBuyTicket.visibility = View.GONE
            viewHeaderSeparator.visibility = View.GONE
            headerButtonBroadcast.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            params.setMargins(0, 16, 0, 16)
            headerButtonBroadcast.layoutParams = params
        }
    }

    /**
     * Does nothing for past games. A click logs the broadcast with the given name, then branches
     * on which links the game has. With neither onlineLink nor matchTvUrl, link opens directly in
     * BroadcastActivity. Otherwise ChooseBroadcastDialog receives online link, feed link, match TV
     * link and "home - visitor" as its title, with "" standing in for whichever of the two game
     * links is empty.
     */
    override fun initShowVideoCast(name: String, link: String) {
        if (!game.isPast) {
            headerButtonBroadcast.visible(false)
            headerButtonBroadcast.text = resources.getString(R.string.watch_broadcast)
            headerButtonBroadcast.setOnClickListener {

                val bundle = Bundle()
                bundle.putString("content_name", name)
                Analytics.sendEvent(EventBroadcastClicked(name))
                firebaseAnalytics.logEvent("broadcast_clicked", bundle)

                if (game.onlineLink.isNullOrEmpty() && game.matchTvUrl.isNullOrEmpty()) {
                    Analytics.sendEvent(EventKHLBroadcastClicked(name))
                    firebaseAnalytics.logEvent("KHL_broadcast_opened", bundle)
                    BroadcastActivity.newInstance(this, link, "Трансляция")
                } else {
                    if (game.onlineLink.isNullOrEmpty()) {
                        val matchTvOnline = "${game.matchTvUrl}"
                        ChooseBroadcastDialog
                                .newInstance("",
                                        link,
                                        matchTvOnline, "${game.homeTeam} - ${game.visitorTeam}")
                                .show(supportFragmentManager, null)

                    } else if (game.matchTvUrl.isNullOrEmpty()) {
                        val fullLinkOmskOnline = "${game.onlineLink}"
                        ChooseBroadcastDialog
                                .newInstance(fullLinkOmskOnline,
                                        link,
                                        "", "${game.homeTeam} - ${game.visitorTeam}")
                                .show(supportFragmentManager, null)
                    } else {
                        val fullLinkOmskOnline = "${game.onlineLink}"
                        val matchTvOnline = "${game.matchTvUrl}"
                        ChooseBroadcastDialog
                                .newInstance(fullLinkOmskOnline,
                                        link,
                                        matchTvOnline, "${game.homeTeam} - ${game.visitorTeam}")
                                .show(supportFragmentManager, null)
                    }
                }
            }
        }
    }

    /**
     * Branch order matters: both links first, then only onlineLink, then only matchTvUrl, each
     * only for a game that is not past. For example, a past game with both links falls through to
     * else, which removes the broadcast button and gives the ticket button the compact style.
     */
    override fun hideShowVideoCast() {

        when {
            !game.onlineLink.isNullOrEmpty() && !game.matchTvUrl.isNullOrEmpty() && !game.isPast -> {
                headerButtonBroadcast.visible(false)
                headerButtonBroadcast.text = resources.getString(R.string.watch_broadcast)
                headerButtonBroadcast.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("content_name", "${game.homeTeam} - ${game.visitorTeam}")
                    Analytics.sendEvent(EventBroadcastClicked("${game.homeTeam} - ${game.visitorTeam}"))
                    firebaseAnalytics.logEvent("broadcast_clicked", bundle)
                    val fullLink = "${game.onlineLink}"
                    val matchTvOnline = "${game.matchTvUrl}"
                    // An empty string is passed where initShowVideoCast passes its feed link,
                    // because this path has no feed link.
                    ChooseBroadcastDialog
                            .newInstance(fullLink,
                                    "",
                                    matchTvOnline, "${game.homeTeam} - ${game.visitorTeam}")
                            .show(supportFragmentManager, null)
                }
            }
            !game.onlineLink.isNullOrEmpty() && !game.isPast -> {
                headerButtonBroadcast.visible(false)
                headerButtonBroadcast.text = resources.getString(R.string.watch_broadcast)
                headerButtonBroadcast.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("content_name", "${game.homeTeam} - ${game.visitorTeam}")
                    Analytics.sendEvent(EventBroadcastClicked("${game.homeTeam} - ${game.visitorTeam}"))
                    firebaseAnalytics.logEvent("broadcast_clicked", bundle)

                    val matchName = "${game.homeTeam} - ${game.visitorTeam}"
                    // This branch logs a second event, reusing the bundle already sent with
                    // broadcast_clicked, before opening onlineLink directly.
                    Analytics.sendEvent(EventOmskBroadcastClicked(matchName))
                    firebaseAnalytics.logEvent("Omsk_broadcast_opened", bundle)
                    BroadcastActivity.newInstance(this, url = "${game.onlineLink}", toolbarTitle = "Трансляция")
                }
            }
            !game.matchTvUrl.isNullOrEmpty() && !game.isPast -> {
                headerButtonBroadcast.visible(false)
                headerButtonBroadcast.text = resources.getString(R.string.watch_broadcast)
                // This click opens matchTvUrl without logging any analytics event.
                headerButtonBroadcast.setOnClickListener {
                    BroadcastActivity.newInstance(this, url = "${game.matchTvUrl}", toolbarTitle = "Трансляция")
                }
            }
            else -> {
                headerButtonBroadcast.visibility = View.GONE
                headerButtonBuyTicket.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                params.setMargins(0, 16, 0, 16)
                headerButtonBuyTicket.layoutParams = params
            }
        }
    }

    private fun initGameScore() {
        // Technical results take precedence when either of them is set. Otherwise missing scores
        // show as "-": homeScore 3 with a null visitorScore gives the format filled with 3 and
        // "-".
        val score =
                if (game.visitorTech.isNullOrEmpty() && game.homeTech.isNullOrEmpty()) {
                    getString(R.string.match_score_format, game.homeScore ?: "-", game.visitorScore ?: "-")
                } else {
                    getString(R.string.match_score_format, game.homeTech, game.visitorTech)
                }
        matchScore.text = score
    }

    /**
     * Shows the countdown layout and hides the score, so showCountdown has visible fields to fill.
     */
    private fun initTimer() {
        layoutTime.visible(true)
        matchScore.visible(false)
    }

    /**
     * team1 holds the home team and team2 the visitor; both containers use the same child ids, so
     * each lookup is scoped to its container.
     */
    private fun initGameCommon() {
        val homeTeam = game.homeTeam
        val visitorTeam = game.visitorTeam
        team1.findViewById<TextView>(R.id.teamHomeTownTextView).text = homeTeam.city
        team2.findViewById<TextView>(R.id.teamHomeTownTextView).text = visitorTeam.city
        GlideLoaderUtils.loadCenterInside(team1.findViewById<ImageView>(R.id.teamLogoImageView), homeTeam.image)
        GlideLoaderUtils.loadCenterInside(team2.findViewById<ImageView>(R.id.teamLogoImageView), visitorTeam.image)
        team1.findViewById<TextView>(R.id.teamNameTextView).text = homeTeam.name
        team2.findViewById<TextView>(R.id.teamNameTextView).text = visitorTeam.name


        placeTextView.text = game.location
        dateTextView.text = getString(R.string.screen_stream_date, game.date, game.time)
    }

    /**
     * The game is replaced before presenter.checkGame, so the header callbacks the presenter makes
     * see the new data; the events are then reloaded for it.
     */
    override fun updateGame(game: Game) {
        this.game = game
        presenter.checkGame()
        presenter.getGameEvent(game, "https://video.khl.ru/partners/PLB9syD/feed.xml?freesize=1&team_id=34")
    }

}
