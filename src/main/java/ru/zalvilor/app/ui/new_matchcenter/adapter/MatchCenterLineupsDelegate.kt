/*
 * Renders a match-center row that shows both teams' lineups on an ice diagram, a player list for
 * each team and a coach block for each team. The delegate matches GameReviewWithImageTeam items
 * and hands them to ViewHolder.bind. Bind stores the coaches, team images and flags in holder
 * fields, loads the team logos and goalkeepers, then draws the first line through
 * getPlayersByLineup. A TabLayout listener set up in bind calls getPlayersByLineup again with the
 * line name for the chosen tab, after sending an analytics event. Every tapped player slot, and
 * each row in the two player adapters, opens NewPlayerFragment through goToPlayerCard with the
 * holder's current team image and flag.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.domain.analytics.EventMatch1stLineupChosen
import ru.zalvilor.app.domain.analytics.EventMatch2ndLineupChosen
import ru.zalvilor.app.domain.analytics.EventMatch3rdtLineupChosen
import ru.zalvilor.app.domain.analytics.EventMatch4thtLineupChosen
import ru.zalvilor.app.domain.match_center.Lineup
import ru.zalvilor.app.domain.match_center.Players
import ru.zalvilor.app.extensions.inflate
import ru.zalvilor.app.ui.new_matchcenter.player.NewPlayerFragment

/**
 * Delegate for a list of MatchCenterItem. It claims the positions that hold
 * GameReviewWithImageTeam and binds them with the nested ViewHolder.
 */
class MatchCenterLineupsDelegate: AdapterDelegate<List<MatchCenterItem>>() {

    /**
     * A plain type check on the item at this position. The casts in onBindViewHolder depend on it
     * returning true only for GameReviewWithImageTeam.
     */
    override fun isForViewType(items: List<MatchCenterItem>, position: Int): Boolean =
        items[position] is GameReviewWithImageTeam

    /**
     * Inflates item_team_lineups. Every view id that ViewHolder looks up must exist in that
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        MatchCenterLineupsDelegate.ViewHolder(parent.inflate(R.layout.item_team_lineups))

    override fun onBindViewHolder(
        items: List<MatchCenterItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // Both casts hold only because isForViewType matched this position. Payloads are ignored,
        // so every bind redraws the whole row.
        val viewHolder = holder as ViewHolder
        val item = items[position] as GameReviewWithImageTeam
        viewHolder.bind(item)
    }

    /**
     * One holder keeps state between binds. Each bind overwrites coachesList, the current tab
     * listener, both team images and both flags, and click handlers and the filling methods read
     * them later.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The callback reads homeTeamImage and isAvangardPlayerHomeTeam when a row is tapped, not
         * when the adapter is built. It therefore uses the values from the latest bind, even
         * though the adapter lives as long as the holder.
         */
        val adapterHomeTeam = MatchCenterCouplePlayersHomeTeamAdapter {
                playerId ->
                goToPlayerCard(playerId, homeTeamImage, isAvangardPlayerHomeTeam)
        }
        /**
         * Same as the home adapter, but it reads the visitor image and flag at tap time.
         */
        val adapterVisitorTeam = MatchCenterCouplePlayersVisitorTeamAdapter {
                playerId ->
            goToPlayerCard(playerId, visitorTeamImage, isAvangardPlayerVisitorTeam)
        }


        // Stays empty until both teams have coaches: index 0 is the home team, index 1 the visitor team
        private var coachesList : List<Coaches> = emptyList()

        /**
         * The listener added by the last bind. It is kept so the next bind can remove it before
         * adding one for the new item.
         */
        private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

        /**
         * Logo URLs from the last bind. They are passed to NewPlayerFragment with each player tap.
         */
        var homeTeamImage: String? = null
        var visitorTeamImage: String? = null

        /**
         * Bind sets each flag from a comparison of the team id with 1. The value is passed
         * unchanged to NewPlayerFragment.newInstance.
         */
        var isAvangardPlayerHomeTeam : Boolean = false
        var isAvangardPlayerVisitorTeam : Boolean = false

