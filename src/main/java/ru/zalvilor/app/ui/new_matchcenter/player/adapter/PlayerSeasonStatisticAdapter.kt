/*
 * Renders one season row per PlayerSeasonStats. The role string from the constructor applies to
 * every row and chooses between a goalkeeper block and a general block. Each bind fills the
 * visible block's text views, then rebuilds a list of label/value pairs and passes it to a nested
 * PlayerStatisticPointsAdapter in the row's own RecyclerView. The items list is fixed at
 * construction.
 */
package ru.zalvilor.app.ui.new_matchcenter.player.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.item_player_season_statistic.view.*

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.match_center.PlayerSeasonStats

class PlayerSeasonStatisticAdapter(
    val items: List<PlayerSeasonStats>,
    val role: String,
) :
    RecyclerView.Adapter<PlayerSeasonStatisticAdapter.PlayerSeasonStatisticViewHolder>() {
    inner class PlayerSeasonStatisticViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each holder reuses this list across binds, and each branch clears it before refilling,
         * so a recycled row never keeps another season's pairs.
         */
        private val listStatistic = ArrayList<Pair<String, String>>()

        fun bind(item: PlayerSeasonStats) {
            // Two literal values are matched exactly and case-sensitively; any other string goes
            // to the general block.
            when (role) {
                "вратарь" -> setGoalie(item)
                "goalie" -> setGoalie(item)
                else -> {
                    // Both blocks exist in the layout, so each bind sets both visibilities to undo
                    // whatever an earlier bind of a recycled holder set.
                    itemView.player_goalkeeper_role_statistic.visibility = View.GONE
                    itemView.player_all_role_statistic.visibility = View.VISIBLE
                    val statistic = itemView.player_all_role_statistic
                    // A null stat is shown as 0.
                    statistic.matches_tv.text = (item.gp ?: 0).toString()
                    statistic.goals_tv.text = (item.g ?: 0).toString()
                    statistic.pass_tv.text = (item.a ?: 0).toString()
                    statistic.points_tv.text = (item.pts ?: 0).toString()
                    statistic.plus_minus_tv.text = (item.pm ?: 0).toString()

                    listStatistic.clear()
                    // This counts over the whole items list, not just the bound row, so every row
                    // shows the same value. A row counts when khl_total_stat is exactly false
                    // (null does not match) and team_name equals the literal. For example, three
                    // such rows out of five give 3 on every card.
                    val count = items.count { it.khl_total_stat == false && it.team_name == "Авангард" }
                    listStatistic.addAll(
                        listOf(
                            "Очки" to (item.pts ?: 0).toString(),
                            "Голы" to (item.g ?: 0).toString(),
                            "+/-" to (item.pm ?: 0).toString(),
                            "Победные шайбы" to (item.gwg ?: 0).toString(),
                            "Сезоны в клубе" to count.toString(),
                        )
                    )
                }
            }
            // A new adapter and layout manager are attached on every bind, after either branch has
            // filled listStatistic.
            val adapter = PlayerStatisticPointsAdapter(listStatistic)
            itemView.player_statistic_season_rv.adapter = adapter
            itemView.player_statistic_season_rv.layoutManager =
                LinearLayoutManager(itemView.context)
        }

        /**
         * Hides the general block and fills the goalkeeper text views, then replaces listStatistic
         * with four pairs; bind attaches them afterwards.
         */
        private fun setGoalie(item: PlayerSeasonStats) {
            itemView.player_all_role_statistic.visibility = View.GONE
            itemView.player_goalkeeper_role_statistic.visibility = View.VISIBLE

            val statistic = itemView.player_goalkeeper_role_statistic
            statistic.player_statistic_reflected_throws_tv.text = (item.sv ?: 0).toString()
            statistic.player_statistic_reliability_coefficient_tv.text = (item.gaa ?: 0).toString()
            statistic.player_statistic_game_for_zero_tv.text = (item.so ?: 0).toString()
            statistic.player_statistic_game_count_tv.text = (item.gp ?: 0).toString()

            listStatistic.clear()
            listStatistic.addAll(
                listOf(
                    "Победы" to (item.w ?: 0).toString(),
                    "Поражения" to (item.l ?: 0).toString(),
                    "Броски в створ" to (item.sog ?: 0).toString(),
                    "Пропущенные шайбы" to (item.ga ?: 0).toString(),
                )
            )

        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PlayerSeasonStatisticViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_player_season_statistic, parent, false)
        return PlayerSeasonStatisticViewHolder(view)
    }

    override fun onBindViewHolder(holder: PlayerSeasonStatisticViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
