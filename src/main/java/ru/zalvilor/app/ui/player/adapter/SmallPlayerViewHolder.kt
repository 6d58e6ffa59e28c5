/*
 * Fills a player card with a photo, a two-line name, role, number, country and four statistics,
 * and forwards card taps to the TeamClickListener with the bound player. Every field is written on
 * each bind, including empty and zero values, so a recycled card keeps nothing from the player it
 * showed before.
 */
package ru.zalvilor.app.ui.player.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import ru.zalvilor.app.R
import ru.zalvilor.app.common.recycler_view.BaseViewHolder
import ru.zalvilor.app.common.utils.GlideLoaderUtils
import ru.zalvilor.app.domain.team.ShortPlayerStatistics
import ru.zalvilor.app.ui.team.adapter.TeamAdapter

class SmallPlayerViewHolder(view: View, private val clickListener: TeamAdapter.TeamClickListener) :
    BaseViewHolder(view) {

    fun bind(item: ShortPlayerStatistics) {
        itemView.apply {
            GlideLoaderUtils.loadCircleImage(
                findViewById<ImageView>(R.id.player_small_image),
                item.player.listImage
            )
            // The line break puts the last name under the first name.
            findViewById<TextView>(R.id.name).text = "${item.player.name}\n${item.player.lastName}"
            findViewById<TextView>(R.id.type).text = item.player.role.roleName
            findViewById<TextView>(R.id.player_number).text = item.player.number.toString()
            // The country name and flag are set when the player has a country, and cleared otherwise.
            item.player.country?.let {
                findViewById<TextView>(R.id.player_country).text = it.name
                GlideLoaderUtils.loadCircleImage(
                    findViewById<ImageView>(R.id.player_country_flag),
                    it.flag_png
                )
            } ?: run {
                findViewById<TextView>(R.id.player_country).text = ""
                findViewById<ImageView>(R.id.player_country_flag).setImageDrawable(null)
            }
            // A missing statistic shows as "0" rather than an empty field.
            findViewById<TextView>(R.id.games_count).text = item.games?.toString() ?: "0"
            findViewById<TextView>(R.id.goals_count).text = item.goals?.toString() ?: "0"
            findViewById<TextView>(R.id.passes_count).text = item.passes?.toString() ?: "0"
            findViewById<TextView>(R.id.score_count).text = item.score?.toString() ?: "0"
            // The listener is set again on each bind, so a tap reports the player currently shown
            // rather than the one the card was first created for.
            findViewById<CardView>(R.id.item_top_players).setOnClickListener {
                clickListener.onPlayerClicked(item.player)
            }
        }
    }
}
