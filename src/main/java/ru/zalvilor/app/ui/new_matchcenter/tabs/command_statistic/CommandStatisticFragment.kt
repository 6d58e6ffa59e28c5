/*
 * Shows per-player statistics of one team as two lists: a column of numbers and names, and a
 * column of stat values, kept vertically in step by bindScrollTo. onViewCreated reads the Game
 * from the arguments and asks CommandStatisticViewModel for its review unless the game is in the
 * future. A collector then turns the view model's state into either a no-data view or a call to
 * fillingStatistic. That method builds both adapter lists from one sorted player list, so row i in
 * each column is the same player, and attaches a sticky header decoration to each list, which
 * onStop removes again.
 */
package ru.zalvilor.app.ui.new_matchcenter.tabs.command_statistic

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.common.recycler_view.RecyclerViewStickyHeaderItemDecoration
import ru.zalvilor.app.domain.analytics.EventMatchAvangardStatsPlayerNameClicked
import ru.zalvilor.app.domain.games.Game
import ru.zalvilor.app.domain.match_center.GameReview
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.new_matchcenter.adapter.TeamPlayerStatistic
import ru.zalvilor.app.ui.new_matchcenter.adapter.TeamPlayerStatisticAdapter
import ru.zalvilor.app.ui.new_matchcenter.adapter.TeamPlayerStatisticHeader
import ru.zalvilor.app.ui.new_matchcenter.adapter.TeamPlayerStatisticInfo
import ru.zalvilor.app.ui.new_matchcenter.adapter.TeamPlayerStatisticInfoAdapter
import ru.zalvilor.app.ui.new_matchcenter.adapter.TeamPlayerStatisticInfoHeader
import ru.zalvilor.app.ui.new_matchcenter.adapter.TeamPlayerStatisticInfoItem
import ru.zalvilor.app.ui.new_matchcenter.adapter.TeamPlayerStatisticItem
import ru.zalvilor.app.ui.new_matchcenter.player.NewPlayerFragment

/**
 * Key for the team image string that is passed on to the player dialog.
 */
const val TEAM_IMAGE = "TEAM_IMAGE"

/**
 * Key for the flag choosing between the home and the visitor team's players.
 */
const val HOME_TEAM = "HOME_TEAM"

/**
 * Key for the parcelable Game whose review is loaded.
 */
const val GAME_REVIEW_STATISTIC = "GAME_REVIEW_STATISTIC"

/**
 * Key for the flag forwarded to NewPlayerFragment.newInstance.
 */
private const val IS_AVANGARD = "isAvangard"

/**
 * Makes every destination list follow this list's horizontal and vertical scroll deltas, and
 * returns the listener it registered so a caller can remove it later.
 */
fun RecyclerView.bindScrollTo(vararg destinations: RecyclerView) : RecyclerView.OnScrollListener {
    val listener = object : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Only scrolling by a drag or a fling is mirrored. A destination moved by scrollBy
            // stays idle, so when two lists are bound to each other, as onViewCreated does, the
            // destination's own listener skips the echo instead of bouncing the delta back into
            // this list.
            if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                destinations.forEach { it.scrollBy(dx, dy) }
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // When the user starts dragging this list, any fling still running in a destination is
            // stopped; otherwise that fling would keep mirroring its own deltas into this list
            // while the finger moves it.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                destinations.forEach { it.stopScroll() }
            }
            super.onScrollStateChanged(recyclerView, newState)
        }

    }
    addOnScrollListener(listener)
    return listener
}

class CommandStatisticFragment : Fragment(R.layout.fragment_command_statistic) {

    lateinit var adapterStatistic: TeamPlayerStatisticAdapter
    /**
     * Adapter of the number-and-name column; a row click opens the player dialog.
     */
    private lateinit var adapterStatisticInfo: TeamPlayerStatisticInfoAdapter
    /**
     * Decorations added by the latest fillingStatistic call, kept so onStop can remove them from
     * their lists.
     */
    var recyclerViewStickyHeaderItemDecoration: RecyclerViewStickyHeaderItemDecoration? = null
    var recyclerViewStickyHeaderItemDecorationItem: RecyclerViewStickyHeaderItemDecoration? = null
    private val viewModel: CommandStatisticViewModel by viewModels()

    /**
     * Section callback for the name column's sticky header, reading the list it was built over.
     */
    fun headerCallback(list: List<TeamPlayerStatisticInfo>): RecyclerViewStickyHeaderItemDecoration.SectionCallback = object :
        RecyclerViewStickyHeaderItemDecoration.SectionCallback {
        override fun isSectionHeader(position: Int): Boolean {
            // Reports a header at position 0. At other positions the row's label is compared with
            // itself, which gives false, and a row that is not a TeamPlayerStatisticInfoHeader
            // throws on the cast, so the catch also gives false.
            return try {
                position == 0 || ((list[position] as TeamPlayerStatisticInfoHeader).i != (list[position] as TeamPlayerStatisticInfoHeader).i)
            } catch (e: Exception) {
                position == 0
            }
        }

        override fun getSectionHeaderName(position: Int): String {
            // Label drawn in the sticky header: the i of a header row, or an empty string for any
            // other row type.
            return when (list[position]) {
                is TeamPlayerStatisticInfoHeader -> {
                    val item = list[position] as TeamPlayerStatisticInfoHeader
                    item.i
                }
                else -> ""
            }
        }
    }

