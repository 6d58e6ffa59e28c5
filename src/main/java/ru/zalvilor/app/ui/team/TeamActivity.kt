/*
 * Shows the team roster and a paged strip of top players, loaded through TeamPresenter, and
 * implements TeamMvpView's showProgress, showError, showTeam and showTopPlayers. onCreate picks
 * the light or dark theme from Preferences before inflating the layout, wires both adapters and
 * starts loading only when a network is connected. Otherwise the no-internet view stays until the
 * refresh button is pressed while online. An app bar offset listener switches the status bar,
 * navigation icon and title as the header collapses, and tapping a player opens a bottom-sheet
 * player card and logs two analytics events.
 */
package ru.zalvilor.app.ui.team

import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.PagerSnapHelper
import com.arellomobile.mvp.MvpAppCompatActivity
import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.android.synthetic.main.activity_team.*
import kotlinx.android.synthetic.main.activity_team.view.*
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.common.recycler_view.IBaseListItem
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.analytics.EventExtraPlayerOpened
import ru.zalvilor.app.domain.team.Player
import ru.zalvilor.app.domain.team.ShortPlayerStatistics
import ru.zalvilor.app.domain.team.TopPlayers
import ru.zalvilor.app.extensions.replaceFragment
import ru.zalvilor.app.extensions.toast
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.ui.common.MenuProvider
import ru.zalvilor.app.ui.new_matchcenter.player.NewPlayerFragment
import ru.zalvilor.app.ui.player.PlayerFragment
import ru.zalvilor.app.ui.team.adapter.TeamAdapter
import ru.zalvilor.app.ui.team.adapter.TopPlayersAdapter
import ru.zalvilor.app.ui.team.mvp.TeamMvpView
import ru.zalvilor.app.ui.team.mvp.TeamPresenter

class TeamActivity : MvpAppCompatActivity(), TeamMvpView, TeamAdapter.TeamClickListener {

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Params are cut so that key and params together fit in 60 characters.
     */
    private fun setParams(key: String, params: String): Bundle = Analytics.setParams(key, params)

    /**
     * Each pair's value is passed through Analytics.fit together with its key and stored as a
     * string under that key. If a key repeats, the later pair overwrites the earlier one in the
     * Bundle.
     */
    private fun setMultipleParams(list: List<Pair<String, String>>): Bundle {
        return Bundle().apply { list.forEach {
                val value = Analytics.fit(it.first, it.second)
                putString(it.first, value)
            }
        }
    }

    @InjectPresenter
    lateinit var presenter: TeamPresenter
    private var team : List<ShortPlayerStatistics>? = null
    private val adapter = TeamAdapter(this)
    private val topPlayersAdapter = TopPlayersAdapter(this)
    private val pagerSnapHelper  = PagerSnapHelper()

