/*
 * Renders one match-score row in a RecyclerView list built from adapter delegates. isForViewType
 * claims GameStatistic items, onCreateViewHolder inflates the row layout, and onBindViewHolder
 * casts the holder and the item before handing them to ViewHolder.bind. bind fills two mirrored
 * team blocks with period, final and overtime scores, logos and titles. It then toggles the
 * overtime column and the broadcasts button. Holders are recycled, so bind sets both branches of
 * every visibility it controls on each call.
 */
package ru.zalvilor.app.ui.new_matchcenter.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.zalvilor.app.R
import ru.zalvilor.app.extensions.inflate
import ru.zalvilor.app.ui.new_matchcenter.dialogs.BroadcastsDialog

/**
 * Handles only GameStatistic rows of the shared MatchCenterItem list, while
 * ArenaInformationDelegate handles the MatchInformation rows of the same list type.
 */
class AllPointsStatisticDelegate : AdapterDelegate<List<MatchCenterItem>>() {
    /**
     * Keeps no cached view references, so each bind looks every view up again with findViewById.
     */
    class ViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {
        /**
         * Runs on every bind, so each view it touches is overwritten and carries nothing over from
         * the item the holder showed before.
         */
        fun bind(item: GameStatistic) {
            val broadcastsButton = itemView.findViewById<TextView>(R.id.go_to_broadcasts_button)

            // A zero score is drawn gray and a nonzero one black; both colors are resolved once
            // per bind and reused for all ten score cells (four per team plus two overtime).
            val colorNonActiveElements = ContextCompat
                .getColor(
                    itemView.context,
                    R.color.gray_match_center
                )
            val colorActiveElements = ContextCompat
                .getColor(
                    itemView.context,
                    R.color.black
                )

            // Example: firstPeriodScore 0 shows a gray "0", while 2 shows a black "2"; only
            // exactly zero is gray, so any other value turns black.
            itemView.findViewById<TextView>(R.id.first_command_first_period_tv).setTextColor(
                if (item.firstCommand.firstPeriodScore == 0) colorNonActiveElements else colorActiveElements
            )
            itemView.findViewById<TextView>(R.id.first_command_second_period_tv).setTextColor(
                if (item.firstCommand.secondPeriodScore == 0) colorNonActiveElements else colorActiveElements
            )
            itemView.findViewById<TextView>(R.id.first_command_third_period_tv).setTextColor(
                if (item.firstCommand.thirdPeriodScore == 0) colorNonActiveElements else colorActiveElements
            )
            itemView.findViewById<TextView>(R.id.first_command_final_tv).setTextColor(
                if (item.firstCommand.finalScore == 0) colorNonActiveElements else colorActiveElements
            )

            // Scores go through toString, so each cell shows the raw integer with no padding or
            // other formatting.
            itemView.findViewById<TextView>(R.id.first_command_final_tv).text =
                item.firstCommand.finalScore.toString()
            itemView.findViewById<TextView>(R.id.first_command_third_period_tv).text =
                item.firstCommand.thirdPeriodScore.toString()
            itemView.findViewById<TextView>(R.id.first_command_second_period_tv).text =
                item.firstCommand.secondPeriodScore.toString()
            itemView.findViewById<TextView>(R.id.first_command_first_period_tv).text =
                item.firstCommand.firstPeriodScore.toString()

            // Glide loads the logo asynchronously into this view, and a new request on a recycled
            // ImageView replaces any pending one for it.
            Glide.with(itemView.context).load(item.firstCommand.imageUrl)
                .into(itemView.findViewById<ImageView>(R.id.first_command_logo_iv))
            itemView.findViewById<TextView>(R.id.first_command_title_tv).text =
                item.firstCommand.title

            // The second team's cells follow the same zero-is-gray coloring and plain integer text
            // as the first team's.
            itemView.findViewById<TextView>(R.id.second_command_first_period_tv).setTextColor(
                if (item.secondCommand.firstPeriodScore == 0) colorNonActiveElements else colorActiveElements
            )
            itemView.findViewById<TextView>(R.id.second_command_second_period_tv).setTextColor(
                if (item.secondCommand.secondPeriodScore == 0) colorNonActiveElements else colorActiveElements
            )
            itemView.findViewById<TextView>(R.id.second_command_third_period_tv).setTextColor(
                if (item.secondCommand.thirdPeriodScore == 0) colorNonActiveElements else colorActiveElements
            )
            itemView.findViewById<TextView>(R.id.second_command_final_tv).setTextColor(
                if (item.secondCommand.finalScore == 0) colorNonActiveElements else colorActiveElements
            )

            itemView.findViewById<TextView>(R.id.second_command_final_tv).text =
                item.secondCommand.finalScore.toString()
            itemView.findViewById<TextView>(R.id.second_command_third_period_tv).text =
                item.secondCommand.thirdPeriodScore.toString()
            itemView.findViewById<TextView>(R.id.second_command_second_period_tv).text =
                item.secondCommand.secondPeriodScore.toString()
            itemView.findViewById<TextView>(R.id.second_command_first_period_tv).text =
                item.secondCommand.firstPeriodScore.toString()

            Glide.with(itemView.context).load(item.secondCommand.imageUrl)
                .into(itemView.findViewById<ImageView>(R.id.second_command_logo_iv))
            itemView.findViewById<TextView>(R.id.second_command_title_tv).text =
                item.secondCommand.title

            // A null or empty ots hides the overtime heading and both team cells, so otScore is
            // neither shown nor colored, even when it is nonzero.
            if (item.ots.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.first_command_ots_tv).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.second_command_ots_tv).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.text_title_ots).visibility = View.GONE
            } else {
                // A recycled holder may have hidden these views for an earlier item
                itemView.findViewById<TextView>(R.id.first_command_ots_tv).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.second_command_ots_tv).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.text_title_ots).visibility = View.VISIBLE

                // The ots string itself becomes the column heading and is shown as is.
                itemView.findViewById<TextView>(R.id.text_title_ots).text = item.ots

                itemView.findViewById<TextView>(R.id.first_command_ots_tv).text =
                    item.firstCommand.otScore.toString()
                itemView.findViewById<TextView>(R.id.second_command_ots_tv).text =
                    item.secondCommand.otScore.toString()

                // Overtime cells keep the same rule as the period scores: otScore 0 is gray and
                // anything else is black.
                itemView.findViewById<TextView>(R.id.first_command_ots_tv)
                    .setTextColor(
                        if (item.firstCommand.otScore == 0) colorNonActiveElements else {
                            colorActiveElements
                        })
                itemView.findViewById<TextView>(R.id.second_command_ots_tv)
                    .setTextColor(
                        if (item.secondCommand.otScore == 0) colorNonActiveElements else
                            colorActiveElements
                    )
            }

            // The button shows only when broadcastsGame has at least one element; null or empty
            // hides it.
            if (!item.broadcastsGame.isNullOrEmpty()) {
                broadcastsButton.visibility = View.VISIBLE
                broadcastsButton.setOnClickListener {
                    // A new dialog is built on each click from the broadcastsGame of the item
                    // bound when this listener was set.
                    val dialog = BroadcastsDialog(item.broadcastsGame)
                    // This cast needs the itemView context to be a FragmentActivity; any other
                    // context throws ClassCastException on click.
                    val activity = itemView.context as FragmentActivity
                    // No tag is passed, so the shown dialog cannot be looked up by tag in the
                    // fragment manager.
                    dialog.show(activity.supportFragmentManager, null)
                }
            } else broadcastsButton.visibility = View.GONE
        }
    }

    /**
     * Picks this delegate only by the runtime type of the item at the given position.
     */
    override fun isForViewType(items: List<MatchCenterItem>, position: Int): Boolean {
        return items[position] is GameStatistic
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(
            parent.inflate(R.layout.item_match_center_statictic_all_points)
        )
    }

    /**
     * payloads are ignored, so a partial update still rebinds the whole row.
     */
    override fun onBindViewHolder(
        items: List<MatchCenterItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>,
    ) {
        // Both casts rely on isForViewType having routed only GameStatistic positions here, and a
        // mismatch throws ClassCastException.
        val item = items[position]
        (holder as ViewHolder).bind(item as GameStatistic)
    }

}
