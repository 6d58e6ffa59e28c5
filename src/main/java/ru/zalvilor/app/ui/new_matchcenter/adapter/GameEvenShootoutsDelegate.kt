/*
 * Renders the shootout-type GameEvent rows of the match-center list. The delegate accepts only
 * SHOOTOUTS events and inflates the shootouts layout. On bind, it works out where the row sits
 * among all shootout rows in the list. The ViewHolder then styles the icon, label and border from
 * the description, picks one team logo, and sets the row's layout direction toward that team's
 * side. It also hides connector lines at the ends of the shootout run.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kotlinx.android.synthetic.main.item_game_shootouts_event.view.*
import ru.zalvilor.app.R
import ru.zalvilor.app.extensions.inflate
import ru.zalvilor.app.extensions.visible

class GameEvenShootoutsDelegate: AdapterDelegate<List<MatchCenterItem>>() {
    /**
     * The type test makes the cast valid, and the enum test rejects GOAL and PENALTY events.
     */
    override fun isForViewType(items: List<MatchCenterItem>, position: Int): Boolean {
        return items[position] is GameEvent && (items[position] as GameEvent).type == GameEvent.Type.SHOOTOUTS
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(parent.inflate(R.layout.item_game_shootouts_event))
    }

    override fun onBindViewHolder(
        items: List<MatchCenterItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // Both indices come from scanning the full list on every bind. Rows separated by other
        // items therefore still count as one shootout run.
        val firstPosition = items.indexOfFirst { it is GameEvent && it.type == GameEvent.Type.SHOOTOUTS }
        val lastPosition = items.indexOfLast { it is GameEvent && it.type == GameEvent.Type.SHOOTOUTS }
        (holder as ViewHolder).bind(
            items[position] as GameEvent,
            firstPosition = position == firstPosition,
            lastPosition = position == lastPosition,
            beforeLastPosition = position == lastPosition - 1
        )
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(
            item: GameEvent,
            firstPosition: Boolean,
            lastPosition: Boolean,
            beforeLastPosition: Boolean
        ) {
           // Only the exact strings "goal" and "save" get their own styling. Any other description
           // falls to the grey else branch.
           when (item.description) {
               "goal" -> {
                   itemView.imageView144.setColorFilter(ContextCompat.getColor(itemView.context, R.color.green_shootouts))
                   itemView.description_shootouts.text = "Реализован"
                   itemView.description_shootouts.setTextColor(ContextCompat.getColor(itemView.context, R.color.green_shootouts))
                   itemView.container_description_shootouts.setBackgroundResource(R.drawable.bg_green_border_1_radius_6)
               }
               "save" -> {
                   itemView.imageView144.setColorFilter(ContextCompat.getColor(itemView.context, R.color.red_100_arena))
                   itemView.description_shootouts.text = "Отражен вратарём"
                   itemView.description_shootouts.setTextColor(ContextCompat.getColor(itemView.context, R.color.red_100_arena))
                   itemView.container_description_shootouts.setBackgroundResource(R.drawable.bg_red_100_border_1_radius_6)
               }
               else -> {
                   itemView.imageView144.setColorFilter(ContextCompat.getColor(itemView.context, R.color.black_60))
                   itemView.description_shootouts.text = "Бросок мимо створа"
                   itemView.description_shootouts.setTextColor(ContextCompat.getColor(itemView.context, R.color.black_60))
                   itemView.container_description_shootouts.setBackgroundResource(R.drawable.bg_black_60_border_1_radius_6)
               }
           }
            itemView.name_player_shootouts_perform.text = item.name

            // For play-off rows, the event's team is home when eventTeamId equals homeTeamId.
            // Otherwise the choice depends on whether homeTeamId is 1 and on isAvangardEvent. For
            // example, homeTeamId 1 with isAvangardEvent true picks the home image. A null image
            // becomes an empty string.
            val logoTeam =
                if (item.isPlayOff) {
                    if (item.homeTeamId == item.eventTeamId)
                        item.homeTeamImage ?: ""
                    else
                        item.visitorTeamImage ?: ""
                }
                else {
                    if (item.homeTeamId == 1)
                        if (item.isAvangardEvent) item.homeTeamImage ?: "" else item.visitorTeamImage ?: ""
                    else
                        if (item.isAvangardEvent) item.visitorTeamImage ?: "" else item.homeTeamImage ?: ""
                }
            Glide
                .with(itemView.context)
                .load(logoTeam)
                .into(itemView.logo_shootouts_team)

            // Example with shootout rows at positions 5, 6 and 7. Row 5 (first) hides the right
            // line. Row 6 shows the right line, and its left line is hidden below. Row 7 (last)
            // hides both lines. A single shootout row is both first and last, so both lines are
            // hidden.
            itemView.right_line_shootouts.visible(!firstPosition && !lastPosition)
            itemView.left_line_shootouts.visible(!lastPosition)
            // This runs after the left-line call so it overrides it for the row just before the
            // last.
            if (beforeLastPosition) {
                itemView.left_line_shootouts.visible(false)
            }

            // These branches mirror the logo choice, so the row is LTR exactly when the home image
            // was picked and RTL when the visitor image was.
            if (item.isPlayOff) {
                if (item.homeTeamId == item.eventTeamId) {
                    itemView.shootouts_event_container.layoutDirection = View.LAYOUT_DIRECTION_LTR
                } else {
                    itemView.shootouts_event_container.layoutDirection = View.LAYOUT_DIRECTION_RTL
                }
            } else {
                if (item.homeTeamId == 1) {
                    if (item.isAvangardEvent) {
                        itemView.shootouts_event_container.layoutDirection = View.LAYOUT_DIRECTION_LTR
                    } else {
                        itemView.shootouts_event_container.layoutDirection = View.LAYOUT_DIRECTION_RTL
                    }
                } else {
                    if (item.isAvangardEvent) {
                        itemView.shootouts_event_container.layoutDirection = View.LAYOUT_DIRECTION_RTL
                    } else {
                        itemView.shootouts_event_container.layoutDirection = View.LAYOUT_DIRECTION_LTR
                    }
                }
            }

        }
    }
}