    /**
     * Swaps the collapsing header for the plain app bar and puts the fragment in main_container.
     * The toolbar menu and click listener are cleared first, so a previous fragment's menu never
     * stays attached; a new menu is inflated only when the fragment is a MenuProvider.
     */
    private fun showFragment(fragment: Fragment) {
        appbar.visibility = View.GONE
        appBarLayout.appBarLayout.visibility = View.VISIBLE
        toolbar.menu.clear()
        // A value of 0 is what the offset listener sets while the header is expanded, so only in
        // that state is the status bar switched to white with dark icons.
        if (window.decorView.systemUiVisibility == 0) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.statusBarColor = Color.WHITE
        }
        toolbar.setOnMenuItemClickListener(null)
        if (fragment is MenuProvider) {
            toolbar.inflateMenu(fragment.provideMenu())
            toolbar.setOnMenuItemClickListener(fragment.provideMenuListener())
        }
        replaceFragment(R.id.main_container, fragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Holds the collapsed title colour: white on the dark theme, black on the light one.
        // setTheme runs before setContentView so that the layout inflates with the chosen theme.
        var color = 0
        if (Preferences(this@TeamActivity).isDarkTheme) {
            setTheme(R.style.AppThemeMyDark)
            color = ContextCompat.getColor(this@TeamActivity,R.color.white)
        }
        else {
            setTheme(R.style.AppThemeMy)
            color = ContextCompat.getColor(this@TeamActivity,R.color.black)
        }
        setContentView(R.layout.activity_team)
        firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext!!)
        setSupportActionBar(toolbar)
        toolbar?.apply {
            setNavigationIcon(R.drawable.ic_arrow_left)
            setTitle(R.string.title_navigation_team)
            // Calls the base class's onBackPressed directly.
            setNavigationOnClickListener {
                super.onBackPressed()
            }
        }
        collapsingToolbar.setExpandedTitleColor(Color.WHITE)
        collapsingToolbar.setCollapsedTitleTextColor(color)
        // Does nothing while offline. When connected, it hides the error view, reloads both lists
        // and shows the roster list again, which showError had hidden.
        refreshButton.setOnClickListener {
            if(isInternetAvailable(applicationContext)) {
                no_internet.visibility = View.GONE
                presenter.loadTeam()
                presenter.loadTopPlayers()
                recyclerView.visibility = View.VISIBLE
            }
        }
        recyclerView.adapter = adapter
        if(isInternetAvailable(applicationContext)) {
            no_internet.visibility = View.GONE
            presenter.loadTeam()
            presenter.loadTopPlayers()
        } else {
            showError()
        }
        topPlayersList.adapter = topPlayersAdapter
        pagerSnapHelper.attachToRecyclerView(topPlayersList)
        // verticalOffset is 0 when the header is fully expanded and grows negative as it
        // collapses. For a height of 700, heightAppBar is 350 and offsetAlpha is -100. At an
        // offset of -400 the status bar turns white with the back arrow and the title is shown, at
        // -200 the title is blanked, and at -50 the status bar is transparent, there is no arrow
        // and the title is shown.
        appbar.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            val heightAppBar = appBarLayout.height / 2
            val offsetAlpha = (appBarLayout.height / 7) * -1
            val offset = verticalOffset
            if (verticalOffset <= heightAppBar * -1){
                window.statusBarColor = Color.WHITE
                toolbar?.setNavigationIcon(R.drawable.ic_arrow_left)
                // The light status bar flag only takes effect from API 23, so it is set only
                // there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                toolbar?.navigationIcon = null
                window.statusBarColor = Color.TRANSPARENT
                window.decorView.systemUiVisibility = 0
            }
            if (verticalOffset <= offsetAlpha && -heightAppBar <= offset) collapsingToolbar?.title = ""
            else collapsingToolbar?.title = getString(R.string.title_navigation_team)
        }
        presenter.attachView(this)
    }

    override fun showProgress(show: Boolean) {
        progressBar.visible(show)
    }

    /**
     * Shows a toast and the no-internet view and hides the roster list. Only refreshButton makes
     * the list visible again.
     */
    override fun showError() {
        toast(getString(R.string.error_load_team))
        no_internet.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
    }

    override fun showTeam(list: List<IBaseListItem>) {
        adapter.setPayers(list)
    }

    override fun showTopPlayers(list: TopPlayers) {
        topPlayersAdapter.setTopPlayers(list.list)
    }

    override fun onPlayerClicked(player: Player) {
         // The enableNewMatchCenter preference chooses the card. The new card gets the player id,
         // a fixed logo URL and true, while the older card gets only the id. Either is shown with
         // no tag.
         val fragment: BottomSheetDialogFragment = if(Preferences(this@TeamActivity).enableNewMatchCenter){
            NewPlayerFragment.newInstance(player.id, "https://cdn.example/teams/team_logo.png", true)
        } else {
             PlayerFragment.newInstance(player.id)
        }
        fragment.show(supportFragmentManager, null)

        Analytics.sendEvent(EventExtraPlayerOpened(player.name))
        // Logs under player_clicked with source team and the player's full name, while the event
        // passed to Analytics.sendEvent uses player.name.
        firebaseAnalytics.logEvent("player_clicked", setMultipleParams(listOf("source" to "team", "name" to player.fullName)))
    }

    /**
     * Returns true only when there is an active network and it reports itself as connected. When
     * there is no active network, it returns false.
     */
    private fun isInternetAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = manager.activeNetworkInfo
        return netInfo != null && netInfo.isConnected
    }
}
