/*
 * Renders goal rows of the match-center list. The delegate takes GameEvent items of type GOAL,
 * inflates item_game_event_with_media and binds them through ViewHolder.bind. Binding uses the
 * same side and logo rules as the penalty row, and also sets the gravity of the scorer and assist
 * texts to match the side. It fills the time and score texts and shows a fixed label for moreLess
 * values -1 and 1. The logo and flag chosen during bind feed two click targets: the container
 * opens NewPlayerFragment, and when a highlight exists the event-info frame starts
 * VideoHighlightActivity and logs analytics.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.domain.analytics.EventMatchReviewHighlightClicked
import ru.zalvilor.app.extensions.inflate
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.ui.new_matchcenter.player.NewPlayerFragment
import ru.zalvilor.app.ui.new_matchcenter.video_highlight.VideoHighlightActivity

class GameEventWithMediaDelegate : AdapterDelegate<List<MatchCenterItem>>() {
    override fun isForViewType(items: List<MatchCenterItem>, position: Int): Boolean {
        // Only GOAL events are claimed here; PENALTY events go to GameEventDelegate. The type
        // check precedes the cast, so non-GameEvent items are never cast.
        return items[position] is GameEvent && (items[position] as GameEvent).type == GameEvent.Type.GOAL
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(parent.inflate(R.layout.item_game_event_with_media))
    }

    override fun onBindViewHolder(items: List<MatchCenterItem>,
                                  position: Int,
                                  holder: RecyclerView.ViewHolder,
                                  payloads: MutableList<Any>) {
        // The cast depends on isForViewType routing only GOAL GameEvent items here. Payloads are
        // ignored, so each bind sets the full row.
        with(holder as ViewHolder) {
            bind(items[position] as GameEvent)
        }
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: GameEvent) {

            // A line's visibility changes only when its flag is non-null; otherwise it is left as
            // the view last had it.
            item.showRightLeftLine?.rightLine?.run {
                itemView.findViewById<View>(R.id.game_even_with_media_right_line).visible(this)
            }
            item.showRightLeftLine?.leftLine?.run {
                itemView.findViewById<View>(R.id.game_even_with_media_left_line).visible(this)
            }

            // Text gravity is set together with layout direction: START whenever the container is
            // LTR and END whenever it is RTL. In the play-off the row goes LTR when homeTeamId
            // equals eventTeamId. Otherwise isAvangardEvent picks the side, mirrored when
            // homeTeamId is not 1. For example, homeTeamId 1 with isAvangardEvent false gives RTL
            // and END.
            if (item.isPlayOff){
                if (item.homeTeamId == item.eventTeamId) {
                    itemView.findViewById<ConstraintLayout>(R.id.game_event_with_media_container).layoutDirection = View.LAYOUT_DIRECTION_LTR
                    itemView.findViewById<TextView>(R.id.game_event_with_media_player_name_tv).gravity = Gravity.START
                    itemView.findViewById<TextView>(R.id.game_event_with_media_another_players_name_tv).gravity = Gravity.START
                } else {
                    itemView.findViewById<ConstraintLayout>(R.id.game_event_with_media_container).layoutDirection = View.LAYOUT_DIRECTION_RTL
                    itemView.findViewById<TextView>(R.id.game_event_with_media_player_name_tv).gravity = Gravity.END
                    itemView.findViewById<TextView>(R.id.game_event_with_media_another_players_name_tv).gravity = Gravity.END
                }
            }else{
                if (item.homeTeamId==1){
                    if (item.isAvangardEvent){
                        itemView.findViewById<ConstraintLayout>(R.id.game_event_with_media_container).layoutDirection = View.LAYOUT_DIRECTION_LTR
                        itemView.findViewById<TextView>(R.id.game_event_with_media_player_name_tv).gravity = Gravity.START
                        itemView.findViewById<TextView>(R.id.game_event_with_media_another_players_name_tv).gravity = Gravity.START
                    }else{
                        itemView.findViewById<ConstraintLayout>(R.id.game_event_with_media_container).layoutDirection = View.LAYOUT_DIRECTION_RTL
                        itemView.findViewById<TextView>(R.id.game_event_with_media_player_name_tv).gravity = Gravity.END
                        itemView.findViewById<TextView>(R.id.game_event_with_media_another_players_name_tv).gravity = Gravity.END
                    }
                }else{
                    if (item.isAvangardEvent){
                        itemView.findViewById<ConstraintLayout>(R.id.game_event_with_media_container).layoutDirection = View.LAYOUT_DIRECTION_RTL
                        itemView.findViewById<TextView>(R.id.game_event_with_media_player_name_tv).gravity = Gravity.END
                        itemView.findViewById<TextView>(R.id.game_event_with_media_another_players_name_tv).gravity = Gravity.END
                    }else{
                        itemView.findViewById<ConstraintLayout>(R.id.game_event_with_media_container).layoutDirection = View.LAYOUT_DIRECTION_LTR
                        itemView.findViewById<TextView>(R.id.game_event_with_media_player_name_tv).gravity = Gravity.START
                        itemView.findViewById<TextView>(R.id.game_event_with_media_another_players_name_tv).gravity = Gravity.START
                    }
                }
            }

            itemView.findViewById<TextView>(R.id.game_event_with_media_time_tv).text = item.time
            // The text is a fixed prefix followed by score exactly as the item holds it; no
            // formatting is applied here.
            itemView.findViewById<TextView>(R.id.game_event_with_media_points_tv).text = "Гол, ${item.score}"
            itemView.findViewById<TextView>(R.id.game_event_with_media_player_name_tv).text = item.name
            itemView.findViewById<TextView>(R.id.game_event_with_media_another_players_name_tv).text=item.description

            // Value -1 shows one fixed label and 1 shows the other. Value 0 hides the view with
            // GONE, so it takes no space in the layout.
            when(item.moreLess){
                -1->{
                    itemView.findViewById<TextView>(R.id.text_more_less_game_event_with_media).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.text_more_less_game_event_with_media).text="МЕН"
                }
                0->{
                    itemView.findViewById<TextView>(R.id.text_more_less_game_event_with_media).visibility = View.GONE
                }
                1->{
                    itemView.findViewById<TextView>(R.id.text_more_less_game_event_with_media).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.text_more_less_game_event_with_media).text="БОЛ"
                }
            }

            // Each of these is assigned once on every branch below, then read by Glide and
            // captured by the container's click listener.
            val teamImage:String
            val isAvangardTeam:Boolean

            // Outside the play-off, homeTeamId 1 with isAvangardEvent true uses homeTeamImage and
            // with false uses visitorTeamImage. Any other home id reverses the choice.
            // isAvangardTeam copies isAvangardEvent, and a null image falls back to an empty
            // string.
            if (!item.isPlayOff){
                if (item.homeTeamId==1)//Avangard
                {
                    if (!item.isAvangardEvent)//Другой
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
                // In the play-off the flag is false on both branches. The logo is the home image
                // when eventTeamId equals homeTeamId and the visitor image otherwise.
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
            // The request is bound to the view context's lifecycle, and rebinding the same
            // ImageView replaces any earlier load.
            Glide.with(itemView.context)
                .load(teamImage)
                .into(itemView.findViewById<ImageView>(R.id.image_logo_team_game_event_media))

            // The container click opens the player dialog for scorerKhlId with the logo and flag
            // chosen above. The view context must be a FragmentActivity for the cast to succeed.
            itemView.findViewById<ConstraintLayout>(R.id.game_event_with_media_container).setOnClickListener {
                val playerFragment = NewPlayerFragment.newInstance(item.scorerKhlId, teamImage, isAvangardTeam)
                playerFragment.show((itemView.context as FragmentActivity).supportFragmentManager, null)
            }

            // Both branches set the play icon and the event-info listener, so a recycled row shows
            // the icon and opens a video only when this item has a highlight.
            if (item.videoHighLight!=null){
                itemView.findViewById<ImageView>(R.id.image_game_event_with_media_play_video).visibility=View.VISIBLE
                // At click time the listener reads videoHighLight and passes its iframe as the
                // link_video extra. It then starts the activity from the row's context and logs
                // the opening to Firebase Analytics and to the app's Analytics.
                itemView.findViewById<FrameLayout>(R.id.container_game_event_with_media_event_info).setOnClickListener {
                    val intent = Intent(itemView.context, VideoHighlightActivity::class.java)
                    intent.putExtra("link_video", item.videoHighLight?.iframe)
                    itemView.context.startActivity(intent)
                    Firebase.analytics.logEvent("highlight_opened", null)
                    Analytics.sendEvent(EventMatchReviewHighlightClicked())
                }
            }else{
                itemView.findViewById<ImageView>(R.id.image_game_event_with_media_play_video).visibility=View.GONE
                // Clearing the listener drops any highlight handler left from the item this holder
                // showed before.
                itemView.findViewById<FrameLayout>(R.id.container_game_event_with_media_event_info).setOnClickListener(null)
            }
        }
    }

}
