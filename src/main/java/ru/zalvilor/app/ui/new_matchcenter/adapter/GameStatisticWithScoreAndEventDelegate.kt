/*
 * Shows a StatisticWithGameReview list item as a tabbed table of team statistics for each period.
 * The delegate claims only StatisticWithGameReview items, inflates item_game_statistic and passes
 * the item to ViewHolder.bind. bind attaches a fresh MatchCenterStatisticEventAdapter and fills it
 * with whole-game figures. It then adds or removes the overtime tab and swaps in a new tab
 * listener that refills that adapter for the chosen period. getStatisticsByPeriod turns the home
 * and visitor StatsInfo of one period into eleven labelled rows, or into eleven zero rows when the
 * data is absent.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.domain.analytics.EventMatch1stPeriodStatsChosen
import ru.zalvilor.app.domain.analytics.EventMatch2ndPeriodStatsChosen
import ru.zalvilor.app.domain.analytics.EventMatch3rdPeriodStatsChosen
import ru.zalvilor.app.domain.analytics.EventMatchAllStatsChosen
import ru.zalvilor.app.domain.match_center.GameReview
import ru.zalvilor.app.domain.match_center.StatsInfo
import ru.zalvilor.app.extensions.inflate
import ru.zalvilor.app.extensions.visible

class GameStatisticWithScoreAndEventDelegate :
    AdapterDelegate<List<MatchCenterItem>>() {

    /**
     * True only for StatisticWithGameReview; every other item type at this position gets false.
     */
    override fun isForViewType(items: List<MatchCenterItem>, position: Int): Boolean {
        return when (items[position]) {
            is StatisticWithGameReview -> true
            else -> false
        }
    }

    /**
     * A new holder is inflated from item_game_statistic; all per-item setup is left to bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup) =
        ViewHolder(parent.inflate(R.layout.item_game_statistic))

    /**
     * Payloads are ignored, so every bind, partial or full, redoes the whole setup. The cast
     * relies on isForViewType having accepted this position.
     */
    override fun onBindViewHolder(
        items: List<MatchCenterItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) = (holder as ViewHolder).bind(items[position] as StatisticWithGameReview)

    /**
     * Holds one statistics card and carries the tab listener from one bind to the next, because
     * the same view can be rebound for another item.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        // The listener added by the last bind, kept so the next bind can detach it. Without this,
        // listeners would stack on a recycled view. One tap would then send an analytics event per
        // stacked listener and refill adapters that are no longer attached.
        private var tabListener: TabLayout.OnTabSelectedListener? = null

        // Rebuilds the card for one item in a fixed order: adapter, initial rows, tab reset,
        // overtime tab, new listener. The listener captures this call's adapter and item, so taps
        // always refer to the latest bound game.
        fun bind(item: StatisticWithGameReview) {

            // A new adapter on every bind, so rows from a previously bound item never survive in
            // it.
            val adapter = MatchCenterStatisticEventAdapter()
            itemView.findViewById<RecyclerView>(R.id.game_statistic_rv).layoutManager =
                LinearLayoutManager(itemView.context)
            itemView.findViewById<RecyclerView>(R.id.game_statistic_rv).adapter = adapter

            // The list first shows period 0, the whole-game totals; tab 0 is selected below to match.
            val stats = getStatisticsByPeriod(item.gameReview, 0)
            // The String? equals extension compares while ignoring case and returns false when
            // home_team or its name is null, so a missing home team gives false.
            val isFirst = item.gameReview.home_team?.name.equals("Авангард", true)
            adapter.setStatisticItems(stats, isFirst)

            itemView.findViewById<TabLayout>(R.id.game_statistic_main_ot_tabLayout).visible(false)
            // The old listener is removed before tab 0 is selected and the new one is added only
            // later. Selecting tab 0 therefore fires no listener and sends no analytics event, and
            // the rows it would load are already set above.
            tabListener?.let {
                itemView.findViewById<TabLayout>(R.id.game_statistic_main_tabLayout)
                    .removeOnTabSelectedListener(it)
            }
            // Resets the selection to whole-game totals so the tab matches the rows just loaded;
            // getTabAt returns null, and nothing is selected, if the layout has no tab 0.
            itemView.findViewById<TabLayout>(R.id.game_statistic_main_tabLayout)
                .getTabAt(0)?.select()

            // No overtime statistics for either team: drop the overtime tab
            if (item.gameReview.home_team?.stats != null
                && item.gameReview.visitor_team?.stats != null
                && item.gameReview.home_team!!.stats!!.ot == null
                && item.gameReview.visitor_team!!.stats!!.ot == null
            ) {
                // Tab 4 is the overtime tab, matching period 4 in getStatisticsByPeriod. The
                // getTabAt check stops removeTabAt from running when the tab is already gone, for
                // example on a rebind of the same view. If only one team has overtime stats, the
                // tab stays, or comes back, and shows zeros.
                if (itemView.findViewById<TabLayout>(R.id.game_statistic_main_tabLayout)
                        .getTabAt(4) != null
                ) {
                    itemView.findViewById<TabLayout>(R.id.game_statistic_main_tabLayout)
                        .removeTabAt(4)
                }
            } else with(itemView.findViewById<TabLayout>(R.id.game_statistic_main_tabLayout)) {
                // A view that an earlier game without overtime bound (a recycled view, or a live
                // game's reload once it goes to overtime) gets its overtime tab back.
                if (getTabAt(4) == null) addTab(newTab().setText(R.string.game_statistic_tab_ot))
            }

            // Added only after the tab reset and the overtime-tab adjustment, so neither of those
            // triggers a reload or an event. Each later tap refills the same adapter for the
            // tapped period.
            itemView.findViewById<TabLayout>(R.id.game_statistic_main_tabLayout)
                .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        // Tab position is used directly as the period number; a null tab or a
                        // position above 4 matches no branch and leaves the rows unchanged.
                        when (tab?.position) {
                            0 -> {
                                Analytics.sendEvent(EventMatchAllStatsChosen())

                                val stats = getStatisticsByPeriod(item.gameReview, 0)
                                // Recomputed on each tap from the same item; it always equals the
                                // value computed at bind time.
                                val isFirst =
                                    item.gameReview.home_team?.name.equals("Авангард", true)
                                adapter.setStatisticItems(stats, isFirst)
                            }
                            1 -> {
                                Analytics.sendEvent(EventMatch1stPeriodStatsChosen())

                                val stats = getStatisticsByPeriod(item.gameReview, 1)
                                val isFirst =
                                    item.gameReview.home_team?.name.equals("Авангард", true)
                                adapter.setStatisticItems(stats, isFirst)
                            }
                            2 -> {
                                Analytics.sendEvent(EventMatch2ndPeriodStatsChosen())

                                val stats = getStatisticsByPeriod(item.gameReview, 2)
                                val isFirst =
                                    item.gameReview.home_team?.name.equals("Авангард", true)
                                adapter.setStatisticItems(stats, isFirst)
                            }
                            3 -> {
                                Analytics.sendEvent(EventMatch3rdPeriodStatsChosen())

                                val stats = getStatisticsByPeriod(item.gameReview, 3)
                                val isFirst =
                                    item.gameReview.home_team?.name.equals("Авангард", true)
                                adapter.setStatisticItems(stats, isFirst)
                            }
                            // Unlike tabs 0 to 3, the overtime tab sends no analytics event.
                            4 -> {
                                val stats = getStatisticsByPeriod(item.gameReview, 4)
                                val isFirst =
                                    item.gameReview.home_team?.name.equals("Авангард", true)
                                adapter.setStatisticItems(stats, isFirst)
                            }
                        }
                    }

                    // Reselecting the current tab does nothing, so the rows are neither reloaded
                    // nor logged.
                    override fun onTabReselected(tab: TabLayout.Tab?) {}

                    override fun onTabUnselected(tab: TabLayout.Tab?) {}
                }.also { tabListener = it })
        }

        // Maps period 0 to total, 1 to 3 to first, second and third, and 4 to ot; any other number
        // falls back to total. Rows are built only when both teams have stats and both have that
        // period. For example, if the home team has first but the visitor's first is null, period
        // 1 gives eleven zero rows.
        fun getStatisticsByPeriod(
            gameReview: GameReview,
            period: Int
        ): List<StatisticEvent> {
            // Without stats for both teams, every period, including totals, shows zeros.
            if (gameReview.home_team?.stats != null
                && gameReview.visitor_team?.stats != null
            ) {
                // The !! operators in each branch rely on the null checks on the line above and on
                // this if.
                return when (period) {
                    0 -> {
                        if (gameReview.home_team!!.stats!!.total != null
                            && gameReview.visitor_team!!.stats!!.total != null
                        ) {
                            convertStatisticEvent(
                                gameReview.home_team!!.stats!!.total!!,
                                gameReview.visitor_team!!.stats!!.total!!
                            )
                        } else {
                            withoutData()
                        }
                    }
                    // The first period is used only when both teams have it; if one side is null,
                    // both columns show zeros, not just the missing side.
                    1 -> {
                        if (gameReview.home_team!!.stats!!.first != null
                            && gameReview.visitor_team!!.stats!!.first != null
                        ) {
                            convertStatisticEvent(
                                gameReview.home_team?.stats!!.first!!,
                                gameReview.visitor_team?.stats!!.first!!
                            )
                        } else {
                            withoutData()
                        }
                    }
                    2 -> {
                        if (gameReview.home_team!!.stats!!.second != null
                            && gameReview.visitor_team!!.stats!!.second != null
                        ) {
                            convertStatisticEvent(
                                gameReview.home_team?.stats!!.second!!,
                                gameReview.visitor_team?.stats!!.second!!
                            )
                        } else {
                            withoutData()
                        }
                    }
                    3 -> {
                        if (gameReview.home_team!!.stats!!.third != null
                            && gameReview.visitor_team!!.stats!!.third != null
                        ) {
                            convertStatisticEvent(
                                gameReview.home_team?.stats!!.third!!,
                                gameReview.visitor_team?.stats!!.third!!
                            )
                        } else {
                            withoutData()
                        }
                    }
                    // Reached through tab 4. When only one team has ot, bind keeps the tab, but
                    // this branch still yields zeros.
                    4 -> {
                        if (gameReview.home_team!!.stats!!.ot != null
                            && gameReview.visitor_team!!.stats!!.ot != null
                        ) {
                            convertStatisticEvent(
                                gameReview.home_team?.stats!!.ot!!,
                                gameReview.visitor_team?.stats!!.ot!!
                            )
                        } else {
                            withoutData()
                        }
                    }
                    else -> {
                        // Any unmapped period, for example 7 or -1, shows the same whole-game
                        // totals as period 0.
                        if (gameReview.home_team!!.stats!!.total != null
                            && gameReview.visitor_team!!.stats!!.total != null
                        ) {
                            convertStatisticEvent(
                                gameReview.home_team!!.stats!!.total!!,
                                gameReview.visitor_team!!.stats!!.total!!
                            )
                        } else {
                            withoutData()
                        }
                    }
                }
            } else {
                return withoutData()
            }
        }

        // Builds eleven rows in a fixed order, with the home value first and the visitor value
        // second. A null metric becomes 0.0, so a missing field shows as zero instead of dropping
        // its row. For example, sog 30.0 against a null visitor sog gives the row 30.0 and 0.0.
        private fun convertStatisticEvent(
            homeTeamStatistic: StatsInfo,
            visitorTeamStatistic: StatsInfo
        ): List<StatisticEvent> {
            return listOf(
                StatisticEvent(
                    "Броски в створ ворот",
                    homeTeamStatistic.sog ?: 0.0,
                    visitorTeamStatistic.sog ?: 0.0
                ),
                StatisticEvent(
                    "% реализов. бросков",
                    homeTeamStatistic.sog_pct ?: 0.0,
                    visitorTeamStatistic.sog_pct ?: 0.0
                ),
                StatisticEvent(
                    "Удаления",
                    homeTeamStatistic.pn ?: 0.0,
                    visitorTeamStatistic.pn ?: 0.0
                ),
                StatisticEvent(
                    "Штрафные минуты",
                    homeTeamStatistic.pim ?: 0.0,
                    visitorTeamStatistic.pim ?: 0.0
                ),
                StatisticEvent(
                    "Шайбы в большинстве",
                    homeTeamStatistic.ppg ?: 0.0,
                    visitorTeamStatistic.ppg ?: 0.0
                ),
                StatisticEvent(
                    "Шайбы в меньшинстве",
                    homeTeamStatistic.shg ?: 0.0,
                    visitorTeamStatistic.shg ?: 0.0
                ),
                StatisticEvent(
                    "Силовые приемы",
                    homeTeamStatistic.hit ?: 0.0,
                    visitorTeamStatistic.hit ?: 0.0
                ),
                StatisticEvent(
                    "Выигранные вбрасывания %",
                    homeTeamStatistic.fow ?: 0.0,
                    visitorTeamStatistic.fow ?: 0.0
                ),
                StatisticEvent(
                    "Блокированные броски",
                    homeTeamStatistic.bls ?: 0.0,
                    visitorTeamStatistic.bls ?: 0.0
                ),
                StatisticEvent(
                    "Отборы",
                    homeTeamStatistic.tka ?: 0.0,
                    visitorTeamStatistic.tka ?: 0.0
                ),
                StatisticEvent(
                    "Сейвы",
                    homeTeamStatistic.sv ?: 0.0,
                    visitorTeamStatistic.sv ?: 0.0
                )
            )
        }

        // Same eleven labels in the same order as convertStatisticEvent, all zero, so a period
        // without data keeps the list's shape and only its numbers change.
        private fun withoutData(): List<StatisticEvent> {
            return listOf(
                StatisticEvent("Броски в створ ворот", 0.0, 0.0),
                StatisticEvent("% реализов. бросков", 0.0, 0.0),
                StatisticEvent("Удаления", 0.0, 0.0),
                StatisticEvent("Штрафные минуты", 0.0, 0.0),
                StatisticEvent("Шайбы в большинстве", 0.0, 0.0),
                StatisticEvent("Шайбы в меньшинстве", 0.0, 0.0),
                StatisticEvent("Силовые приемы", 0.0, 0.0),
                StatisticEvent("Выигранные вбрасывания %", 0.0, 0.0),
                StatisticEvent("Блокированные броски", 0.0, 0.0),
                StatisticEvent("Отборы", 0.0, 0.0),
                StatisticEvent("Сейвы", 0.0, 0.0)
            )
        }
    }

}
