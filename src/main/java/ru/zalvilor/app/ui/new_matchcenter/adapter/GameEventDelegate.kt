/*
 * Renders penalty rows of the match-center list. The delegate claims GameEvent items of type
 * PENALTY, inflates item_game_event and passes each item to ViewHolder.bind. Binding sets the
 * connector lines, then picks a layout direction and a team logo from isPlayOff, homeTeamId,
 * eventTeamId and isAvangardEvent. It then fills the texts, loads the logo with Glide and wires a
 * click that opens NewPlayerFragment. The click listener captures the logo string and team flag
 * chosen during bind, so the dialog gets the same values the row shows.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.zalvilor.app.R
import ru.zalvilor.app.extensions.inflate
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.ui.new_matchcenter.player.NewPlayerFragment

class GameEventDelegate : AdapterDelegate<List<MatchCenterItem>>() {
    /**
     * The type check runs before the cast, so the cast after && only ever sees GameEvent items.
     * GOAL events are taken by GameEventWithMediaDelegate instead.
     */
    override fun isForViewType(items: List<MatchCenterItem>, position: Int): Boolean {
        return items[position] is GameEvent && (items[position] as GameEvent).type == GameEvent.Type.PENALTY
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(parent.inflate(R.layout.item_game_event))
    }

    override fun onBindViewHolder(items: List<MatchCenterItem>,
                                  position: Int,
                                  holder: RecyclerView.ViewHolder,
                                  payloads: MutableList<Any>) {
        // The cast relies on isForViewType sending only PENALTY GameEvent items here, and on the
        // holder coming from this delegate's onCreateViewHolder. Payloads are ignored, so every
        // bind redraws the whole row.
        with(holder as ViewHolder) {
            bind(items[position] as GameEvent)
        }
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: GameEvent) {
            // Each connector line is shown or hidden only when its flag is present. A null
            // showRightLeftLine or a null flag leaves that view's visibility as it was.
            item.showRightLeftLine?.rightLine?.run {
                itemView.findViewById<View>(R.id.game_event_right_line).visible(this)
            }
            item.showRightLeftLine?.leftLine?.run {
                itemView.findViewById<View>(R.id.game_event_left_line).visible(this)
            }

            // In play-off games the row goes LTR when homeTeamId equals eventTeamId, otherwise
            // RTL. Outside the play-off, isAvangardEvent picks the side, mirrored by whether
            // homeTeamId is 1. Example: homeTeamId 5 with isAvangardEvent true gives RTL.
            if (item.isPlayOff){
                if (item.homeTeamId==item.eventTeamId){
                    itemView.findViewById<ConstraintLayout>(R.id.game_event_container).layoutDirection = View.LAYOUT_DIRECTION_LTR
                }else{
                    itemView.findViewById<ConstraintLayout>(R.id.game_event_container).layoutDirection = View.LAYOUT_DIRECTION_RTL
                }
            }else{
                if (item.homeTeamId==1){
                    if (item.isAvangardEvent){
                        itemView.findViewById<ConstraintLayout>(R.id.game_event_container).layoutDirection = View.LAYOUT_DIRECTION_LTR
                    }else{
                        itemView.findViewById<ConstraintLayout>(R.id.game_event_container).layoutDirection = View.LAYOUT_DIRECTION_RTL
                    }
                }else{
                    if (item.isAvangardEvent){
                        itemView.findViewById<ConstraintLayout>(R.id.game_event_container).layoutDirection = View.LAYOUT_DIRECTION_RTL
                    }else{
                        itemView.findViewById<ConstraintLayout>(R.id.game_event_container).layoutDirection = View.LAYOUT_DIRECTION_LTR
                    }
                }
            }

            // A non-empty length is added after a comma, so description "Penalty" with length
            // "2:00" shows "Penalty, 2:00". An empty length leaves the description unchanged.
            val lengthText=if (item.length.isNotEmpty()){
                ", ${item.length}"
            }else{
                ""
            }
            itemView.findViewById<TextView>(R.id.game_event_description).text = "${item.description}$lengthText"
            itemView.findViewById<TextView>(R.id.game_event_player_name).text = item.name
            itemView.findViewById<TextView>(R.id.game_event_time_tv).text = item.time

            // Both vals are assigned exactly once on every branch below, which the compiler
            // requires before Glide and the click listener read them.
            val teamImage:String
            val isAvangardTeam:Boolean

            // Outside the play-off, homeTeamId 1 with isAvangardEvent true uses homeTeamImage and
            // with false uses visitorTeamImage. The choice is reversed for any other home id, and
            // isAvangardTeam copies isAvangardEvent. A null image becomes an empty string.
            if (!item.isPlayOff){
                if (item.homeTeamId==1)//Avangard
                {
                    if (!item.isAvangardEvent)
                    {
                        isAvangardTeam=false
                        teamImage=  item.visitorTeamImage?.run {
                            this
                        }?: ""
                    }else{
                        isAvangardTeam=true
                        teamImage=  item.homeTeamImage?.run {
                            this
                        }?: ""
                    }
                }else{
                    if (!item.isAvangardEvent){
                        isAvangardTeam=false
                        teamImage=  item.homeTeamImage?.run {
                            this
                        }?: ""
                    }else{
                        isAvangardTeam=true
                        teamImage=  item.visitorTeamImage?.run {
                            this
                        }?: ""
                    }
                }
            }else{
                // In the play-off the logo is the home image when eventTeamId equals homeTeamId
                // and the visitor image otherwise. isAvangardTeam is false on both branches.
                if (item.homeTeamId==item.eventTeamId){
                    isAvangardTeam=false
                    teamImage=  item.homeTeamImage?.run {
                        this
                    }?: ""
                }else{
                    isAvangardTeam=false
                    teamImage=  item.visitorTeamImage?.run {
                        this
                    }?: ""
                }
            }

            // Glide.with on the view context ties the request to that context's lifecycle, and
            // loading into the same ImageView on rebind replaces the earlier request.
            Glide.with(itemView.context)
                .load(teamImage)
                .into(itemView.findViewById<ImageView>(R.id.image_logo_team_game_event))

            // The listener is replaced on each bind and closes over this item, and scorerKhlId 0
            // makes the click do nothing. The context cast requires the list to be hosted in a
            // FragmentActivity, or the click throws ClassCastException.
            itemView.findViewById<ConstraintLayout>(R.id.game_event_container).setOnClickListener {
                if (item.scorerKhlId!=0){
                    val playerFragment = NewPlayerFragment.newInstance(item.scorerKhlId, teamImage, isAvangardTeam)
                    playerFragment.show((itemView.context as FragmentActivity).supportFragmentManager, null)
                }
            }

        }
    }

}
