/*
 * Feeds a RecyclerView of games. It picks one of three row layouts by whether each game is past,
 * in progress or upcoming, then fills team names, cities, logos, dates, scores and status labels
 * for that row. Taps are passed to the four constructor callbacks for tickets, parking, bets and
 * opening a game. The isShow flag and each game's bet outcomes decide, in showSweepstakes, whether
 * a row shows the betting block or the ticket and preview buttons. Upcoming rows without the
 * betting block run a once-a-second countdown on the main-thread handler. Each holder keeps its
 * own runnable and the adapter keeps all of them in a shared list, so clear() or
 * stopNearestGamesCounters() can cancel them.
 */
package ru.zalvilor.app.ui.main_page.adapters

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.util.Date
import ru.zalvilor.app.R
import ru.zalvilor.app.common.utils.GlideLoaderUtils
import ru.zalvilor.app.domain.games.Game
import ru.zalvilor.app.ui.matchcenter.mvp.MatchCenterPresenter

/**
 * buyParking receives only the game's parking link string, while the other three callbacks receive
 * the whole bound Game.
 */
class NearestGamesAdapter(
    private val buyParking: (link: String) -> Unit,
    private val buyTicket: (item: Game) -> Unit,
    private val makeBet: (item: Game) -> Unit,
    private val openMatch: (item: Game) -> Unit,
) : RecyclerView.Adapter<NearestGamesAdapter.NearestGamesViewHolder>() {

    /**
     * Read at every bind rather than stored per row, so rows already on screen keep their current
     * betting block until they are bound again.
     */
    var isShow = false
    //Если isShow(ставки доступны), то будет отображаться поле присиания ставки

    private var listOfNearestGames: MutableList<Game> = mutableListOf()
    /**
     * Countdown runnables are posted here, so their callbacks run on the main thread and can write
     * to row views directly.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Shared by every holder: startAndShowCounter adds each new runnable and clear() removes it,
     * so the list holds only counters that have not been cleared.
     */
    var arrayRunnableHandler: ArrayList<Runnable> = ArrayList()


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NearestGamesViewHolder {
        // View type -1 inflates the past layout, 0 the in-progress layout and any other value the
        // upcoming layout; every id a bind method looks up must exist in the layout chosen here.
        return NearestGamesViewHolder(
            LayoutInflater.from(parent.context).inflate(
                when (viewType) {
                    -1 -> R.layout.item_main_matches_list_past
                    0 -> R.layout.item_main_matches_list_now
                    else -> R.layout.item_main_matches_list_future
                }, parent, false
            )
        )
    }


    /**
     * The order of checks sets precedence: past is tested first, then in progress, then upcoming.
     * A game that is none of the three still gets type 1 and so the upcoming layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            listOfNearestGames[position].isPast() -> -1
            listOfNearestGames[position].isNow() -> 0
            listOfNearestGames[position].isFuture() -> 1
            else -> 1
        }
    }

    override fun getItemCount(): Int {
        return listOfNearestGames.size
    }

    override fun onBindViewHolder(holder: NearestGamesViewHolder, position: Int) {
        holder.onBind(listOfNearestGames[position])
    }

    /**
     * Copies the list, so later changes to the caller's list do not reach the adapter. Nothing
     * here notifies the RecyclerView, so rows refresh only after the caller notifies the adapter.
     */
    fun setItems(list: List<Game>) {
        this.listOfNearestGames = list.toMutableList()
    }

    /**
     * Removes every runnable still listed by any holder. Entries stay on the list until their
     * holder's clear() takes them off.
     */
    fun stopNearestGamesCounters() {
        // Entries are not removed here, so calling this more than once does no harm;
        // removeCallbacks on a runnable with nothing pending does nothing.
        arrayRunnableHandler.forEach {
            handler.removeCallbacks(it)
        }
    }


    override fun onViewRecycled(holder: NearestGamesViewHolder) {
        super.onViewRecycled(holder)
        // Stops this holder's countdown before the view is reused for another game, so an old
        // timer cannot keep writing into a row that now shows a different match.
        holder.clear()
    }

    /**
     * ViewHolder
     */
    inner class NearestGamesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The countdown currently posted for this row, or null when none runs; only
         * startAndShowCounter sets it and only clear() resets it.
         */
        private var runnable: Runnable? = null

        /**
         * ViewHolder binder
         */
        fun onBind(
            item: Game,
        ) {
            // Uses the same past, now, future precedence as getItemViewType, so each bind method
            // meets the layout it expects. A game in none of the three states gets the upcoming
            // layout, but no bind method runs and the views are left untouched.
            when {
                item.isPast() -> {
                    bindPastMatch(item)
                }
                item.isNow() -> {
                    bindNowMatch(item)
                }
                item.isFuture() -> {
                    bindFutureMatch(item)
                }
            }
        }


        /**
         * Fills an upcoming-game row. It sets the ticket and parking buttons and the tap on the
         * whole card, then the betting or ticket area via showSweepstakes, then both teams, the
         * date and a status or location line.
         */
        private fun bindFutureMatch(
            item: Game,
        ) {

            itemView.findViewById<LinearLayout>(R.id.button_by_ticket)
                .setOnClickListener {
                    buyTicket(item)
                }

            //"Реализовать проверку на парковку. Если нет ссылки на парковку, просто убрать её из списка",
            if (item.parking_link.isNullOrEmpty()) {
                // Visibility is set in both branches because holders are reused: otherwise a row
                // that last showed a game with parking would keep its button for a game without
                // one.
                itemView.findViewById<LinearLayout>(R.id.button_buy_parking).visibility = View.GONE
            } else {
                itemView.findViewById<LinearLayout>(R.id.button_buy_parking).visibility =
                    View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.button_buy_parking)
                    .setOnClickListener {
                        buyParking(item.parking_link)
                    }
            }

            itemView.findViewById<ConstraintLayout>(R.id.matches_container_list_future)
                .setOnClickListener {
                    openMatch(item)
                }
            //Видимость и отображение ставки
            showSweepstakes(
                item
            )

            // The row has two included team blocks that share the ids command, city and image, so
            // each lookup goes through its team's container first to reach the right copy.
            itemView.findViewById<ConstraintLayout>(R.id.matches_container_list_future)
                .findViewById<View>(R.id.home_team_list_future)
                .findViewById<TextView>(R.id.command).text = item.homeTeam.name

            itemView.findViewById<ConstraintLayout>(R.id.matches_container_list_future)
                .findViewById<View>(R.id.home_team_list_future)
                .findViewById<TextView>(R.id.city).text = item.homeTeam.city

            itemView.findViewById<ConstraintLayout>(
                R.id.matches_container_list_future
            ).findViewById<View>(R.id.home_team_list_future)
                .findViewById<ImageView>(R.id.image)
                .also {
                    GlideLoaderUtils.loadCenterInside(it, item.homeTeam.image)
                }


            itemView.findViewById<ConstraintLayout>(
                R.id.matches_container_list_future
            ).findViewById<View>(R.id.date_time_list_future)
                .findViewById<TextView>(R.id.day_of_week_text).text = item.shortDate

            // The time string is passed into the format_for_nearest_game_notes resource, so the
            // surrounding wording comes from resources, not from this code.
            itemView.findViewById<ConstraintLayout>(
                R.id.matches_container_list_future
            ).findViewById<View>(R.id.date_time_list_future)
                .findViewById<TextView>(R.id.date_text).text =
                itemView.resources.getString(R.string.format_for_nearest_game_notes, item.time)



            // Status is compared ignoring case, so canceled and CANCELED both show the cancelled
            // label; any status other than canceled or postponed falls through to the location
            // text.
            if (item.status.equals("canceled", ignoreCase = true)) {
                itemView.findViewById<ConstraintLayout>(
                    R.id.matches_container_list_future
                ).findViewById<View>(R.id.date_time_list_future)
                    .findViewById<TextView>(R.id.time_text).text = "Отменен"
            } else if (item.status.equals("postponed", ignoreCase = true)) {
                itemView.findViewById<ConstraintLayout>(
                    R.id.matches_container_list_future
                ).findViewById<View>(R.id.date_time_list_future)
                    .findViewById<TextView>(R.id.time_text).text = "Перенесен"
            } else {
                itemView.findViewById<ConstraintLayout>(
                    R.id.matches_container_list_future
                ).findViewById<View>(R.id.date_time_list_future)
                    .findViewById<TextView>(R.id.time_text).text = item.location
            }

            itemView.findViewById<ConstraintLayout>(
                R.id.matches_container_list_future
            ).findViewById<View>(R.id.visitor_team_list_future)
                .findViewById<TextView>(R.id.command).text = item.visitorTeam.name

            itemView.findViewById<ConstraintLayout>(
                R.id.matches_container_list_future
            ).findViewById<View>(R.id.visitor_team_list_future)
                .findViewById<TextView>(R.id.city).text = item.visitorTeam.city

            itemView.findViewById<ConstraintLayout>(
                R.id.matches_container_list_future
            ).findViewById<View>(R.id.visitor_team_list_future)
                .findViewById<ImageView>(R.id.image)
                .also {
                    GlideLoaderUtils.loadCenterInside(it, item.visitorTeam.image)
                }

        }

        /**
         * Fills an in-progress row. Unlike the upcoming row, it sets no ticket or parking
         * listeners of its own and shows the current score where the upcoming row shows a date.
         */
        private fun bindNowMatch(item: Game) {
            itemView.findViewById<ConstraintLayout>(R.id.matches_container_list_now)
                .setOnClickListener {
                    openMatch(item)
                }
            //Видимость и отображение ставки
            showSweepstakes(
                item
            )

            // Logs the three bet outcomes each time a live row is bound; it has no effect on what
            // is shown.
            Log.i(
                "tag",
                "bindNowMatch item.bets?.outcome_1 -${item.bets?.outcome_1} item.bets?.outcome_2 -${item.bets?.outcome_2}" +
                        "item.bets?.outcome_3 -${item.bets?.outcome_3}"
            )

            itemView.findViewById<ConstraintLayout>(R.id.matches_container_list_now)
                .findViewById<View>(R.id.date_time_list_now)
                .findViewById<TextView>(R.id.day_of_week_text).text = item.shortDate


            // A score is shown only when both sides are non-null; if either is missing, for
            // example home 1 and visitor null, the row shows 0 : 0 rather than half a score.
            itemView.findViewById<ConstraintLayout>(R.id.matches_container_list_now)
                .findViewById<View>(R.id.date_time_list_now)
                .findViewById<TextView>(R.id.date_text).text =
                if (item.homeScore != null && item.visitorScore != null) {
                    "${item.homeScore} : ${item.visitorScore}"
                } else {
                    "0 : 0"
                }



            if (item.status.equals("canceled", ignoreCase = true)) {
                itemView.findViewById<ConstraintLayout>(
                    R.id.matches_container_list_now
                ).findViewById<View>(R.id.date_time_list_now)
                    .findViewById<TextView>(R.id.time_text).text = "Отменен"
            } else if (item.status.equals("postponed", ignoreCase = true)) {
                itemView.findViewById<ConstraintLayout>(
                    R.id.matches_container_list_now
                ).findViewById<View>(R.id.date_time_list_now)
                    .findViewById<TextView>(R.id.time_text).text = "Перенесен"
            } else {
                // Any status other than canceled or postponed shows the in-progress label.
                itemView.findViewById<ConstraintLayout>(
                    R.id.matches_container_list_now
                ).findViewById<View>(R.id.date_time_list_now)
                    .findViewById<TextView>(R.id.time_text).text = "Идет игра "
            }


            itemView.findViewById<ConstraintLayout>(
                R.id.matches_container_list_now
            ).findViewById<View>(R.id.home_team_list_now)
                .findViewById<TextView>(R.id.command).text = item.homeTeam.name


            itemView.findViewById<ConstraintLayout>(
                R.id.matches_container_list_now
            ).findViewById<View>(R.id.home_team_list_now)
                .findViewById<TextView>(R.id.city).text = item.homeTeam.city

            itemView.findViewById<ConstraintLayout>(
                R.id.matches_container_list_now
            ).findViewById<View>(R.id.home_team_list_now)
                .findViewById<ImageView>(R.id.image)
                .also {
                    GlideLoaderUtils.loadCenterInside(it, item.homeTeam.image)
                }


            itemView.findViewById<ConstraintLayout>(
                R.id.matches_container_list_now
            ).findViewById<View>(R.id.visitor_team_list_now)
                .findViewById<TextView>(R.id.command).text = item.visitorTeam.name

            itemView.findViewById<ConstraintLayout>(
                R.id.matches_container_list_now
            ).findViewById<View>(R.id.visitor_team_list_now)
                .findViewById<TextView>(R.id.city).text = item.visitorTeam.city

            itemView.findViewById<ConstraintLayout>(
                R.id.matches_container_list_now
            ).findViewById<View>(R.id.visitor_team_list_now)
                .findViewById<ImageView>(R.id.image)
                .also {
                    GlideLoaderUtils.loadCenterInside(it, item.visitorTeam.image)
                }
        }

        /**
         * Fills a finished row. It never calls showSweepstakes, so the past layout gets no betting
         * block and no countdown; both the card and the review button open the game.
         */
        private fun bindPastMatch(item: Game) {
            itemView.findViewById<ConstraintLayout>(R.id.matches_container_list_past)
                .setOnClickListener {
                    openMatch(item)
                }

            itemView.findViewById<TextView>(R.id.button_review_or_counter_match)
                .setOnClickListener {
                    openMatch(item)
                }

            // Uses the full date field, where the upcoming and live rows use shortDate.
            itemView.findViewById<ConstraintLayout>(
                R.id.matches_container_list_past
            ).findViewById<View>(R.id.date_time_list_past)
                .findViewById<TextView>(R.id.day_of_week_text).text = item.date


            if (item.status.equals("canceled", ignoreCase = true)) {
                itemView.findViewById<ConstraintLayout>(
                    R.id.matches_container_list_past
                ).findViewById<View>(R.id.date_time_list_past)
                    .findViewById<TextView>(R.id.time_text).text = "Отменен"
            } else if (item.status.equals("postponed", ignoreCase = true)) {
                itemView.findViewById<ConstraintLayout>(
                    R.id.matches_container_list_past
                ).findViewById<View>(R.id.date_time_list_past)
                    .findViewById<TextView>(R.id.time_text).text = "Перенесен"
            } else {
                itemView.findViewById<ConstraintLayout>(
                    R.id.matches_container_list_past
                ).findViewById<View>(R.id.date_time_list_past)
                    .findViewById<TextView>(R.id.time_text).text = "окончен"
            }


            // Technical results take priority over scores: if either tech value is non-empty, both
            // tech values go into match_score_format as they are, even when the other one is empty
            // or null. Otherwise each missing score becomes a dash, so home 2 and visitor null
            // give the arguments 2 and -.
            itemView.findViewById<ConstraintLayout>(
                R.id.matches_container_list_past
            ).findViewById<View>(R.id.date_time_list_past)
                .findViewById<TextView>(R.id.date_text).text = if (!item.visitorTech.isNullOrEmpty()) {
                itemView.context.getString(
                    R.string.match_score_format,
                    item.homeTech,
                    item.visitorTech
                )
            } else if (!item.homeTech.isNullOrEmpty()) {
                itemView.context.getString(
                    R.string.match_score_format,
                    item.homeTech,
                    item.visitorTech
                )
            } else {
                itemView.context.getString(
                    R.string.match_score_format,
                    item.homeScore ?: "-",
                    item.visitorScore ?: "-"
                )
            }


            itemView.findViewById<ConstraintLayout>(
                R.id.matches_container_list_past
            ).findViewById<View>(R.id.home_team_list_past)
                .findViewById<TextView>(R.id.command).text = item.homeTeam.name


            itemView.findViewById<ConstraintLayout>(
                R.id.matches_container_list_past
            ).findViewById<View>(R.id.home_team_list_past)
                .findViewById<TextView>(R.id.city).text = item.homeTeam.city

            itemView.findViewById<ConstraintLayout>(
                R.id.matches_container_list_past
            ).findViewById<View>(R.id.home_team_list_past)
                .findViewById<ImageView>(R.id.image)
                .also {
                    GlideLoaderUtils.loadCenterInside(it, item.homeTeam.image)
                }



            itemView.findViewById<ConstraintLayout>(
                R.id.matches_container_list_past
            ).findViewById<View>(R.id.visitor_team_list_past)
                .findViewById<TextView>(R.id.command).text = item.visitorTeam.name

            itemView.findViewById<ConstraintLayout>(
                R.id.matches_container_list_past
            ).findViewById<View>(R.id.visitor_team_list_past)
                .findViewById<TextView>(R.id.city).text = item.visitorTeam.city

            itemView.findViewById<ConstraintLayout>(
                R.id.matches_container_list_past
            ).findViewById<View>(R.id.visitor_team_list_past)
                .findViewById<ImageView>(R.id.image)
                .also {
                    GlideLoaderUtils.loadCenterInside(it, item.visitorTeam.image)
                }

        }

        /**
         * Switches the lower part of an upcoming or live row between set-ups. It must run on each
         * bind, since it sets visibility in every branch. The betting block appears only when
         * isShow is true and all three outcomes exist; otherwise the ticket buttons or the preview
         * link show, and upcoming games get a countdown. Both the upcoming and in-progress bind
         * methods call it, so every id it looks up must exist in both layouts.
         */
        private fun showSweepstakes(item: Game) {
            // A single null outcome hides the whole betting block, so a partial set of odds is
            // never shown.
            if (isShow &&
                item.bets?.outcome_1 != null &&
                item.bets?.outcome_2 != null &&
                item.bets?.outcome_3 != null
            ) {


                //Видимость блока ставки
                itemView.findViewById<ConstraintLayout>(R.id.fonbet_container).visibility =
                    View.VISIBLE

                //Блок ставки
                itemView.findViewById<TextView>(R.id.bet_p1_).text = item.bets?.outcome_1?.factor_value

                //p2 полукчается не с 3, а с [outcome_3] из massiv = JSON
                itemView.findViewById<TextView>(R.id.bet_p2_).text = item.bets?.outcome_3?.factor_value

                // outcome_2 fills the X cell, so the three cells read outcome_1, outcome_3 and
                // outcome_2 from p1 to X.
                itemView.findViewById<TextView>(R.id.bet_x_).text = item.bets?.outcome_2?.factor_value

                // The tap hands the whole game to makeBet, not a single outcome.
                itemView.findViewById<ConstraintLayout>(R.id.fonbet_container)
                    .setOnClickListener {
                        makeBet(item)
                    }

                (itemView.findViewById<ConstraintLayout>(R.id.fonbet_container).layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        4f, itemView.context.resources.displayMetrics
                    ).toInt()


                // The bottom margin was just set to 4 dp converted to pixels for the screen
                // density, for example 12 px at density 3; requestLayout makes the new margin take
                // effect.
                itemView.findViewById<ConstraintLayout>(R.id.fonbet_container).requestLayout()


                // A null or blank ticket link means no ticket sale. The ticket buttons are hidden
                // and the preview link takes their place. The review button becomes INVISIBLE
                // rather than GONE, so it keeps its space in the layout while hidden.
                if (item.ticketsLink == null || item.ticketsLink!!.isBlank()) {
                    itemView.findViewById<ConstraintLayout>(R.id.container_button_item_matches)
                        .visibility = View.GONE

                    itemView.findViewById<ConstraintLayout>(R.id.button_layout_past_container)
                        .visibility = View.VISIBLE

                    itemView.findViewById<TextView>(R.id.text_match_end).visibility =
                        View.VISIBLE
                    itemView.findViewById<TextView>(R.id.text_match_end).text =
                        "Превью матча"
                    itemView.findViewById<TextView>(R.id.button_review_or_counter_match).visibility =
                        View.INVISIBLE


                    // A listener is set on every such bind, replacing any earlier one left on the
                    // reused view.
                    itemView.findViewById<TextView>(R.id.text_match_end)
                        .setOnClickListener {
                            openMatch(item)
                        }


                } else { //Видимость блока для покупки билета
                    // With a ticket link, the ticket buttons show and the preview container is
                    // hidden; no countdown runs in this branch, even for an upcoming game.
                    itemView.findViewById<ConstraintLayout>(R.id.container_button_item_matches).visibility =
                        View.VISIBLE

                    itemView.findViewById<ConstraintLayout>(R.id.button_layout_past_container)
                        .visibility = View.GONE


                }


            } else {// =================================================
                //Если ставки не активны

                //Скрываем блок ставки
                itemView.findViewById<ConstraintLayout>(R.id.fonbet_container).visibility =
                    View.GONE

                //Если для матча не доступна продажа билетов
                if (item.ticketsLink == null || item.ticketsLink!!.isBlank()) {
                    // Unlike the betting branch, the review button stays visible here, so it can
                    // show the countdown or the review label set below.
                    itemView.findViewById<ConstraintLayout>(R.id.button_layout_past_container)
                        .visibility = View.VISIBLE

                    itemView.findViewById<ConstraintLayout>(R.id.container_button_item_matches)
                        .visibility = View.GONE

                    //Ссылка на превью матча
                    itemView.findViewById<TextView>(R.id.text_match_end).visibility =
                        View.VISIBLE

                    itemView.findViewById<TextView>(R.id.button_review_or_counter_match)
                        .visibility = View.VISIBLE


                    itemView.findViewById<TextView>(R.id.text_match_end).text =
                        "Превью матча"


                    itemView.findViewById<TextView>(R.id.text_match_end)
                        .setOnClickListener {
                            openMatch(item)
                        }


                } else { //Видимость блока для покупки билета
                    //Видимость блока билета
                    itemView.findViewById<ConstraintLayout>(R.id.container_button_item_matches)
                        .visibility = View.VISIBLE

                    //Скрываем или показываем текст о том, что матч окончен
                    itemView.findViewById<TextView>(R.id.text_match_end).visibility = View.INVISIBLE


                    // Both the ticket buttons and the preview container are visible here. Only the
                    // preview text is hidden, and INVISIBLE keeps its space, so the review button
                    // in that container still shows; invalidate asks for a redraw.
                    itemView.findViewById<ConstraintLayout>(R.id.button_layout_past_container)
                        .visibility = View.VISIBLE

                    itemView.findViewById<ConstraintLayout>(R.id.button_layout_past_container)
                        .invalidate()

                }


                // Only upcoming games get the countdown; an in-progress game that reaches this
                // branch gets the gold style and the review label instead.
                if (item.isFuture()) {
                    //Изменения стилей в блоке с даты матча "до начала" => Nр,чч мм сс

                    itemView.findViewById<TextView>(R.id.button_review_or_counter_match)
                        .also {
                            // Both style branches set the background and the text color, so a
                            // reused view never keeps the other branch's look.
                            it.background = ContextCompat.getDrawable(
                                itemView.context,
                                R.drawable.bg_item_matches_past
                            )
                            it.setTextColor(
                                ContextCompat.getColor(
                                    itemView.context,
                                    R.color.text_color_primary
                                )
                            )
                        }



                    // The callback runs on the main thread once straight away and then every
                    // second. A null countdown, which comes once the start time has passed or on
                    // an exact whole minute, shows all zeros.
                    startAndShowCounter(
                        item.startTime,

                        ) { day ->

                        itemView.findViewById<TextView>(R.id.button_review_or_counter_match).text =
                            if (day != null) {
                                "Начало через ${day?.days}д. ${day?.hours}ч. ${day?.minutes}м. ${day?.seconds}с."
                            } else {
                                "Начало через 0д. 0ч. 0м. 0с."
                            }

                    }


                } else {
                    //Изменения стилей в блоке с даты матча "до начала" => Обзор матча
                    itemView.findViewById<TextView>(R.id.button_review_or_counter_match).apply {
                        background = ContextCompat.getDrawable(
                            itemView.context,
                            R.drawable.bg_gold_radius_8_list_match
                        )
                        setTextColor(
                            ContextCompat.getColor(
                                itemView.context,
                                R.color.text_color_primary
                            )
                        )
                    }

                    itemView.findViewById<TextView>(R.id.button_review_or_counter_match).text =
                        "ОБЗОР МАТЧА"

                }


            }


        }

        /**
         * Cancels and forgets this holder's countdown. It does nothing when no countdown runs, so
         * startAndShowCounter and onViewRecycled can call it without checking first.
         */
        fun clear() {
            runnable?.let {
                handler.removeCallbacks(it)
                // Removing the runnable from the shared list keeps stopNearestGamesCounters from
                // holding runnables of holders that were already cleared.
                arrayRunnableHandler.remove(it)
            }

            runnable = null
        }

         /**
          * Splits the time left until date into days, hours, minutes and seconds by repeated
          * remainders. Kotlin's % keeps the dividend's sign, so a past date gives a negative
          * millis and returns null. For 90,061,500 ms left: 1 day, then the remainder 3,661,500
          * gives 1 hour, 61,500 gives 1 minute, and millis 1,500 gives 1 second. Null also comes
          * back whenever the remainder inside the minute is exactly 0, for example with exactly 2
          * minutes left.
          */
         fun getCountdown(date: Date): MatchCenterPresenter.Countdown? {
            val parseDatePeriod = date.time - System.currentTimeMillis()
            // The divisor 1000*60*60*24 is 86,400,000, which fits in Int; dividing the Long
            // difference keeps Long arithmetic until toInt().
            val days = (parseDatePeriod / (1000 * 60 * 60 * 24)).toInt()
            val hours = ((parseDatePeriod % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60)).toInt()
            val minutes =
                (((parseDatePeriod % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) / (1000 * 60)).toInt()
            // Миллисекунды, оставшиеся внутри текущей минуты
            val millis =
                ((parseDatePeriod % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) % (1000 * 60)
            val seconds = (millis / 1000).toInt()

            if (millis > 0) {
                return MatchCenterPresenter.Countdown(days, hours, minutes, seconds)
            }
            return null
        }


        /**
         * Replaces any countdown this holder already runs. It then posts a runnable that reports
         * the countdown and reschedules itself every 1000 ms on the main handler. The first report
         * runs as soon as the looper reaches it, not after a second.
         */
        private fun startAndShowCounter(
            startTime: Date,
            callback: (MatchCenterPresenter.Countdown?) -> Unit,
        ) {
            // Without this call, a rebind would leave the earlier runnable posting too, and two
            // timers would write to the same TextView.
            clear()
            runnable = object : Runnable {
                override fun run() {
                    callback(getCountdown(startTime))
                    // Rescheduling has no stop condition: it goes on after the start time until
                    // clear() or stopNearestGamesCounters() removes the runnable.
                    handler.postDelayed(this, 1000)
                }
            }.also {
                // Adding the runnable to the shared list lets stopNearestGamesCounters cancel it
                // from the adapter without reaching the holder.
                handler.post(it)

                // Добавляем Runnable в массив
                arrayRunnableHandler.add(it)
            }

        }


    }
}
