/*
 * Shows one game's match centre: it reads a game id from the arguments, asks MatchCenterViewModel
 * for that game and collects its UI state while the fragment is started. Each Success state
 * redraws the header (logos, score or location, overtime mark, date). The first Success state per
 * view also builds a three-tab pager with home statistics, review and visitor statistics, and
 * sends analytics events as tabs are selected. The toolbar's back arrow pops the activity's back
 * stack.
 */
package ru.zalvilor.app.ui.new_matchcenter

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.launch
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.common.utils.GlideLoaderUtils
import ru.zalvilor.app.domain.analytics.EventMatchAvangardStatsChosen
import ru.zalvilor.app.domain.analytics.EventMatchOpponentStatsChosen
import ru.zalvilor.app.domain.analytics.EventMatchReviewChosen
import ru.zalvilor.app.domain.games.Game
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.new_matchcenter.mvvm.MatchCenterViewModel
import ru.zalvilor.app.ui.new_matchcenter.mvvm.MatchCenterViewModelFactory
import ru.zalvilor.app.ui.new_matchcenter.tabs.command_statistic.CommandStatisticFragment
import ru.zalvilor.app.ui.new_matchcenter.tabs.review.ReviewFragment
import ru.zalvilor.app.ui.profile.authorization.getDataStore

/**
 * Bundle key that newInstance writes the game id under and onViewCreated reads it back from.
 */
private const val GAME = "GAME"

class MatchCenterFragment : Fragment(R.layout.fragment_match_center) {

    /**
     * Set in each onViewCreated, so it is only safe to touch after the view exists.
     */
    lateinit var viewModel: MatchCenterViewModel
    /**
     * Assigned only in initViewPager, so it stays uninitialised until the first Success state
     * arrives.
     */
    lateinit var tabPagerAdapter: TabPagerAdapter

    /**
     * Guards initViewPager so the pager and its child fragments are built once per view;
     * later Success states only refresh the header.
     */
    var isViewPagerInitialized = false

    companion object{

        @JvmStatic
        fun newInstance(gameId: Int, fromDeepLink: Boolean? = null): MatchCenterFragment {
            val matchCenterFragment = MatchCenterFragment()
            matchCenterFragment.arguments = Bundle().apply {
                putInt(GAME, gameId)
            }
            return matchCenterFragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment instance can outlive its view, for example on the back stack, so a new view
        // must get a new pager even if an earlier view already had one.
        isViewPagerInitialized = false
        // The provider is scoped to this fragment, so the same view model and its state are reused
        // when the view is recreated, and the factory runs only when none exists yet.
        viewModel = ViewModelProvider(this,
            MatchCenterViewModelFactory(UserPreferencesRepository(requireContext().getDataStore()))).get(
            MatchCenterViewModel::class.java)
        // Runs on every view creation, so the game is requested again whenever the view is
        // rebuilt.
        viewModel.getGame(requireArguments().getInt(GAME))

        viewLifecycleOwner.lifecycleScope .launch {
            // Repeats on the fragment's own lifecycle, not the view's
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                try {
                    // A state collected again after a restart repeats the header refresh, but the
                    // flag check keeps the pager from being rebuilt.
                    viewModel.uiState.collect {state ->
                        when (val gameState = state.game) {
                            is DataState.Default -> {}
                            is DataState.Error -> {
                                Log.e("ERRORMatchCenter", "")
                            }
                            is DataState.Loading -> {

                            }
                            is DataState.Success<*> -> {
                                val game = gameState.data as Game
                                // Runs for every Success, so later updates to the same game, such
                                // as a new score, reach the header.
                                initGameCommon(game)
                                if (!isViewPagerInitialized){
                                    initViewPager(game)
                                }
                            }
                            else -> {}
                        }

                    }
                } catch (ignore: Exception) {
                }

            }
        }
        initToolbar()
    }