    /**
     * Same logic as headerCallback, applied to the stat column's TeamPlayerStatistic rows and
     * TeamPlayerStatisticHeader.
     */
    fun headerCallbackStatistic(list: List<TeamPlayerStatistic>): RecyclerViewStickyHeaderItemDecoration.SectionCallback = object :
        RecyclerViewStickyHeaderItemDecoration.SectionCallback {
        override fun isSectionHeader(position: Int): Boolean {
            return try {
                position == 0 || ((list[position] as TeamPlayerStatisticHeader).i != (list[position] as TeamPlayerStatisticHeader).i)
            } catch (e: Exception) {
                position == 0
            }
        }

        override fun getSectionHeaderName(position: Int): String {
            return when (list[position]) {
                is TeamPlayerStatisticHeader -> {
                    val item = list[position] as TeamPlayerStatisticHeader
                    item.i
                }
                else -> ""
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // The spinner stays up until a result arrives. The Loading branch below relies on this and
        // does nothing itself.
        showProgress(true)

        requireArguments().getParcelable<Game>("GAME_REVIEW_STATISTIC")?.let {
            // A future game has no statistics yet, so the no-data view replaces the spinner and no
            // request is made. Otherwise the review for the game's id is fetched.
            if(it.isFuture) {
                requireView().findViewById<View>(R.id.no_game_command_statistic_data).visibility = View.VISIBLE
                showProgress(false)
            } else {
                requireView().findViewById<View>(R.id.no_game_command_statistic_data).visibility = View.GONE
                viewModel.getGameReview(it.id)
            }
        }

        /** Слушаем изменения датастейта viewModel */
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts on each start.
            // STARTED is first reached after onViewCreated returns, so the lateinit adapters set
            // below exist before fillingStatistic uses them. Because a StateFlow hands each new
            // collector its current value, a Success state is delivered again after every restart,
            // and this re-adds the decorations that onStop removed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state ->
                    when (val dataState = state.gameReview) {
                        is DataState.Loading -> {

                        }
                        is DataState.Error -> {

                            // On a failed request the no-data view is shown and the spinner is
                            // hidden; the lists keep their current content.
                            requireView().findViewById<View>(R.id.no_game_command_statistic_data).visibility = View.VISIBLE
                            showProgress(false)

                        }

                        is DataState.Success -> {
                            fillingStatistic(dataState.data)
                        }
                        else -> {}
                    }
                }
            }
        }

        // Clicking a name row opens the player dialog. A null value from the adapter becomes 0,
        // and the team image and isAvangard flag come from this fragment's own arguments.
        adapterStatisticInfo = TeamPlayerStatisticInfoAdapter { num ->
            NewPlayerFragment.newInstance(
                num ?: 0,
                requireArguments().getString("TEAM_IMAGE"),
                requireArguments().getBoolean("isAvangard")
            )
                .show(requireActivity().supportFragmentManager, null)

            Analytics.sendEvent(EventMatchAvangardStatsPlayerNameClicked())
        }

