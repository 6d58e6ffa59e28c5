/*
 * Picks one of two timeline row layouts for each timeline event, then fills it with the event's
 * icon, texts, minute and player link. isForViewType chooses the layout and stores it in
 * layoutIdRes, and onCreateViewHolder inflates whatever that field holds, so creation relies on
 * isForViewType having just run for the same row. Binding marks each holder as not recyclable, so
 * a view keeps the layout it was inflated with. The last row in the list gets extra bottom
 * padding.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.statistic.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import kotlinx.android.synthetic.main.item_statistic_timeline_self_event.view.*

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.statistic.StatisticItem
import ru.zalvilor.app.extensions.inflate
import ru.zalvilor.app.extensions.setPaddingOptional
import ru.zalvilor.app.extensions.visible

class EventDelegate(
    private val clickListener: PenaltyDelegate.OnPlayerClick
) : AdapterDelegate<List<StatisticItem>>() {

    // Chosen in isForViewType, read when the holder is created
    private var layoutIdRes: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(parent.inflate(layoutIdRes))
    }

    public override fun onBindViewHolder(
        items: List<StatisticItem>, position: Int, holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // Both layouts come from this one delegate and so share one view type. Stopping reuse
        // keeps a holder inflated with one layout from being bound to a row that chose the other.
        holder.setIsRecyclable(false)
        (holder as ViewHolder).bind(
            (items[position] as StatisticItem.TimelineEvent),
            position == (items.lastIndex),
            clickListener
        )
    }

    public override fun isForViewType(items: List<StatisticItem>, position: Int): Boolean {
        val item = items[position]

        when (item) {
            is StatisticItem.TimelineEvent -> {
                // With homeTeamId 1, a self event gets the self layout and any other event gets
                // the another layout; with any other id the two are swapped. For example,
                // homeTeamId 2 with isSelfEvent true gives item_statistic_timeline_another_event.
                when {
                    item.homeTeamId == 1 -> {
                        when {
                            item.isSelfEvent -> {
                                layoutIdRes = R.layout.item_statistic_timeline_self_event
                            }
                            else -> {
                                layoutIdRes = R.layout.item_statistic_timeline_another_event
                            }
                        }

                        return true
                    }

                    item.homeTeamId != 1 -> {
                        when {
                            item.isSelfEvent -> {
                                layoutIdRes = R.layout.item_statistic_timeline_another_event
                            }
                            else -> {
                                layoutIdRes = R.layout.item_statistic_timeline_self_event
                            }
                        }

                        return true
                    }

                    else -> {
                        return false
                    }
                }
            }
            else -> {}
        }
        // Items that are not timeline events end up here and leave layoutIdRes unchanged.
        return false
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(
            item: StatisticItem.TimelineEvent,
            isLastItem: Boolean,
            clickListener: PenaltyDelegate.OnPlayerClick
        ) {
            with(itemView) {
                topCircle.visible(item.showTopCircle)
                bottomCircle.visible(item.showBottomCircle)

                // The when lists both Type values with no else, so adding a type will not compile
                // until a branch is added here.
                indicatorImage.setImageResource(
                    when (item.type) {
                        StatisticItem.TimelineEvent.Type.GOAL -> R.drawable.ic_goal_white
                        StatisticItem.TimelineEvent.Type.PENALTY -> R.drawable.ic_penalty
                    }
                )

                eventData.text = item.eventData

                description.text = item.description

                name.text = item.name

                minute.text = resources.getString(R.string.minute_pattern, item.minute.toString())

                // The old handler is removed first, and a new one is attached only when selfPlayer
                // is non-null, so rows without a player have a name that does nothing on tap.
                name.setOnClickListener(null)
                item.selfPlayer?.let {
                    name.setOnClickListener {
                        clickListener.onPlayerClick(item.selfPlayer)
                    }
                }

                when {
                    // Only the last row gets normal_gap as bottom padding; every other row calls
                    // setPaddingOptional with no arguments.
                    isLastItem -> {
                        setPaddingOptional(
                            bottom = resources.getDimensionPixelSize(R.dimen.normal_gap)
                        )
                    }

                    else -> {
                        setPaddingOptional()
                    }
                }
            }
        }
    }
}
