/*
 * Fills a top player card from a TopPlayer whose player may be null; with no player, only the
 * click handler is cleared. For a present player, bind sets the name, country and flag, number,
 * type label, large photo or placeholder, and the four counters. It then picks the month header
 * and the badge from the type string. The checks run in order, so the goalkeeper branch overrides
 * the score value and title set earlier.
 */
package ru.zalvilor.app.ui.team.adapter

import android.view.View
import kotlinx.android.synthetic.main.item_list_top_players.view.*
import ru.zalvilor.app.R
import ru.zalvilor.app.common.recycler_view.BaseViewHolder
import ru.zalvilor.app.common.utils.GlideLoaderUtils
import ru.zalvilor.app.domain.team.TopPlayer

class TopPlayersViewHolder(view: View) : BaseViewHolder(view) {

    fun bind(item: TopPlayer, clickListener: TeamAdapter.TeamClickListener){
        if (item.player != null){
            itemView.name.text = "${item.player.lastName}\n${item.player.name}"
            itemView.player_country.text = item.player.country?.name
            // The flag is cleared when there is no country, so a recycled card drops the previous
            // player's flag.
            if (item.player.country != null) {
                GlideLoaderUtils.loadCircleImage(itemView.player_country_flag, item.player.country.flag_png)
            } else {
                itemView.player_country_flag.setImageDrawable(null)
            }
            itemView.player_number.text = item.player.number.toString()
            // convertType is only called with a non-null type; otherwise the label is emptied.
            if (item.type != null){
                itemView.type.text = item.convertType(item.type)
            } else {
                itemView.type.text = null
            }
            // Both branches set the image and the placeholder visibility, so a recycled card never
            // shows both or neither.
            if (item.player.image.isNotEmpty()) {
                GlideLoaderUtils.loadCenterCrop(itemView.player_large_image_view, item.player.image)
                itemView.player_large_image_placeholder.visibility = View.GONE
            } else {
                itemView.player_large_image_view.setImageDrawable(null)
                itemView.player_large_image_placeholder.visibility = View.VISIBLE
            }
            itemView.games_count.text = item.gp.toString()
            itemView.goals_count.text = item.g.toString()
            itemView.passes_count.text = item.a.toString()
            itemView.score_count.text = item.pts.toString()
            // The layout's empty title; only a goalkeeper's row below sets one, so a recycled row
            // never keeps "K".
            itemView.score_title.text = ""
            // No type means this is the player of the month
            if (item.type == null){
                itemView.type_image.setImageResource(R.drawable.ic_gdrive_logo)
                itemView.month_title.text = "Игрок месяца"
                itemView.month_title.visibility = View.VISIBLE
                itemView.month.text = item.month
                itemView.month.visibility = View.VISIBLE
            } else {
                itemView.month_title.visibility = View.GONE
                itemView.month.visibility = View.GONE
            }
            // The type is matched by exact, case-sensitive string equality; for example,
            // "Goalkeeper" would match no branch.
            if (item.type == "bombardier"){
                itemView.type_image.setImageResource(R.drawable.ic_bombardier)
            } else if (item.type == "sniper"){
                itemView.type_image.setImageResource(R.drawable.ic_sniper)
            } else if (item.type == "assist"){
                itemView.type_image.setImageResource(R.drawable.ic_assistant)
            } else if(item.type == "goalkeeper"){
                itemView.type_image.setImageResource(R.drawable.ic_goalkeeper)
                // Goalkeepers show gaa in the score slot under the "K" title. This overwrites the
                // pts value and the title set above.
                itemView.score_title.text = "K"
                itemView.score_count.text = item.gaa.toString()
            }
            // Passes the nested Player rather than the TopPlayer, so the same TeamClickListener
            // type serves both adapters.
            itemView.setOnClickListener {
                clickListener.onPlayerClicked(item.player)
            }
        } else {
            // Clearing the listener stops a recycled card from still reporting the previous
            // player's taps.
            itemView.setOnClickListener(null)
        }
    }
}