        /**
         * Order matters here. coachesList must be set before the first getPlayersByLineup call,
         * because the filling methods read it to draw the coach blocks. The images and flags must
         * be in place before any click listener can fire.
         */
        fun bind(item: GameReviewWithImageTeam) {
            // Coaches are set only when both teams list at least one coach. Only the first name in
            // each list is used, and a missing photo becomes "". If either list is empty,
            // coachesList is emptied.
            if (!item.gameReview.home_team?.coaches.isNullOrEmpty() && !item.gameReview.visitor_team?.coaches.isNullOrEmpty()) {
                val homeCoaches =
                    Coaches(
                        item.gameReview.home_team?.coaches?.get(0) ?: "",
                        item.gameReview.home_team?.head_coach_photo ?: ""
                    )
                val visitorCoaches =
                    Coaches(
                        item.gameReview.visitor_team?.coaches?.get(0) ?: "",
                        item.gameReview.visitor_team?.head_coach_photo ?: ""
                    )
                coachesList = listOf(homeCoaches, visitorCoaches)
            } else {
                coachesList = emptyList()
            }
            // Example: for a match between team ids 1 and 7, the home flag is true and the visitor
            // flag is false.
            isAvangardPlayerHomeTeam = item.homeTeam.id == 1
            isAvangardPlayerVisitorTeam = item.visitorTeam.id == 1

            // Each Glide request is tied to the holder's context. Loading into the same ImageView
            // on a rebind replaces that view's previous request.
            Glide.with(itemView.context).load(item.homeTeam.image)
                .into(itemView.findViewById<ImageView>(R.id.line_up_home_team_iv))
            Glide.with(itemView.context).load(item.visitorTeam.image)
                .into(itemView.findViewById<ImageView>(R.id.line_up_visitor_team_iv))

            homeTeamImage = item.homeTeam.image
            visitorTeamImage = item.visitorTeam.image

            var homeTeamLineUp =  item.gameReview.home_team?.lineup
            var visitorTeamLineUp = item.gameReview.visitor_team?.lineup
            // Draws the first line directly. The tab listener is not yet attached when tab 0 is
            // selected below, so it would not fire for that tab.
            getPlayersByLineup("Первое звено", homeTeamLineUp, visitorTeamLineUp)

            val tabLayout = itemView.findViewById<TabLayout>(R.id.line_up_tabLayout)
            // Removing the previous listener stops a recycled holder from reacting to tabs with
            // the old item's lineups, which that listener captured.
            tabSelectedListener?.let { tabLayout.removeOnTabSelectedListener(it) }
            // Tab 0 is selected before the new listener is added. Returning to the first tab on a
            // rebind therefore sends no analytics event and causes no second draw, since the first
            // line was already drawn above.
            tabLayout.getTabAt(0)?.select()
            // The new listener captures this item and reads its lineups again on each selection.
            tabLayout
                .addOnTabSelectedListener( object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        // Tab positions 0 to 3 map to four line names, each sending its own event
                        // first. Any other position, or a null tab, does nothing.
                        when(tab?.position){
                            0->{
                                Analytics.sendEvent(EventMatch1stLineupChosen())
                                getPlayersByLineup("Первое звено",item.gameReview.home_team?.lineup, item.gameReview.visitor_team?.lineup )
                            }
                            1->{
                                Analytics.sendEvent(EventMatch2ndLineupChosen())
                                getPlayersByLineup("Второе звено", item.gameReview.home_team?.lineup, item.gameReview.visitor_team?.lineup )
                            }
                            2->{
                                Analytics.sendEvent(EventMatch3rdtLineupChosen())
                                getPlayersByLineup("Третье звено", item.gameReview.home_team?.lineup, item.gameReview.visitor_team?.lineup )
                            }
                            3->{
                                Analytics.sendEvent(EventMatch4thtLineupChosen())
                                getPlayersByLineup("Четвертое звено", item.gameReview.home_team?.lineup, item.gameReview.visitor_team?.lineup )
                            }
                        }
                    }

                    // Unselect and reselect need no work. Tapping the current tab leaves the drawn
                    // line as it is.
                    override fun onTabUnselected(tab: TabLayout.Tab?) { }

                    override fun onTabReselected(tab: TabLayout.Tab?) { }
                }.also { tabSelectedListener = it })



            // Layout managers and adapters are set again on each bind. The adapters are the same
            // holder-owned instances, so their callbacks keep working across binds.
            itemView.findViewById<RecyclerView>(R.id.recycler_home_players).apply {
                layoutManager = LinearLayoutManager(itemView.context)
            }
            itemView.findViewById<RecyclerView>(R.id.recycler_home_players).apply {
                adapter = adapterHomeTeam
            }
            itemView.findViewById<RecyclerView>(R.id.recycler_visitor_players).apply {
                layoutManager = LinearLayoutManager(itemView.context)
            }
            itemView.findViewById<RecyclerView>(R.id.recycler_visitor_players).apply {
                adapter = adapterVisitorTeam
            }
            // The goalkeeper slot is filled only when this team has a lineup. If there is no
            // goalkeeper line, or no players in it, the lookup gives null and the slot is not
            // touched.
            if (!item.gameReview.home_team?.lineup.isNullOrEmpty()){
                // Starting goalkeeper, otherwise the first one listed
                val homeGoalKeeper = item.gameReview.home_team?.lineup?.firstOrNull{ it.line_name == "Вратари" }
                    ?.players?.firstOrNull{ it.in_start==true}?:item.gameReview.home_team?.lineup?.firstOrNull{ it.line_name == "Вратари" }?.players?.firstOrNull()
                // Example: goalkeeper players [A(in_start=false), B(in_start=true)] pick B. For
                // [A(in_start=null), B(in_start=false)], no player is true, so the fallback picks
                // A.
                if (homeGoalKeeper!=null){
                    Glide.with(itemView.context)
                        .load(homeGoalKeeper.khl_image_link)
                        .placeholder(R.drawable.ic_no_avatar_player)
                        .circleCrop()
                        .into(itemView.findViewById<View>(R.id.players_shema).findViewById<View>(R.id.self_goalkeeper).findViewById<ImageView>(R.id.self_player_photo_iv))
                    // Unlike the skater slots, the last name is set without a "" default. A null
                    // number sets null text, which a TextView shows as empty.
                    itemView.findViewById<View>(R.id.players_shema).findViewById<View>(R.id.self_goalkeeper).findViewById<TextView>(R.id.self_player_last_name).text =
                        homeGoalKeeper.last_name
                    itemView.findViewById<View>(R.id.players_shema).findViewById<View>(R.id.self_goalkeeper).findViewById<TextView>(R.id.self_player_number).text =
                        homeGoalKeeper.number?.toString()
                    // The whole goalkeeper view gets the click listener, not just the photo. A
                    // null khl_id is turned into 0 later, in goToPlayerCard.
                    setImageClickListener(itemView.findViewById<View>(R.id.self_goalkeeper), homeGoalKeeper.khl_id, homeTeamImage, isAvangardPlayerHomeTeam)
                }
            }
            // Mirror of the home block, using the another_* views and the visitor image and flag.
            if (!item.gameReview.visitor_team?.lineup.isNullOrEmpty()){
                val visitorGoalkeeper = item.gameReview.visitor_team?.lineup?.firstOrNull{ it.line_name == "Вратари" }
                    ?.players?.firstOrNull{ it.in_start ==true}?:item.gameReview.visitor_team?.lineup?.firstOrNull{ it.line_name == "Вратари" }?.players?.firstOrNull()
                // Same selection rule as the home goalkeeper, applied to the visitor team's
                // goalkeeper line.
                if (visitorGoalkeeper!=null){
                    Glide.with(itemView.context)
                        .load(visitorGoalkeeper.khl_image_link)
                        .placeholder(R.drawable.ic_no_avatar_player)
                        .circleCrop()
                        .into(itemView.findViewById<View>(R.id.players_shema).findViewById<View>(R.id.another_goalkeeper).findViewById<ImageView>(R.id.another_player_photo_iv))
                    itemView.findViewById<View>(R.id.players_shema).findViewById<View>(R.id.another_goalkeeper).findViewById<TextView>(R.id.another_player_last_name_tv).text =
                        visitorGoalkeeper.last_name
                    itemView.findViewById<View>(R.id.players_shema).findViewById<View>(R.id.another_goalkeeper).findViewById<TextView>(R.id.another_player_number_tv).text =
                        visitorGoalkeeper.number?.toString()
                    setImageClickListener(itemView.findViewById<View>(R.id.another_goalkeeper), visitorGoalkeeper.khl_id, visitorTeamImage, isAvangardPlayerVisitorTeam)
                }
            }
        }

        /**
         * Draws one line for both teams. For each team it picks the first Lineup whose line_name
         * exactly equals lineUp, then fills that team's diagram slots, list adapter and coach
         * block. Each team is handled on its own, so a missing or empty lineup for one team still
         * lets the other be drawn. It is called from bind for the first line and from the tab
         * listener for the others.
         */
        fun getPlayersByLineup(lineUp: String, homeTeamLineUp: List<Lineup>?, visitorTeamLineUp: List<Lineup>?){
            if (!homeTeamLineUp.isNullOrEmpty() ) {
                // If two Lineup entries share the same name, only the first is used. If none
                // matches, the result is null and the home side is skipped entirely.
                val homePlayersLineup = homeTeamLineUp.let {
                    it.firstOrNull {
                        it.line_name == lineUp
                    }?.players
                }
                // An empty players list also skips the home side. Its adapter and coach block are
                // then not updated for this line.
                homePlayersLineup?.let {
                    if(!it.isNullOrEmpty())
                        fillingHomePlayersByLineUp(it)
                }
            }
            // Same lookup for the visitor team, independent of the home result.
            if (!visitorTeamLineUp.isNullOrEmpty()) {
                val visitorPlayersLineup = visitorTeamLineUp.let { visitorTeamLineUp ->
                    visitorTeamLineUp.firstOrNull {
                        it.line_name == lineUp
                    }?.players
                }
                visitorPlayersLineup?.let {
                    if (!visitorPlayersLineup.isNullOrEmpty())
                        fillingVisitorPlayersByLineUp(it)
                }
            }
        }

        /**
         * Splits the line's players by position string and fills fixed slots in list order.
         * Players with any other position appear only in the list adapter. Example: positions
         * [defenseman, forward, forward, defenseman, forward] put players 0 and 3 into the left
         * and right defender slots, and players 1, 2 and 4 into the left, center and right forward
         * slots.
         */
        private fun fillingHomePlayersByLineUp(homePlayers: List<Players>){
            val defendersHome = homePlayers.filter { it.position == "defenseman" }
            val forwardsHome = homePlayers.filter {it.position=="forward"}
            // Both defender slots are filled together. With zero or one defender, this block is
            // skipped. With more than two, only the first two appear on the diagram.
            if (defendersHome.size >= 2){
                Glide.with(itemView.context)
                    .load(defendersHome[0].khl_image_link)
                    .placeholder(R.drawable.ic_no_avatar_player)
                    .circleCrop()
                    .into(itemView.findViewById<View>(R.id.players_shema).findViewById<View>(R.id.self_left_defender).findViewById<ImageView>(R.id.self_player_photo_iv))
                // A null number sets null text, so the TextView shows nothing. A null last name
                // becomes "".
                itemView.findViewById<View>(R.id.players_shema).findViewById<View>(R.id.self_left_defender).findViewById<TextView>(R.id.self_player_number).text = defendersHome[0].number?.toString()
                itemView.findViewById<View>(R.id.players_shema).findViewById<View>(R.id.self_left_defender).findViewById<TextView>(R.id.self_player_last_name).text = defendersHome[0].last_name?:""

                Glide.with(itemView.context)
                    .load(defendersHome[1].khl_image_link)
                    .placeholder(R.drawable.ic_no_avatar_player)
                    .circleCrop()
                    .into(itemView.findViewById<View>(R.id.players_shema).findViewById<View>(R.id.self_right_defender).findViewById<ImageView>(R.id.self_player_photo_iv))
                itemView.findViewById<View>(R.id.players_shema).findViewById<View>(R.id.self_right_defender).findViewById<TextView>(R.id.self_player_number).text = defendersHome[1].number?.toString()
                itemView.findViewById<View>(R.id.players_shema).findViewById<View>(R.id.self_right_defender).findViewById<TextView>(R.id.self_player_last_name).text = defendersHome[1].last_name?:""

                // Listeners are set after the slots are drawn, so a tap opens the player now shown
                // in that slot. Calling setOnClickListener replaces the listener from the
                // previously drawn line.
                setImageClickListener(itemView.findViewById<View>(R.id.self_left_defender), defendersHome[0].khl_id, homeTeamImage, isAvangardPlayerHomeTeam)
                setImageClickListener(itemView.findViewById<View>(R.id.self_right_defender), defendersHome[1].khl_id, homeTeamImage, isAvangardPlayerHomeTeam)
            }
            // Needs at least three forwards. With fewer, all three forward slots are skipped. With
            // more, only the first three are placed.
            if (forwardsHome.size >=3){
                Glide.with(itemView.context)
                    .load(forwardsHome[0].khl_image_link)
                    .placeholder(R.drawable.ic_no_avatar_player)
                    .circleCrop()
                    .into(itemView.findViewById<View>(R.id.players_shema).findViewById<View>(R.id.self_left_forward).findViewById<ImageView>(R.id.self_player_photo_iv))
                itemView.findViewById<View>(R.id.players_shema).findViewById<View>(R.id.self_left_forward).findViewById<TextView>(R.id.self_player_number).text = forwardsHome[0].number?.toString()
                itemView.findViewById<View>(R.id.players_shema).findViewById<View>(R.id.self_left_forward).findViewById<TextView>(R.id.self_player_last_name).text = forwardsHome[0].last_name?:""

                Glide.with(itemView.context)
                    .load(forwardsHome[1].khl_image_link)
                    .placeholder(R.drawable.ic_no_avatar_player)
                    .circleCrop()
                    .into(itemView.findViewById<View>(R.id.players_shema).findViewById<View>(R.id.self_center_forward).findViewById<ImageView>(R.id.self_player_photo_iv))
                itemView.findViewById<View>(R.id.players_shema).findViewById<View>(R.id.self_center_forward).findViewById<TextView>(R.id.self_player_number).text = forwardsHome[1].number?.toString()
                itemView.findViewById<View>(R.id.players_shema).findViewById<View>(R.id.self_center_forward).findViewById<TextView>(R.id.self_player_last_name).text = forwardsHome[1].last_name?:""

                Glide.with(itemView.context)
                    .load(forwardsHome[2].khl_image_link)
                    .placeholder(R.drawable.ic_no_avatar_player)
                    .circleCrop()
                    .into(itemView.findViewById<View>(R.id.players_shema).findViewById<View>(R.id.self_right_forward).findViewById<ImageView>(R.id.self_player_photo_iv))
                itemView.findViewById<View>(R.id.players_shema).findViewById<View>(R.id.self_right_forward).findViewById<TextView>(R.id.self_player_number).text = forwardsHome[2].number?.toString()
                itemView.findViewById<View>(R.id.players_shema).findViewById<View>(R.id.self_right_forward).findViewById<TextView>(R.id.self_player_last_name).text = forwardsHome[2].last_name?:""


                // Each forward slot opens its own player, with the home image and flag as they
                // were when this line was drawn.
                setImageClickListener(itemView.findViewById<View>(R.id.self_left_forward), forwardsHome[0].khl_id, homeTeamImage, isAvangardPlayerHomeTeam)
                setImageClickListener(itemView.findViewById<View>(R.id.self_center_forward), forwardsHome[1].khl_id, homeTeamImage, isAvangardPlayerHomeTeam)
                setImageClickListener(itemView.findViewById<View>(R.id.self_right_forward), forwardsHome[2].khl_id, homeTeamImage, isAvangardPlayerHomeTeam)

            }
            // The adapter gets the full, unfiltered line, including the defenders and forwards
            // already placed on the diagram.
            adapterHomeTeam.setCouplePlayersHomeTeam(homePlayers)
            // Logs the whole coach list each time the home side is drawn.
            Log.i("tag"," Coacher "+coachesList)
            // getOrNull covers the case where coachesList was never filled. The block is made
            // visible when the home coach is known and hidden otherwise.
            if(!coachesList.getOrNull(0)?.coaches.isNullOrEmpty()){
                // Example: if bind emptied coachesList because the visitor had no coaches,
                // getOrNull(0) is null and the home block is hidden, even though the home team
                // listed a coach.
                Glide.with(itemView.context).load(coachesList[0].head_coach_photo)
                    .placeholder(R.drawable.ic_no_avatar_player)
                    .circleCrop()
                    .into(itemView.findViewById<ImageView>(R.id.image_couple_coaches_home))
                itemView.findViewById<LinearLayout>(R.id.linear_coaches_home).visibility = View.VISIBLE
                // The name shown comes from the coaches field through toString.
                itemView.findViewById<TextView>(R.id.text_couple_coaches_home).text = coachesList[0].coaches.toString()
            } else {
                // Hiding with GONE also clears any coach shown for a previous item in this
                // recycled holder.
                itemView.findViewById<LinearLayout>(R.id.linear_coaches_home).visibility = View.GONE
            }

        }

        /**
         * Binds a tap on the given slot view to the player card. The arguments are captured at
         * this point, so each slot opens the player it was drawn with.
         */
        private fun setImageClickListener(playerView: View, khlId: Int?, teamImage: String?, isAvangardPlayer: Boolean) {
            playerView.setOnClickListener {
                goToPlayerCard(khlId, teamImage, isAvangardPlayer)
            }
        }

        /**
         * Mirror of fillingHomePlayersByLineUp for the another_* slots. It uses the same
         * two-defender and three-forward thresholds, with the visitor image and flag. Here the
         * last name is set before the number, which does not change the result.
         */
        private fun fillingVisitorPlayersByLineUp(visitorPlayers: List<Players>){
            val defendersVisitor = visitorPlayers.filter { it.position == "defenseman" }
            val forwardsVisitor = visitorPlayers.filter {it.position=="forward"}
            // With fewer than two visitor defenders, both visitor defender slots are skipped.
            if (defendersVisitor.size >= 2){
                Glide.with(itemView.context)
                    .load(defendersVisitor[0].khl_image_link)
                    .placeholder(R.drawable.ic_no_avatar_player)
                    .circleCrop()
                    .into(itemView.findViewById<View>(R.id.players_shema).findViewById<View>(R.id.another_left_defender).findViewById<ImageView>(R.id.another_player_photo_iv))
                itemView.findViewById<View>(R.id.players_shema).findViewById<View>(R.id.another_left_defender).findViewById<TextView>(R.id.another_player_last_name_tv).text = defendersVisitor[0].last_name?:""
                itemView.findViewById<View>(R.id.players_shema).findViewById<View>(R.id.another_left_defender).findViewById<TextView>(R.id.another_player_number_tv).text = defendersVisitor[0].number?.toString()

                Glide.with(itemView.context)
                    .load(defendersVisitor[1].khl_image_link)
                    .placeholder(R.drawable.ic_no_avatar_player)
                    .circleCrop()
                    .into(itemView.findViewById<View>(R.id.players_shema).findViewById<View>(R.id.another_right_defender).findViewById<ImageView>(R.id.another_player_photo_iv))
                itemView.findViewById<View>(R.id.players_shema).findViewById<View>(R.id.another_right_defender).findViewById<TextView>(R.id.another_player_last_name_tv).text = defendersVisitor[1].last_name?:""
                itemView.findViewById<View>(R.id.players_shema).findViewById<View>(R.id.another_right_defender).findViewById<TextView>(R.id.another_player_number_tv).text = defendersVisitor[1].number?.toString()

                setImageClickListener(itemView.findViewById<View>(R.id.another_left_defender), defendersVisitor[0].khl_id, visitorTeamImage, isAvangardPlayerVisitorTeam)
                setImageClickListener(itemView.findViewById<View>(R.id.another_right_defender), defendersVisitor[1].khl_id, visitorTeamImage, isAvangardPlayerVisitorTeam)
            }
            // With fewer than three visitor forwards, all three visitor forward slots are skipped.
            if (forwardsVisitor.size >= 3){
                Glide.with(itemView.context)
                    .load(forwardsVisitor[0].khl_image_link)
                    .placeholder(R.drawable.ic_no_avatar_player)
                    .circleCrop()
                    .into(itemView.findViewById<View>(R.id.players_shema).findViewById<View>(R.id.another_left_forward).findViewById<ImageView>(R.id.another_player_photo_iv))
                itemView.findViewById<View>(R.id.players_shema).findViewById<View>(R.id.another_left_forward).findViewById<TextView>(R.id.another_player_last_name_tv).text = forwardsVisitor[0].last_name?:""
                itemView.findViewById<View>(R.id.players_shema).findViewById<View>(R.id.another_left_forward).findViewById<TextView>(R.id.another_player_number_tv).text = forwardsVisitor[0].number?.toString()

                Glide.with(itemView.context)
                    .load(forwardsVisitor[1].khl_image_link)
                    .placeholder(R.drawable.ic_no_avatar_player)
                    .circleCrop()
                    .into(itemView.findViewById<View>(R.id.players_shema).findViewById<View>(R.id.another_center_forward).findViewById<ImageView>(R.id.another_player_photo_iv))
                itemView.findViewById<View>(R.id.players_shema).findViewById<View>(R.id.another_center_forward).findViewById<TextView>(R.id.another_player_last_name_tv).text = forwardsVisitor[1].last_name?:""
                itemView.findViewById<View>(R.id.players_shema).findViewById<View>(R.id.another_center_forward).findViewById<TextView>(R.id.another_player_number_tv).text = forwardsVisitor[1].number?.toString()

                Glide.with(itemView.context)
                    .load(forwardsVisitor[2].khl_image_link)
                    .placeholder(R.drawable.ic_no_avatar_player)
                    .circleCrop()
                    .into(itemView.findViewById<View>(R.id.players_shema).findViewById<View>(R.id.another_right_forward).findViewById<ImageView>(R.id.another_player_photo_iv))
                itemView.findViewById<View>(R.id.players_shema).findViewById<View>(R.id.another_right_forward).findViewById<TextView>(R.id.another_player_last_name_tv).text = forwardsVisitor[2].last_name?:""
                itemView.findViewById<View>(R.id.players_shema).findViewById<View>(R.id.another_right_forward).findViewById<TextView>(R.id.another_player_number_tv).text = forwardsVisitor[2].number?.toString()


                setImageClickListener(itemView.findViewById<View>(R.id.another_left_forward), forwardsVisitor[0].khl_id, visitorTeamImage, isAvangardPlayerVisitorTeam)
                setImageClickListener(itemView.findViewById<View>(R.id.another_center_forward), forwardsVisitor[1].khl_id, visitorTeamImage, isAvangardPlayerVisitorTeam)
                setImageClickListener(itemView.findViewById<View>(R.id.another_right_forward), forwardsVisitor[2].khl_id, visitorTeamImage, isAvangardPlayerVisitorTeam)

            }
            // As on the home side, the visitor adapter gets every player in the line.
            adapterVisitorTeam.setCouplePlayersVisitorTeam(visitorPlayers)
            // Reads index 1, the visitor coach. It holds a value only when bind found coaches for
            // both teams.
            if(!coachesList.getOrNull(1)?.coaches.isNullOrEmpty()){
                Glide.with(itemView.context).load(coachesList[1].head_coach_photo)
                    .placeholder(R.drawable.ic_no_avatar_player)
                    .circleCrop()
                    .into(itemView.findViewById<ImageView>(R.id.image_couple_coaches_visitor))
                itemView.findViewById<LinearLayout>(R.id.linear_coaches_visitor).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.text_couple_coaches_visitor).text = coachesList[1].coaches.toString()
            } else {
                itemView.findViewById<LinearLayout>(R.id.linear_coaches_visitor).visibility = View.GONE
            }
        }

        /**
         * Opens the player card as a dialog fragment. It is called from slot taps and from both
         * list adapters.
         */
        private fun goToPlayerCard(khlId: Int?, teamImage: String?, isAvangardPlayer: Boolean) {
            // A null khl_id is passed as 0.
            val fragment = NewPlayerFragment.newInstance(khlId ?: 0, teamImage, isAvangardPlayer)
            // itemView's context must be a FragmentActivity, or the cast throws. The fragment is
            // shown with a null tag.
            fragment.show((itemView.context as FragmentActivity).supportFragmentManager, null)
        }

    }

}
