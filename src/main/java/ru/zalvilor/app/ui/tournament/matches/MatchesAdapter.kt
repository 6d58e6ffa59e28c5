/*
 * Binds each match (Game) to one row of a RecyclerView, showing both team logos and names, the
 * venue, and a date line. Each row then shows one of two layouts. Upcoming home games of team 1
 * that have a ticket link get ticket and parking buttons. Games that are past or live get a score,
 * with the losing side greyed out, and an overtime or shootout mark. The caller replaces the whole
 * list through updateList, and taps on a row, ticket button or parking button go back through the
 * ClickListener given to the constructor.
 */
package ru.zalvilor.app.ui.tournament.matches

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.item_list_match_new.view.*

import ru.zalvilor.app.R
import ru.zalvilor.app.common.recycler_view.BaseViewHolder
import ru.zalvilor.app.domain.games.Game
import ru.zalvilor.app.extensions.visible

/**
 * Every row created here shares the single ClickListener passed in, so one callback object
 * receives taps from all rows.
 */
class MatchesAdapter(private val clickListener: ClickListener) : RecyclerView.Adapter<MatchesAdapter.MatchViewHolder>() {
	/**
	 * The adapter's own copy of the data, which only updateList replaces, so later changes to the
	 * caller's list do not show up until updateList is called again.
	 */
	private val matches = mutableListOf<Game>()
	
	
	override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MatchViewHolder {
		// attachToRoot is false because RecyclerView adds the row to its parent itself.
		val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_list_match_new, viewGroup, false)
		return MatchViewHolder(view, clickListener)
	}
	
	override fun getItemCount() = matches.size
	
	override fun onBindViewHolder(viewHolder: MatchViewHolder, position: Int) {
		viewHolder.bind(matches[position])
	}
	
	/**
	 * Replaces the whole content and redraws every row, with no per-item animation; an empty list
	 * leaves the RecyclerView with no rows.
	 */
	fun updateList(list: List<Game>) {
		Log.i("tag", "updateList List" + list.map{it.date})
		Log.i("tag", "updateList matches " + matches.map{it.date})
		matches.clear()
		matches.addAll(list)
		Log.i("tag", "updateList matches notifyDataSetChanged " + matches.map{it.date})
		notifyDataSetChanged()
	}
	
	interface ClickListener {
		fun onGameClick(game: Game)
		fun onTicketClick(match: Game)
		fun onParkingClick(parkingLink: String)
	}
	
	/**
	 * The listener is nullable here even though the adapter always passes a non-null one, so every
	 * call goes through ?.
	 */
	inner class MatchViewHolder(view: View, private val clickListener: ClickListener?) : BaseViewHolder(view) {
		
		fun bind(game: Game) {
			// A tap anywhere on the row reports the game, while the ticket and parking buttons
			// report their own events instead.
			itemView.list_match_container.setOnClickListener { clickListener?.onGameClick(game) }
			
			val homeTeam = game.homeTeam
			val visitorTeam = game.visitorTeam
			
			// Joins the date and time with a comma and a trailing asterisk, for example a date, ",
			// ", a time, then "*".
			itemView.list_match_title_and_date_tv.text = game.date + ", " + game.time + "*"
			
			Glide.with(itemView.context).load(homeTeam.image).into(itemView.image_home_team)
			Glide.with(itemView.context).load(visitorTeam.image).into(itemView.image_visitor_team)
			
			itemView.text_name_teams_list_match.text =
				homeTeam.name +
						"\n" +
						visitorTeam.name
			itemView.text_location_list_match.text = game.location
			
			// Rows are recycled, so the score and overtime fields are blanked here; otherwise they
			// could still show a previous past game's result.
			if (game.isFuture) {
				Log.i("tag", " List Match game game.isFuture -" + game.date + ", " + game.time + "*  ")
				
				itemView.text_ot_b_list_match.text = ""
				itemView.list_match_home_team_score_tv.text = ""
				itemView.list_match_second_team_score_tv.text = ""
				
				// Ticket and parking buttons are only offered for home games of team 1
				if (game.homeTeam.id != 1){
					// Any other home team gets the plain review text in place of the purchase
					// buttons.
					setVisibleScore()
				} else {
					// A team 1 home game with a null or empty ticket link also gets the review
					// text instead of purchase buttons.
					if (game.ticketsLink.isNullOrEmpty()) {
						setVisibleScore()
					} else {
						itemView.container_buy_ticket_parking.visible(true)
						itemView.text_review_match.visible(false)
						
						itemView.button_buy_tickets_future_game.setOnClickListener { clickListener?.onTicketClick(game) }
						
						// The visibility is set in both branches, because a recycled row may still
						// carry the state of the previous game.
						if (game.parking_link.isNullOrEmpty()) {
							itemView.button_buy_parking_future_game.visibility = View.GONE
						} else {
							itemView.button_buy_parking_future_game.visibility = View.VISIBLE
							itemView.button_buy_parking_future_game
								.setOnClickListener { clickListener?.onParkingClick(game.parking_link) }
						}
					}
				}
			}
			
			
			// The purchase area is hidden again here, because a recycled row may still show it
			// from an upcoming game.
			if (game.isPast || game.isNow) {
				itemView.container_buy_ticket_parking.visible(false)
				itemView.text_review_match.visible(true)
				
				val homeScore = game.homeScore
				val visitorScore = game.visitorScore
				
				// A missing score is shown as "0" but is left out of the winner check below.
				val homeScoreText = SpannableString((homeScore ?: 0).toString())
				val visitorScoreText = SpannableString((visitorScore ?: 0).toString())
				
				// Only the loser's number is greyed out, for example 3:1 turns the visitor's "1"
				// grey. A draw, or either score missing, leaves both numbers in their default
				// color.
				if (homeScore != null && visitorScore != null) {
					if (homeScore > visitorScore) {
						val greyColor = Color.parseColor("#666666")
						visitorScoreText.setSpan(
							ForegroundColorSpan(greyColor),
							0,
							visitorScoreText.length,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
						)
					}
					else if (homeScore < visitorScore){
						val greyColor = Color.parseColor("#666666")
						homeScoreText.setSpan(
							ForegroundColorSpan(greyColor),
							0,
							homeScoreText.length,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
						)
					}
				}
				
				itemView.list_match_home_team_score_tv.text = homeScoreText
				itemView.list_match_second_team_score_tv.text = visitorScoreText
				
				// The value "SO" is shown as "Б", any other non-empty value is shown as it is, and
				// null or empty clears the label.
				var ots = game.ots
				ots = if (ots?.isNotEmpty() == true) {
					if (ots == "SO") "Б" else ots
				} else {
					""
				}
				itemView.text_ot_b_list_match.text = ots
			}
		}
		
		/**
		 * Despite its name, this only swaps the purchase area for the review text and does not set
		 * any score values.
		 */
		private fun setVisibleScore() {
			itemView.container_buy_ticket_parking.visible(false)
			itemView.text_review_match.visible(true)
		}
	}
}