        // The name column and the stat column are separate RecyclerViews, each with its own layout
        // manager; they stay aligned only because they scroll together.
        requireView().findViewById<RecyclerView>(R.id.command_info_statistic_rv).layoutManager =  LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.command_info_statistic_rv).adapter = adapterStatisticInfo

        adapterStatistic = TeamPlayerStatisticAdapter()
        requireView().findViewById<RecyclerView>(R.id.command_statistic_rv).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.command_statistic_rv).adapter = adapterStatistic

        // Bound in both directions; the idle-state check in bindScrollTo keeps each mirrored
        // scroll from echoing back.
        requireView().findViewById<RecyclerView>(R.id.command_info_statistic_rv).bindScrollTo(requireView().findViewById<RecyclerView>(R.id.command_statistic_rv))
        requireView().findViewById<RecyclerView>(R.id.command_statistic_rv).bindScrollTo(requireView().findViewById<RecyclerView>(R.id.command_info_statistic_rv))

    }

    private fun fillingStatistic(item: GameReview) {

        // Chooses which side of the review to show: the home team when true, the visitor team
        // otherwise.
        val isHomeTeam = requireArguments().getBoolean("HOME_TEAM")

        val list = mutableListOf<TeamPlayerStatisticInfo>()
        val playersStatistic = mutableListOf<TeamPlayerStatistic>()

        // Заполняем списки игроков команды для адаптеров

        val playersList = if (isHomeTeam) {
            item.home_team?.player_stats?.total
        } else item.visitor_team?.player_stats?.total

        // Sorts by number, with a missing number counted as 0; for example, numbers 17, null, 5
        // give the order null, 5, 17. Both lists below are filled from this one sorted list in the
        // same order, which keeps row i of the name column and row i of the stat column on the
        // same player.
        playersList
            ?.sortedBy { it.number ?: 0 }
            ?.let { itPlayersList ->

                if (itPlayersList.isNotEmpty()) {
                    itPlayersList.forEach {
                        // A player without a profile still gets a row with an empty name, so the
                        // two lists keep equal lengths. Missing name parts become empty strings,
                        // so a player with only a last name gets a name that starts with a space.
                        it.profile?.let { profile ->
                            val teamPlayerStatisticInfoItem = TeamPlayerStatisticInfoItem(
                                it.number ?: 0,
                                "${profile.first_name ?: ""} ${profile.last_name ?: ""}",
                                it.khl_id

                            )
                            list.add(teamPlayerStatisticInfoItem)
                        } ?: kotlin.run {
                            list.add(TeamPlayerStatisticInfoItem(it.number ?: 0, "", it.khl_id))
                        }
                    }

                    itPlayersList.forEach {

                        // Every missing stat becomes 0.0 and a missing position becomes an empty
                        // string, so each player yields exactly one stat row.
                        playersStatistic.add(
                            TeamPlayerStatisticItem(
                                it.profile?.position ?: "",
                                it.g ?: 0.0,
                                it.a ?: 0.0,
                                it.pts ?: 0.0,
                                it.sog ?: 0.0,
                                it.sog_pct ?: 0.0,
                                it.pim ?: 0.0,
                                it.pm ?: 0.0,
                                it.plus ?: 0.0,
                                it.minus ?: 0.0
                            )
                        )
                    }

                } else {
                    // An empty team list shows the no-data view; the adapters below still receive
                    // the empty lists.
                    requireView().findViewById<View>(R.id.no_game_command_statistic_data).visibility = View.VISIBLE
                }
            } ?: kotlin.run {
            // Reached when the chosen team, its player_stats or its total is null.
            requireView().findViewById<View>(R.id.no_game_command_statistic_data).visibility = View.VISIBLE
        }

        // Both adapters are given new lists on every call, including empty ones.
        adapterStatisticInfo.setTeamPlayerStatisticInfo(list)
        adapterStatistic.setTeamPlayerStatistic(playersStatistic)

        Log.i("tag", "StatInfo ${list.size} //  Stat ${playersStatistic.size}")

        // New decorations are built on each call, and their callbacks read the lists filled in
        // this call.
        recyclerViewStickyHeaderItemDecoration =
            RecyclerViewStickyHeaderItemDecoration(
                requireContext(),
                60, true, headerCallback(list), R.layout.item_team_player_name_statistic_header
            ) {

            }
        recyclerViewStickyHeaderItemDecorationItem =
            RecyclerViewStickyHeaderItemDecoration(
                requireContext(),
                60, true, headerCallbackStatistic(playersStatistic),
                R.layout.item_team_player_statistic_header
            ) {

            }

        // The new decorations are added here; onStop removes the ones stored in the fields.
        recyclerViewStickyHeaderItemDecoration?.let {
            requireView().findViewById<RecyclerView>(R.id.command_info_statistic_rv)
                .addItemDecoration(it)
        }
        recyclerViewStickyHeaderItemDecorationItem?.let {
            requireView().findViewById<RecyclerView>(R.id.command_statistic_rv)
                .addItemDecoration(it)
        }

        // The spinner is hidden once the lists are set, whether or not they have any rows.
        showProgress(false)
    }

    override fun onStop() {
        super.onStop()
            // Removes both decorations only when both are set, which holds after any
            // fillingStatistic call. On the next start the Success state is delivered again and
            // fillingStatistic adds fresh decorations, so adding and removing stay paired across
            // stop and start.
            recyclerViewStickyHeaderItemDecoration?.let {
                recyclerViewStickyHeaderItemDecorationItem?.let {
                    requireView().findViewById<RecyclerView>(R.id.command_info_statistic_rv)
                            .removeItemDecoration(recyclerViewStickyHeaderItemDecoration!!)
                        requireView().findViewById<RecyclerView>(R.id.command_statistic_rv)
                            .removeItemDecoration(recyclerViewStickyHeaderItemDecorationItem!!)
                }
            }

    }

    private fun showProgress(isShow: Boolean) {
        // Passes opposite flags to the spinner and the content container, so each is toggled
        // against the other.
        requireView().findViewById<ProgressBar>(R.id.progress_command_info_statistic).visible(isShow)
        requireView().findViewById<LinearLayout>(R.id.container_command_statistic).visible(!isShow)

    }

    companion object {
        @JvmStatic
        fun newInstance(game: Game, isHomeTeam: Boolean, teamImage: String, isAvangardPlayer: Boolean) =
            CommandStatisticFragment().apply {
                // These keys match the literals read in onViewCreated, fillingStatistic and the
                // row click handler, and the constants at the top of the file hold the same
                // values.
                arguments = Bundle().apply {
                    putParcelable("GAME_REVIEW_STATISTIC", game)
                    putBoolean("HOME_TEAM", isHomeTeam)
                    putBoolean("isAvangard", isAvangardPlayer)
                    putString("TEAM_IMAGE", teamImage)
                }
            }
    }
}
