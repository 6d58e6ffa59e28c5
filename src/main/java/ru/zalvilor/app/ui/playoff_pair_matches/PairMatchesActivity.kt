/*
 * Shows the games between two teams while keeping the app's bottom navigation usable.
 * startWithIntent packs the games and both team names into an Intent. onCreate reads them back,
 * titles the toolbar with the team names and adds a MatchesFragment to frameLayout. Picking a
 * navigation item clears the up icon, takes the title from that menu item and replaces the
 * fragment in frameLayout, so the activity then hosts that section instead of the matches.
 */
package ru.zalvilor.app.ui.playoff_pair_matches

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.domain.analytics.EventMenuNavigation
import ru.zalvilor.app.domain.analytics.EventOnlineStoreOpened
import ru.zalvilor.app.domain.games.Game
import ru.zalvilor.app.ui.main_page.MainPageFragment
import ru.zalvilor.app.ui.media.MediaFragment
import ru.zalvilor.app.ui.more.MoreFragment
import ru.zalvilor.app.ui.tournament.TournamentFragment
import ru.zalvilor.app.ui.tournament.matches.MatchesFragment
import ru.zalvilor.app.ui.webview.WebViewFragment

class PairMatchesActivity : AppCompatActivity() {
    /**
     * Set in onCreate before the navigation listener is registered, so the store branch can log
     * with it.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics


    private fun setParams(key: String, params: String): Bundle = Analytics.setParams(key, params)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pair_matches_container)
        firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)
        val bottomNavigation = findViewById<BottomNavigationView>(R.id.bottom_navigation_view_play_off)
        // Setting isChecked directly marks position 1 without calling the selection listener,
        // which is not attached yet anyway.
        bottomNavigation.menu.getItem(1).isChecked = true
        bottomNavigation.setOnNavigationItemSelectedListener {
            // Every branch follows one pattern: remove the up arrow set by
            // setDisplayHomeAsUpEnabled, take the title from the menu item at a fixed position,
            // and swap the fragment.
            when (it.itemId) {
                R.id.nav_news -> {
                    val toolBar = findViewById<Toolbar>(R.id.base_toolbar)
                    toolBar.setNavigationIcon(null)
                    showTitle(bottomNavigation.menu.getItem(0).title.toString())
                    showFragment(MainPageFragment())
                }
                R.id.nav_championship -> {
                    val toolBar = findViewById<Toolbar>(R.id.base_toolbar)
                    toolBar.setNavigationIcon(null)
                    showTitle(bottomNavigation.menu.getItem(1).title.toString())
                    showFragment(TournamentFragment())
                }
                R.id.nav_media -> {
                    val toolBar = findViewById<Toolbar>(R.id.base_toolbar)
                    toolBar.setNavigationIcon(null)
                    showTitle(bottomNavigation.menu.getItem(2).title.toString())
                    showFragment(MediaFragment())
                }
                R.id.nav_store -> {
                    val toolBar = findViewById<Toolbar>(R.id.base_toolbar)
                    toolBar.setNavigationIcon(null)
                    showTitle(bottomNavigation.menu.getItem(3).title.toString())
                    // Opening the store is recorded twice in each analytics system: once as menu
                    // navigation of type shop, once as a store opening from the menu.
                    firebaseAnalytics.logEvent("main_menu", setParams("menu_type", "shop"))
                    firebaseAnalytics.logEvent("online_store_opened", setParams("source_", "menu"))
                    Analytics.sendEvent(EventMenuNavigation("shop"))
                    Analytics.sendEvent(EventOnlineStoreOpened("menu"))
                    // The web view callback ignores all three string arguments.
                    showFragment(WebViewFragment.newUrlInstance("https://shop.team.example/") { _: String, _: String, _: String -> })
                }

                R.id.nav_more -> {
                    val toolBar = findViewById<Toolbar>(R.id.base_toolbar)
                    toolBar.setNavigationIcon(null)
                    showTitle(bottomNavigation.menu.getItem(4).title.toString())
                    showFragment(MoreFragment())
                }
            }
            // Returning true for every id, unmatched ones included, lets the tapped item show as
            // selected.
            true
        }


        // Absent extras give null here, and getString formats that null into the title.
        val team1 = intent.getStringExtra(PairMatchesActivity.EXTRA_TEAM1)
        val team2 = intent.getStringExtra(PairMatchesActivity.EXTRA_TEAM2)

        setSupportActionBar(findViewById<View>(R.id.base_toolbar) as Toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.teams_games_statistics_title, team1, team2)
        }
        // The !! throws if the games extra is absent, and each Parcelable is cast to Game, so
        // intents are expected to come from startWithIntent.
        val games = intent.getParcelableArrayExtra(PairMatchesActivity.EXTRA_GAMES)!!.map { it as Game }.toTypedArray()
        val fragment = MatchesFragment.newInstance(games)
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores its own fragments, and adding again would stack a second MatchesFragment.
        if (savedInstanceState == null) supportFragmentManager
                .beginTransaction()
                .add(R.id.frameLayout, fragment, MatchesFragment::class.java.simpleName)
                .commitAllowingStateLoss()
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar up arrow acts like the back button.
        onBackPressed()
        return true
    }

    private fun showFragment(fragment: Fragment) {

        // replace removes whatever fragment frameLayout holds, the matches list included, before
        // adding the new one.
        supportFragmentManager.beginTransaction()
                .replace(
                        R.id.frameLayout,
                        fragment
                )
                .commit()
    }

    private fun showTitle(titleText: String) {
        findViewById<Toolbar>(R.id.base_toolbar).title = titleText
    }

    companion object {

        private const val EXTRA_GAMES = "extra_games"
        private const val EXTRA_TEAM1 = "extra_team1"
        private const val EXTRA_TEAM2 = "extra_team2"

        /**
         * Only builds the Intent, and the caller still has to start the activity with it; the
         * extra keys are private, so this is the way to fill them.
         */
        fun startWithIntent(context: AppCompatActivity,
                            matches: Array<Game>,
                            team1: String,
                            team2: String) =
                Intent(context, PairMatchesActivity::class.java).apply {
                    putExtra(EXTRA_GAMES, matches)
                    putExtra(EXTRA_TEAM1, team1)
                    putExtra(EXTRA_TEAM2, team2)
                }
    }


}
