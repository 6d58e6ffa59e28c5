/*
 * Renders the starting-five card of a match lineup list. A RecyclerView adapter delegate claims
 * StartFives items, inflates item_start_fives and passes each item to its ViewHolder. The holder
 * picks one goalkeeper, two defenders and three forwards from both selfFive and anotherFive, and
 * writes each player onto a fixed marker slot and a name/number row. Whether selfFive lands in the
 * self* or the another* half of the layout depends on whether homeTeamId equals 1; anotherFive
 * takes the opposite half and is drawn with a number, a role letter and a bg_another_number
 * background instead of a photo. Only selfFive players are wired to the click listener, and the
 * half that receives anotherFive is first stripped of photos and listeners that a recycled holder
 * may carry from a bind through the other branch.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.lineup.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.team.Role
import ru.zalvilor.app.extensions.inflate
import ru.zalvilor.app.extensions.load
import ru.zalvilor.app.ui.matchcenter.tabs.lineup.LineUpPresenter

/**
 * Keeps no state of its own besides clickListener, which it passes unchanged to every ViewHolder
 * it creates; every player tap on this card ends up in that listener's onPlayerClick.
 */
class StartFivesDelegate(private val clickListener: PlayersDelegate.OnPlayerClickListener)
    : AdapterDelegate<List<LineUpPresenter.LineUpItem>>() {

    /**
     * Creation only inflates the layout and stores the listener. No data is written until bind
     * runs, so all player views are filled in onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(parent.inflate(R.layout.item_start_fives), clickListener)
    }

    /**
     * Claims a position only when its item is a StartFives. The adapter-delegates manager uses
     * this check to route creation and binding here, and that routing is what lets the casts in
     * onBindViewHolder succeed.
     */
    override fun isForViewType(items: List<LineUpPresenter.LineUpItem>, position: Int): Boolean {
        return items[position] is LineUpPresenter.LineUpItem.StartFives
    }

    /**
     * payloads are ignored, so every bind, partial-change notifications included, redraws the
     * whole card. The holder cast relies on onCreateViewHolder having built this ViewHolder type.
     * The item cast relies on isForViewType having matched the same position.
     */
    override fun onBindViewHolder(
        items: List<LineUpPresenter.LineUpItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        (holder as ViewHolder).bind(items[position] as LineUpPresenter.LineUpItem.StartFives)
    }

    /**
     * Caches no views: each bind looks every view up again through itemView.findViewById. Between
     * binds the only state is the listener and whatever text, images, backgrounds and listeners
     * the previous bind left on the views.
     */
    class ViewHolder(view: View, private val clickListener: PlayersDelegate.OnPlayerClickListener) :
        RecyclerView.ViewHolder(view) {
        /**
         * Preconditions: selfFive and anotherFive each need at least one GOALKEEPER, two DEFENDERs
         * and three FORWARDs. A missing goalkeeper throws from !!, and too few defenders or
         * forwards throws IndexOutOfBoundsException from the list index. Extra players of a role
         * are never shown, and within a role the list order alone decides which slot a player
         * gets.
         */
        fun bind(item: LineUpPresenter.LineUpItem.StartFives) {
            // The card title is reset from the start_fives string resource on every bind,
            // independent of the branch taken below.
            itemView.findViewById<TextView>(R.id.name).text =
                itemView.context.getString(R.string.start_fives)
            // The branch changes only where things are placed. With homeTeamId equal to 1,
            // selfFive fills the selfPlayer markers and the selfPlayerName/selfPlayerNumber rows,
            // and anotherFive fills the another* views. Any other value swaps the two halves. In
            // both branches, goalkeeper through forward3 come from selfFive and anotherGoalkeeper
            // through anotherForward3 from anotherFive.
            if (item.homeTeamId == 1) {
                // firstOrNull yields the first player whose role is GOALKEEPER, so a second
                // goalkeeper in the list is ignored. Marker 2 is the goalkeeper slot in both
                // halves and pairs with goalkeepersLayout; its photo goes through the app's load
                // extension with circular set.
                val goalkeeper = item.selfFive.firstOrNull { it.role == Role.GOALKEEPER }!!
                itemView.findViewById<View>(R.id.selfPlayer2)
                    .findViewById<ImageView>(me.ibrahimsn.lib.R.id.image)
                    .load(goalkeeper.image, "", circular = true)
                itemView.findViewById<View>(R.id.selfPlayer2).findViewById<TextView>(R.id.start_fives_marker_number).text =
                    goalkeeper.number.toString()
                itemView.findViewById<View>(R.id.goalkeepersLayout).findViewById<TextView>(R.id.selfPlayerName).text =
                    goalkeeper.fullName
                itemView.findViewById<View>(R.id.goalkeepersLayout).findViewById<TextView>(R.id.selfPlayerNumber).text =
                    goalkeeper.number.toString()

                // filter is rerun for each slot, and index 0 goes to marker 1 and
                // defendersLayout1. Example: if selfFive lists defenders A then B, A is drawn on
                // selfPlayer1 and B on selfPlayer3.
                val defender1 = item.selfFive.filter { it.role == Role.DEFENDER }[0]
                itemView.findViewById<View>(R.id.selfPlayer1)
                    .findViewById<ImageView>(me.ibrahimsn.lib.R.id.image)
                    .load(defender1.image, "", circular = true)
                itemView.findViewById<View>(R.id.selfPlayer1).findViewById<TextView>(R.id.start_fives_marker_number).text =
                    defender1.number.toString()
                itemView.findViewById<View>(R.id.defendersLayout1).findViewById<TextView>(R.id.selfPlayerName).text =
                    defender1.fullName
                itemView.findViewById<View>(R.id.defendersLayout1).findViewById<TextView>(R.id.selfPlayerNumber).text =
                    defender1.number.toString()

                // The second defender (index 1) pairs marker 3 with defendersLayout2, so the
                // defender markers are 1 and 3, not 1 and 2.
                val defender2 = item.selfFive.filter { it.role == Role.DEFENDER }[1]
                itemView.findViewById<View>(R.id.selfPlayer3)
                    .findViewById<ImageView>(me.ibrahimsn.lib.R.id.image)
                    .load(defender2.image, "", circular = true)
                itemView.findViewById<View>(R.id.selfPlayer3).findViewById<TextView>(R.id.start_fives_marker_number).text =
                    defender2.number.toString()
                itemView.findViewById<View>(R.id.defendersLayout2).findViewById<TextView>(R.id.selfPlayerName).text =
                    defender2.fullName
                itemView.findViewById<View>(R.id.defendersLayout2).findViewById<TextView>(R.id.selfPlayerNumber).text =
                    defender2.number.toString()

                // Forwards map in list order: index 0 to marker 4 and forwardsLayout1, index 1 to
                // marker 5 and forwardsLayout2, index 2 to marker 6 and forwardsLayout3.
                val forward1 = item.selfFive.filter { it.role == Role.FORWARD }[0]
                itemView.findViewById<View>(R.id.selfPlayer4)
                    .findViewById<ImageView>(me.ibrahimsn.lib.R.id.image)
                    .load(forward1.image, "", circular = true)
                itemView.findViewById<View>(R.id.selfPlayer4).findViewById<TextView>(R.id.start_fives_marker_number).text =
                    forward1.number.toString()
                itemView.findViewById<View>(R.id.forwardsLayout1).findViewById<TextView>(R.id.selfPlayerName).text =
                    forward1.fullName
                itemView.findViewById<View>(R.id.forwardsLayout1).findViewById<TextView>(R.id.selfPlayerNumber).text =
                    forward1.number.toString()

                val forward2 = item.selfFive.filter { it.role == Role.FORWARD }[1]
                itemView.findViewById<View>(R.id.selfPlayer5)
                    .findViewById<ImageView>(me.ibrahimsn.lib.R.id.image)
                    .load(forward2.image, "", circular = true)
                itemView.findViewById<View>(R.id.selfPlayer5).findViewById<TextView>(R.id.start_fives_marker_number).text =
                    forward2.number.toString()
                itemView.findViewById<View>(R.id.forwardsLayout2).findViewById<TextView>(R.id.selfPlayerName).text =
                    forward2.fullName
                itemView.findViewById<View>(R.id.forwardsLayout2).findViewById<TextView>(R.id.selfPlayerNumber).text =
                    forward2.number.toString()

                // Index 2 is the last forward read. With four forwards in selfFive, the fourth
                // never appears on the card.
                val forward3 = item.selfFive.filter { it.role == Role.FORWARD }[2]
                itemView.findViewById<View>(R.id.selfPlayer6)
                    .findViewById<ImageView>(me.ibrahimsn.lib.R.id.image)
                    .load(forward3.image, "", circular = true)
                itemView.findViewById<View>(R.id.selfPlayer6).findViewById<TextView>(R.id.start_fives_marker_number).text =
                    forward3.number.toString()
                itemView.findViewById<View>(R.id.forwardsLayout3).findViewById<TextView>(R.id.selfPlayerName).text =
                    forward3.fullName
                itemView.findViewById<View>(R.id.forwardsLayout3).findViewById<TextView>(R.id.selfPlayerNumber).text =
                    forward3.number.toString()

                // Runs before anotherFive is written into the another* views. This removes photos
                // and click listeners that a previous bind through the else branch placed there
                // for selfFive. The numbers, backgrounds, role letters and names written right
                // after replace the rest of that half's content.
                clearSide(listOf(R.id.anotherPlayer1, R.id.anotherPlayer2, R.id.anotherPlayer3,
                    R.id.anotherPlayer4, R.id.anotherPlayer5, R.id.anotherPlayer6), R.id.anotherPlayerName)
                // anotherFive uses the same role-to-slot mapping and the same throw rules as
                // selfFive. Each marker gets only its number, the bg_another_number background on
                // both its image and number views, and a one-letter role symbol; no photo is
                // loaded.
                val anotherGoalkeeper = item.anotherFive.firstOrNull { it.role == Role.GOALKEEPER }!!
                itemView.findViewById<View>(R.id.anotherPlayer2).findViewById<TextView>(R.id.start_fives_marker_number).text =
                    anotherGoalkeeper.number.toString()
                // The background is set on the image view and the number view separately, and both
                // views sit inside the same marker; every anotherFive marker below repeats this
                // pair of calls.
                itemView.findViewById<View>(R.id.anotherPlayer2)
                    .findViewById<ImageView>(me.ibrahimsn.lib.R.id.image)
                    .setBackgroundResource(R.drawable.bg_another_number)
                itemView.findViewById<View>(R.id.anotherPlayer2).findViewById<TextView>(R.id.start_fives_marker_number).setBackgroundResource(R.drawable.bg_another_number)
                // The symbol is the first character of the role's roleName. For a roleName of
                // "Defender" it would read "D". An empty roleName throws here.
                itemView.findViewById<View>(R.id.anotherPlayer2).findViewById<TextView>(R.id.symbol).text =
                    anotherGoalkeeper.role.roleName[0].toString()
                itemView.findViewById<View>(R.id.goalkeepersLayout).findViewById<TextView>(R.id.anotherPlayerName).text =
                    anotherGoalkeeper.fullName

                itemView.findViewById<View>(R.id.goalkeepersLayout).findViewById<TextView>(R.id.anotherPlayerNumber).text =
                    anotherGoalkeeper.number.toString()
                // The defender of anotherFive at index 0 takes anotherPlayer1 and
                // defendersLayout1, mirroring defender1 on the self half.
                val anotherDefender1 = item.anotherFive.filter { it.role == Role.DEFENDER }[0]
                itemView.findViewById<View>(R.id.anotherPlayer1).findViewById<TextView>(R.id.start_fives_marker_number).text =
                    anotherDefender1.number.toString()
                itemView.findViewById<View>(R.id.anotherPlayer1)
                    .findViewById<ImageView>(me.ibrahimsn.lib.R.id.image)
                    .setBackgroundResource(R.drawable.bg_another_number)
                itemView.findViewById<View>(R.id.anotherPlayer1).findViewById<TextView>(R.id.start_fives_marker_number).setBackgroundResource(R.drawable.bg_another_number)
                itemView.findViewById<View>(R.id.anotherPlayer1).findViewById<TextView>(R.id.symbol).text =
                    anotherDefender1.role.roleName[0].toString()

                itemView.findViewById<View>(R.id.defendersLayout1).findViewById<TextView>(R.id.anotherPlayerName).text =
                    anotherDefender1.fullName
                itemView.findViewById<View>(R.id.defendersLayout1).findViewById<TextView>(R.id.anotherPlayerNumber).text =
                    anotherDefender1.number.toString()
                val anotherDefender2 = item.anotherFive.filter { it.role == Role.DEFENDER }[1]
                itemView.findViewById<View>(R.id.anotherPlayer3).findViewById<TextView>(R.id.start_fives_marker_number).text =
                    anotherDefender2.number.toString()
                itemView.findViewById<View>(R.id.anotherPlayer3)
                    .findViewById<ImageView>(me.ibrahimsn.lib.R.id.image)
                    .setBackgroundResource(R.drawable.bg_another_number)
                itemView.findViewById<View>(R.id.anotherPlayer3).findViewById<TextView>(R.id.start_fives_marker_number).setBackgroundResource(R.drawable.bg_another_number)
                itemView.findViewById<View>(R.id.anotherPlayer3).findViewById<TextView>(R.id.symbol).text =
                    anotherDefender2.role.roleName[0].toString()
                itemView.findViewById<View>(R.id.defendersLayout2).findViewById<TextView>(R.id.anotherPlayerName).text =
                    anotherDefender2.fullName
                itemView.findViewById<View>(R.id.defendersLayout2).findViewById<TextView>(R.id.anotherPlayerNumber).text =
                    anotherDefender2.number.toString()
                // anotherFive forwards follow the same index-to-marker order: 0 to anotherPlayer4,
                // 1 to anotherPlayer5, 2 to anotherPlayer6, each paired with forwardsLayout1 to 3.
                val anotherForward1 = item.anotherFive.filter { it.role == Role.FORWARD }[0]
                itemView.findViewById<View>(R.id.anotherPlayer4).findViewById<TextView>(R.id.start_fives_marker_number).text =
                    anotherForward1.number.toString()
                itemView.findViewById<View>(R.id.anotherPlayer4)
                    .findViewById<ImageView>(me.ibrahimsn.lib.R.id.image)
                    .setBackgroundResource(R.drawable.bg_another_number)
                itemView.findViewById<View>(R.id.anotherPlayer4).findViewById<TextView>(R.id.start_fives_marker_number).setBackgroundResource(R.drawable.bg_another_number)
                itemView.findViewById<View>(R.id.anotherPlayer4).findViewById<TextView>(R.id.symbol).text =
                    anotherForward1.role.roleName[0].toString()
                itemView.findViewById<View>(R.id.forwardsLayout1).findViewById<TextView>(R.id.anotherPlayerName).text =
                    anotherForward1.fullName
                itemView.findViewById<View>(R.id.forwardsLayout1).findViewById<TextView>(R.id.anotherPlayerNumber).text =
                    anotherForward1.number.toString()
                val anotherForward2 = item.anotherFive.filter { it.role == Role.FORWARD }[1]
                itemView.findViewById<View>(R.id.anotherPlayer5).findViewById<TextView>(R.id.start_fives_marker_number).text =
                    anotherForward2.number.toString()
                itemView.findViewById<View>(R.id.anotherPlayer5)
                    .findViewById<ImageView>(me.ibrahimsn.lib.R.id.image)
                    .setBackgroundResource(R.drawable.bg_another_number)
                itemView.findViewById<View>(R.id.anotherPlayer5).findViewById<TextView>(R.id.start_fives_marker_number).setBackgroundResource(R.drawable.bg_another_number)
                itemView.findViewById<View>(R.id.anotherPlayer5).findViewById<TextView>(R.id.symbol).text =
                    anotherForward2.role.roleName[0].toString()
                itemView.findViewById<View>(R.id.forwardsLayout2).findViewById<TextView>(R.id.anotherPlayerName).text =
                    anotherForward2.fullName
                itemView.findViewById<View>(R.id.forwardsLayout2).findViewById<TextView>(R.id.anotherPlayerNumber).text =
                    anotherForward2.number.toString()
                val anotherForward3 = item.anotherFive.filter { it.role == Role.FORWARD }[2]
                itemView.findViewById<View>(R.id.anotherPlayer6).findViewById<TextView>(R.id.start_fives_marker_number).text =
                    anotherForward3.number.toString()
                itemView.findViewById<View>(R.id.anotherPlayer6)
                    .findViewById<ImageView>(me.ibrahimsn.lib.R.id.image)
                    .setBackgroundResource(R.drawable.bg_another_number)
                itemView.findViewById<View>(R.id.anotherPlayer6).findViewById<TextView>(R.id.start_fives_marker_number).setBackgroundResource(R.drawable.bg_another_number)
                itemView.findViewById<View>(R.id.anotherPlayer6).findViewById<TextView>(R.id.symbol).text =
                    anotherForward3.role.roleName[0].toString()
                itemView.findViewById<View>(R.id.forwardsLayout3).findViewById<TextView>(R.id.anotherPlayerName).text =
                    anotherForward3.fullName
                itemView.findViewById<View>(R.id.forwardsLayout3).findViewById<TextView>(R.id.anotherPlayerNumber).text =
                    anotherForward3.number.toString()


                // Each selfFive name row reports the player written into it. Every lambda captures
                // the player object from this bind, and setOnClickListener replaces any earlier
                // listener, so rebinding never stacks callbacks. The anotherPlayerName rows were
                // cleared by clearSide and get no listener, so tapping an anotherFive name does
                // nothing.
                itemView.findViewById<View>(R.id.goalkeepersLayout).findViewById<TextView>(R.id.selfPlayerName).setOnClickListener {
                    clickListener.onPlayerClick(goalkeeper)
                }
                itemView.findViewById<View>(R.id.defendersLayout1).findViewById<TextView>(R.id.selfPlayerName).setOnClickListener {
                    clickListener.onPlayerClick(defender1)
                }
                itemView.findViewById<View>(R.id.defendersLayout2).findViewById<TextView>(R.id.selfPlayerName).setOnClickListener {
                    clickListener.onPlayerClick(defender2)
                }
                itemView.findViewById<View>(R.id.forwardsLayout1).findViewById<TextView>(R.id.selfPlayerName).setOnClickListener {
                    clickListener.onPlayerClick(forward1)
                }
                itemView.findViewById<View>(R.id.forwardsLayout2).findViewById<TextView>(R.id.selfPlayerName).setOnClickListener {
                    clickListener.onPlayerClick(forward2)
                }
                itemView.findViewById<View>(R.id.forwardsLayout3).findViewById<TextView>(R.id.selfPlayerName).setOnClickListener {
                    clickListener.onPlayerClick(forward3)
                }
                // Markers report the players picked by role above, so tapping a marker reports
                // the player drawn on it.
                itemView.findViewById<View>(R.id.selfPlayer1).setOnClickListener {
                    clickListener.onPlayerClick(defender1)
                }
                itemView.findViewById<View>(R.id.selfPlayer2).setOnClickListener {
                    clickListener.onPlayerClick(goalkeeper)
                }
                itemView.findViewById<View>(R.id.selfPlayer3).setOnClickListener {
                    clickListener.onPlayerClick(defender2)
                }
                itemView.findViewById<View>(R.id.selfPlayer4).setOnClickListener {
                    clickListener.onPlayerClick(forward1)
                }
                itemView.findViewById<View>(R.id.selfPlayer5).setOnClickListener {
                    clickListener.onPlayerClick(forward2)
                }
                itemView.findViewById<View>(R.id.selfPlayer6).setOnClickListener {
                    clickListener.onPlayerClick(forward3)
                }
            } else {
                // Mirror of the first branch with the halves swapped. selfFive's photos, numbers
                // and names go into the anotherPlayer markers and the
                // anotherPlayerName/anotherPlayerNumber rows, still with the goalkeeper on marker
                // 2, defenders on 1 and 3 and forwards on 4 to 6.
                val goalkeeper = item.selfFive.firstOrNull { it.role == Role.GOALKEEPER }!!
                itemView.findViewById<View>(R.id.anotherPlayer2)
                    .findViewById<ImageView>(me.ibrahimsn.lib.R.id.image)
                    .load(goalkeeper.image, "", circular = true)
                // Here the selfFive markers also get the bg_self_number background on image and
                // number views. That overwrites any bg_another_number a previous bind through the
                // first branch left on these anotherPlayer views.
                itemView.findViewById<View>(R.id.anotherPlayer2)
                    .findViewById<ImageView>(me.ibrahimsn.lib.R.id.image)
                    .setBackgroundResource(R.drawable.bg_self_number)
                itemView.findViewById<View>(R.id.anotherPlayer2).findViewById<TextView>(R.id.start_fives_marker_number).text =
                    goalkeeper.number.toString()
                itemView.findViewById<View>(R.id.anotherPlayer2).findViewById<TextView>(R.id.start_fives_marker_number).setBackgroundResource(R.drawable.bg_self_number)
                itemView.findViewById<View>(R.id.goalkeepersLayout).findViewById<TextView>(R.id.anotherPlayerName).text =
                    goalkeeper.fullName
                itemView.findViewById<View>(R.id.goalkeepersLayout).findViewById<TextView>(R.id.anotherPlayerNumber).text =
                    goalkeeper.number.toString()

                // Same order rule as above: the first defender in selfFive goes to anotherPlayer1
                // and defendersLayout1, and the second to anotherPlayer3 and defendersLayout2.
                val defender1 = item.selfFive.filter { it.role == Role.DEFENDER }[0]
                itemView.findViewById<View>(R.id.anotherPlayer1)
                    .findViewById<ImageView>(me.ibrahimsn.lib.R.id.image)
                    .load(defender1.image, "", circular = true)
                itemView.findViewById<View>(R.id.anotherPlayer1).findViewById<TextView>(R.id.start_fives_marker_number).text =
                    defender1.number.toString()
                itemView.findViewById<View>(R.id.anotherPlayer1)
                    .findViewById<ImageView>(me.ibrahimsn.lib.R.id.image)
                    .setBackgroundResource(R.drawable.bg_self_number)
                itemView.findViewById<View>(R.id.anotherPlayer1).findViewById<TextView>(R.id.start_fives_marker_number).setBackgroundResource(R.drawable.bg_self_number)
                itemView.findViewById<View>(R.id.defendersLayout1).findViewById<TextView>(R.id.anotherPlayerName).text =
                    defender1.fullName
                itemView.findViewById<View>(R.id.defendersLayout1).findViewById<TextView>(R.id.anotherPlayerNumber).text =
                    defender1.number.toString()

                val defender2 = item.selfFive.filter { it.role == Role.DEFENDER }[1]
                itemView.findViewById<View>(R.id.anotherPlayer3)
                    .findViewById<ImageView>(me.ibrahimsn.lib.R.id.image)
                    .load(defender2.image, "", circular = true)
                itemView.findViewById<View>(R.id.anotherPlayer3).findViewById<TextView>(R.id.start_fives_marker_number).text =
                    defender2.number.toString()
                itemView.findViewById<View>(R.id.anotherPlayer3)
                    .findViewById<ImageView>(me.ibrahimsn.lib.R.id.image)
                    .setBackgroundResource(R.drawable.bg_self_number)
                itemView.findViewById<View>(R.id.anotherPlayer3).findViewById<TextView>(R.id.start_fives_marker_number).setBackgroundResource(R.drawable.bg_self_number)
                itemView.findViewById<View>(R.id.defendersLayout2).findViewById<TextView>(R.id.anotherPlayerName).text =
                    defender2.fullName
                itemView.findViewById<View>(R.id.defendersLayout2).findViewById<TextView>(R.id.anotherPlayerNumber).text =
                    defender2.number.toString()

                // Forwards 0 to 2 of selfFive fill anotherPlayer4 to 6 and forwardsLayout1 to 3.
                // Each marker gets photo, number and bg_self_number in the same sequence as the
                // defenders.
                val forward1 = item.selfFive.filter { it.role == Role.FORWARD }[0]
                itemView.findViewById<View>(R.id.anotherPlayer4)
                    .findViewById<ImageView>(me.ibrahimsn.lib.R.id.image)
                    .load(forward1.image, "", circular = true)
                itemView.findViewById<View>(R.id.anotherPlayer4).findViewById<TextView>(R.id.start_fives_marker_number).text =
                    forward1.number.toString()
                itemView.findViewById<View>(R.id.anotherPlayer4)
                    .findViewById<ImageView>(me.ibrahimsn.lib.R.id.image)
                    .setBackgroundResource(R.drawable.bg_self_number)
                itemView.findViewById<View>(R.id.anotherPlayer4).findViewById<TextView>(R.id.start_fives_marker_number).setBackgroundResource(R.drawable.bg_self_number)
                itemView.findViewById<View>(R.id.forwardsLayout1).findViewById<TextView>(R.id.anotherPlayerName).text =
                    forward1.fullName
                itemView.findViewById<View>(R.id.forwardsLayout1).findViewById<TextView>(R.id.anotherPlayerNumber).text =
                    forward1.number.toString()

                val forward2 = item.selfFive.filter { it.role == Role.FORWARD }[1]
                itemView.findViewById<View>(R.id.anotherPlayer5)
                    .findViewById<ImageView>(me.ibrahimsn.lib.R.id.image)
                    .load(forward2.image, "", circular = true)
                itemView.findViewById<View>(R.id.anotherPlayer5).findViewById<TextView>(R.id.start_fives_marker_number).text =
                    forward2.number.toString()
                itemView.findViewById<View>(R.id.anotherPlayer5)
                    .findViewById<ImageView>(me.ibrahimsn.lib.R.id.image)
                    .setBackgroundResource(R.drawable.bg_self_number)
                itemView.findViewById<View>(R.id.anotherPlayer5).findViewById<TextView>(R.id.start_fives_marker_number).setBackgroundResource(R.drawable.bg_self_number)
                itemView.findViewById<View>(R.id.forwardsLayout2).findViewById<TextView>(R.id.anotherPlayerName).text =
                    forward2.fullName
                itemView.findViewById<View>(R.id.forwardsLayout2).findViewById<TextView>(R.id.anotherPlayerNumber).text =
                    forward2.number.toString()

                val forward3 = item.selfFive.filter { it.role == Role.FORWARD }[2]
                itemView.findViewById<View>(R.id.anotherPlayer6)
                    .findViewById<ImageView>(me.ibrahimsn.lib.R.id.image)
                    .load(forward3.image, "", circular = true)
                itemView.findViewById<View>(R.id.anotherPlayer6).findViewById<TextView>(R.id.start_fives_marker_number).text =
                    forward3.number.toString()
                itemView.findViewById<View>(R.id.anotherPlayer6)
                    .findViewById<ImageView>(me.ibrahimsn.lib.R.id.image)
                    .setBackgroundResource(R.drawable.bg_self_number)
                itemView.findViewById<View>(R.id.anotherPlayer6).findViewById<TextView>(R.id.start_fives_marker_number).setBackgroundResource(R.drawable.bg_self_number)
                itemView.findViewById<View>(R.id.forwardsLayout3).findViewById<TextView>(R.id.anotherPlayerName).text =
                    forward3.fullName
                itemView.findViewById<View>(R.id.forwardsLayout3).findViewById<TextView>(R.id.anotherPlayerNumber).text =
                    forward3.number.toString()

                // Clears the selfPlayer half before anotherFive is drawn there. A bind through the
                // first branch may have loaded selfFive photos and set listeners on those markers
                // and the selfPlayerName rows.
                clearSide(listOf(R.id.selfPlayer1, R.id.selfPlayer2, R.id.selfPlayer3,
                    R.id.selfPlayer4, R.id.selfPlayer5, R.id.selfPlayer6), R.id.selfPlayerName)
                // anotherFive goes onto the selfPlayer markers and the
                // selfPlayerName/selfPlayerNumber rows with the same number, bg_another_number and
                // role-letter treatment as in the first branch. The throw rules for missing roles
                // also apply.
                val anotherGoalkeeper = item.anotherFive.firstOrNull { it.role == Role.GOALKEEPER }!!
                itemView.findViewById<View>(R.id.selfPlayer2).findViewById<TextView>(R.id.start_fives_marker_number).text =
                    anotherGoalkeeper.number.toString()
                itemView.findViewById<View>(R.id.selfPlayer2)
                    .findViewById<ImageView>(me.ibrahimsn.lib.R.id.image)
                    .setBackgroundResource(R.drawable.bg_another_number)
                itemView.findViewById<View>(R.id.selfPlayer2).findViewById<TextView>(R.id.start_fives_marker_number).setBackgroundResource(R.drawable.bg_another_number)
                itemView.findViewById<View>(R.id.selfPlayer2).findViewById<TextView>(R.id.symbol).text =
                    anotherGoalkeeper.role.roleName[0].toString()
                itemView.findViewById<View>(R.id.goalkeepersLayout).findViewById<TextView>(R.id.selfPlayerName).text =
                    anotherGoalkeeper.fullName
                itemView.findViewById<View>(R.id.goalkeepersLayout).findViewById<TextView>(R.id.selfPlayerNumber).text =
                    anotherGoalkeeper.number.toString()
                // The first anotherFive defender lands on selfPlayer1 and defendersLayout1; the
                // second, read next, on selfPlayer3 and defendersLayout2.
                val anotherDefender1 = item.anotherFive.filter { it.role == Role.DEFENDER }[0]
                itemView.findViewById<View>(R.id.selfPlayer1).findViewById<TextView>(R.id.start_fives_marker_number).text =
                    anotherDefender1.number.toString()
                itemView.findViewById<View>(R.id.selfPlayer1)
                    .findViewById<ImageView>(me.ibrahimsn.lib.R.id.image)
                    .setBackgroundResource(R.drawable.bg_another_number)
                itemView.findViewById<View>(R.id.selfPlayer1).findViewById<TextView>(R.id.start_fives_marker_number).setBackgroundResource(R.drawable.bg_another_number)
                itemView.findViewById<View>(R.id.selfPlayer1).findViewById<TextView>(R.id.symbol).text =
                    anotherDefender1.role.roleName[0].toString()
                itemView.findViewById<View>(R.id.defendersLayout1).findViewById<TextView>(R.id.selfPlayerName).text =
                    anotherDefender1.fullName
                itemView.findViewById<View>(R.id.defendersLayout1).findViewById<TextView>(R.id.selfPlayerNumber).text =
                    anotherDefender1.number.toString()
                val anotherDefender2 = item.anotherFive.filter { it.role == Role.DEFENDER }[1]
                itemView.findViewById<View>(R.id.selfPlayer3).findViewById<TextView>(R.id.start_fives_marker_number).text =
                    anotherDefender2.number.toString()
                itemView.findViewById<View>(R.id.selfPlayer3)
                    .findViewById<ImageView>(me.ibrahimsn.lib.R.id.image)
                    .setBackgroundResource(R.drawable.bg_another_number)
                itemView.findViewById<View>(R.id.selfPlayer3).findViewById<TextView>(R.id.start_fives_marker_number).setBackgroundResource(R.drawable.bg_another_number)
                itemView.findViewById<View>(R.id.selfPlayer3).findViewById<TextView>(R.id.symbol).text =
                    anotherDefender2.role.roleName[0].toString()
                itemView.findViewById<View>(R.id.defendersLayout2).findViewById<TextView>(R.id.selfPlayerName).text =
                    anotherDefender2.fullName
                itemView.findViewById<View>(R.id.defendersLayout2).findViewById<TextView>(R.id.selfPlayerNumber).text =
                    anotherDefender2.number.toString()
                // The three anotherFive forwards fill selfPlayer4 to 6 and forwardsLayout1 to 3 in
                // list order.
                val anotherForward1 = item.anotherFive.filter { it.role == Role.FORWARD }[0]
                itemView.findViewById<View>(R.id.selfPlayer4).findViewById<TextView>(R.id.start_fives_marker_number).text =
                    anotherForward1.number.toString()
                itemView.findViewById<View>(R.id.selfPlayer4)
                    .findViewById<ImageView>(me.ibrahimsn.lib.R.id.image)
                    .setBackgroundResource(R.drawable.bg_another_number)
                itemView.findViewById<View>(R.id.selfPlayer4).findViewById<TextView>(R.id.start_fives_marker_number).setBackgroundResource(R.drawable.bg_another_number)
                itemView.findViewById<View>(R.id.selfPlayer4).findViewById<TextView>(R.id.symbol).text =
                    anotherForward1.role.roleName[0].toString()
                itemView.findViewById<View>(R.id.forwardsLayout1).findViewById<TextView>(R.id.selfPlayerName).text =
                    anotherForward1.fullName
                itemView.findViewById<View>(R.id.forwardsLayout1).findViewById<TextView>(R.id.selfPlayerNumber).text =
                    anotherForward1.number.toString()
                val anotherForward2 = item.anotherFive.filter { it.role == Role.FORWARD }[1]
                itemView.findViewById<View>(R.id.selfPlayer5).findViewById<TextView>(R.id.start_fives_marker_number).text =
                    anotherForward2.number.toString()
                itemView.findViewById<View>(R.id.selfPlayer5)
                    .findViewById<ImageView>(me.ibrahimsn.lib.R.id.image)
                    .setBackgroundResource(R.drawable.bg_another_number)
                itemView.findViewById<View>(R.id.selfPlayer5).findViewById<TextView>(R.id.start_fives_marker_number).setBackgroundResource(R.drawable.bg_another_number)
                itemView.findViewById<View>(R.id.selfPlayer5).findViewById<TextView>(R.id.symbol).text =
                    anotherForward2.role.roleName[0].toString()
                itemView.findViewById<View>(R.id.forwardsLayout2).findViewById<TextView>(R.id.selfPlayerName).text =
                    anotherForward2.fullName
                itemView.findViewById<View>(R.id.forwardsLayout2).findViewById<TextView>(R.id.selfPlayerNumber).text =
                    anotherForward2.number.toString()
                val anotherForward3 = item.anotherFive.filter { it.role == Role.FORWARD }[2]
                itemView.findViewById<View>(R.id.selfPlayer6).findViewById<TextView>(R.id.start_fives_marker_number).text =
                    anotherForward3.number.toString()
                itemView.findViewById<View>(R.id.selfPlayer6)
                    .findViewById<ImageView>(me.ibrahimsn.lib.R.id.image)
                    .setBackgroundResource(R.drawable.bg_another_number)
                itemView.findViewById<View>(R.id.selfPlayer6).findViewById<TextView>(R.id.start_fives_marker_number).setBackgroundResource(R.drawable.bg_another_number)
                itemView.findViewById<View>(R.id.selfPlayer6).findViewById<TextView>(R.id.symbol).text =
                    anotherForward3.role.roleName[0].toString()
                itemView.findViewById<View>(R.id.forwardsLayout3).findViewById<TextView>(R.id.selfPlayerName).text =
                    anotherForward3.fullName
                itemView.findViewById<View>(R.id.forwardsLayout3).findViewById<TextView>(R.id.selfPlayerNumber).text =
                    anotherForward3.number.toString()

                // Only the anotherPlayerName rows, which now show selfFive, get listeners. The
                // selfPlayerName rows, showing anotherFive, were cleared by clearSide and stay
                // without one.
                itemView.findViewById<View>(R.id.goalkeepersLayout).findViewById<TextView>(R.id.anotherPlayerName).setOnClickListener {
                    clickListener.onPlayerClick(goalkeeper)
                }
                itemView.findViewById<View>(R.id.defendersLayout1).findViewById<TextView>(R.id.anotherPlayerName).setOnClickListener {
                    clickListener.onPlayerClick(defender1)
                }
                itemView.findViewById<View>(R.id.defendersLayout2).findViewById<TextView>(R.id.anotherPlayerName).setOnClickListener {
                    clickListener.onPlayerClick(defender2)
                }
                itemView.findViewById<View>(R.id.forwardsLayout1).findViewById<TextView>(R.id.anotherPlayerName).setOnClickListener {
                    clickListener.onPlayerClick(forward1)
                }
                itemView.findViewById<View>(R.id.forwardsLayout2).findViewById<TextView>(R.id.anotherPlayerName).setOnClickListener {
                    clickListener.onPlayerClick(forward2)
                }
                itemView.findViewById<View>(R.id.forwardsLayout3).findViewById<TextView>(R.id.anotherPlayerName).setOnClickListener {
                    clickListener.onPlayerClick(forward3)
                }
                // This uses the same role mapping as the first branch, so each anotherPlayer
                // marker reports the selfFive player drawn on it.
                itemView.findViewById<View>(R.id.anotherPlayer1).setOnClickListener {
                    clickListener.onPlayerClick(defender1)
                }
                itemView.findViewById<View>(R.id.anotherPlayer2).setOnClickListener {
                    clickListener.onPlayerClick(goalkeeper)
                }
                itemView.findViewById<View>(R.id.anotherPlayer3).setOnClickListener {
                    clickListener.onPlayerClick(defender2)
                }
                itemView.findViewById<View>(R.id.anotherPlayer4).setOnClickListener {
                    clickListener.onPlayerClick(forward1)
                }
                itemView.findViewById<View>(R.id.anotherPlayer5).setOnClickListener {
                    clickListener.onPlayerClick(forward2)
                }
                itemView.findViewById<View>(R.id.anotherPlayer6).setOnClickListener {
                    clickListener.onPlayerClick(forward3)
                }
            }

        }

        // Drops the photos and click listeners an earlier bind may have left on the side that
        // now shows anotherFive.
        private fun clearSide(markers: List<Int>, nameRow: Int) {
            // Each listed marker loses its click listener and its image drawable. Its backgrounds,
            // number text and symbol text are left for the caller, which overwrites all of them
            // right after the call.
            markers.forEach {
                itemView.findViewById<View>(it).setOnClickListener(null)
                itemView.findViewById<View>(it).findViewById<ImageView>(me.ibrahimsn.lib.R.id.image).setImageDrawable(null)
            }
            // The six rows are the same for both halves. nameRow picks which of the two name
            // TextViews in each row is cleared, and it must match the half named by markers, as
            // both call sites pass it.
            listOf(R.id.goalkeepersLayout, R.id.defendersLayout1, R.id.defendersLayout2,
                R.id.forwardsLayout1, R.id.forwardsLayout2, R.id.forwardsLayout3).forEach {
                itemView.findViewById<View>(it).findViewById<TextView>(nameRow).setOnClickListener(null)
            }
        }
    }
}