    /**
     * Tab order is fixed as home, review, visitors, and the listener below uses positions 0, 1 and
     * 2 to mean exactly these pages.
     */
    internal fun initViewPager(game: Game) {
        val homeFragmentTitle = game.homeTeam.name
        // The second argument marks the home side (true here, false for visitors), and the last is
        // true when that team's id is 1.
        val homeFragment = CommandStatisticFragment.newInstance(game, true,
            game.homeTeam.image, game.homeTeam.id == 1)
        val reviewFragmentTitle = "Обзор"
        val reviewFragment = ReviewFragment.newInstance(game)
        val visitorsFragmentTitle = game.visitorTeam.name
        val visitorsFragment = CommandStatisticFragment.newInstance(game, false,
            game.visitorTeam.image, game.visitorTeam.id == 1)
        val items = listOf(
            Pair(homeFragmentTitle, homeFragment),
            Pair(reviewFragmentTitle, reviewFragment),
            Pair(visitorsFragmentTitle, visitorsFragment),
        )
        Log.i("tag", "GID Pager ${game.id}")

        // childFragmentManager keeps the tab fragments nested under this fragment, so they are
        // removed together with it.
        tabPagerAdapter = TabPagerAdapter(childFragmentManager, items)
        requireView().findViewById<ViewPager>(R.id.match_center_vp).adapter = tabPagerAdapter
        // setupWithViewPager builds the tabs from the adapter, taking each label from
        // getPageTitle.
        requireView().findViewById<TabLayout>(R.id.match_center_tabLayout).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.match_center_vp))
        requireView().findViewById<TabLayout>(R.id.match_center_tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {
                Log.i("tag", "onTabSelected  ${tab.position}")
                // Example: home id 1 and visitor id 7 sends the id-1 stats event for tab 0 and the
                // opponent event for tab 2. If neither team has id 1, tabs 0 and 2 send nothing
                // and only tab 1 sends its review event.
                when (tab.position) {
                    0 -> {
                        //Home
                        if (game.homeTeam.id == 1 || game.visitorTeam.id == 1) {
                            when {
                                game.homeTeam.id == 1 -> {
                                    Analytics.sendEvent(EventMatchAvangardStatsChosen())
                                }
                                else -> {
                                    Analytics.sendEvent(EventMatchOpponentStatsChosen())
                                }
                            }
                        }
                    }
                    1 -> {
                        //Review
                        Analytics.sendEvent(EventMatchReviewChosen())
                    }
                    2 -> {
                        //Visitors
                        if (game.homeTeam.id == 1 || game.visitorTeam.id == 1) {
                            when {
                                game.visitorTeam.id == 1 -> {
                                    Analytics.sendEvent(EventMatchAvangardStatsChosen())
                                }
                                else -> {
                                    Analytics.sendEvent(EventMatchOpponentStatsChosen())
                                }
                            }
                        }
                    }
                }
            }
            override fun onTabReselected(tab: TabLayout.Tab) {
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {
            }
        })
        // The listener is added before this select, so opening the screen on the review tab also
        // sends the review event.
        requireView().findViewById<TabLayout>(R.id.match_center_tabLayout).getTabAt(1)?.select()
        // Set only after the pager is fully wired, so a failure above leaves the flag false.
        isViewPagerInitialized = true
    }

    /**
     * Takes all values from the game and nothing from the pager, so it can run again on every
     * update.
     */
    internal fun initGameCommon(game: Game){
        GlideLoaderUtils.loadCenterInside(requireView().findViewById<ImageView>(R.id.match_center_home_team_logo_iv), game.homeTeam.image)
        GlideLoaderUtils.loadCenterInside(requireView().findViewById<ImageView>(R.id.match_center_visitors_team_logo_iv), game.visitorTeam.image)
        // Future games show their location in the score field. Past games show the scores with
        // null counted as 0, e.g. homeScore 3 and visitorScore null give "3 : 0".
        if (game.isFuture)
            requireView().findViewById<TextView>(R.id.match_center_score_tv).text = game.location
        else
            requireView().findViewById<TextView>(R.id.match_center_score_tv).text = "${game.homeScore ?: 0} : ${game.visitorScore ?: 0}"

        // An empty ots hides the label. "SO" is replaced with a fixed letter, and any other value
        // is shown as it is.
        if (game.ots.isNotEmpty()){
            requireView().findViewById<TextView>(R.id.text_game_ots).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.text_game_ots).text = if (game.ots == "SO") "Б" else game.ots
        }else{
            requireView().findViewById<TextView>(R.id.text_game_ots).visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.match_center_place_tv).text = getString(R.string.screen_stream_date, game.fullDate, game.time)
    }

    /**
     * Called after the state collector is launched but within the same onViewCreated, so the
     * toolbar is set before any frame is drawn.
     */
    private fun initToolbar() {
        requireView().findViewById<View>(R.id.match_center_toolbar).findViewById<TextView>(R.id.common_custom_toolbar_text).text = "Матч"
        requireView().findViewById<View>(R.id.match_center_toolbar).findViewById<Toolbar>(R.id.common_custom_toolbar).setNavigationIcon(R.drawable.ic_arrow_left)
        requireView().findViewById<View>(R.id.match_center_toolbar).findViewById<Toolbar>(R.id.common_custom_toolbar).setNavigationOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }
    }

    /**
     * Returns the fragment instances built in initViewPager instead of creating new ones.
     * FragmentPagerAdapter asks getItem only for a position that has no fragment yet in the child
     * manager.
     */
    inner class TabPagerAdapter(fragmentManager: FragmentManager,
                                var tabs: List<Pair<String, Fragment>>): FragmentPagerAdapter(fragmentManager) {

        override fun getItem(position: Int): Fragment {
            return tabs[position].second
        }

        override fun getCount(): Int {
            return tabs.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return tabs[position].first
        }
    }
}
