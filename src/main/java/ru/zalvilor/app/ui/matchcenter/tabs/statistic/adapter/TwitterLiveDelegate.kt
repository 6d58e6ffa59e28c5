/*
 * Renders tweet cards in the statistics list. The delegate claims StatisticItem.TwitterMessage
 * positions, and the inner holder fills the card's message, media view and time label, passing a
 * click on the card to tweetClick. The time label is built from calculateTime, which compares the
 * tweet's and the current minutes since midnight, together with a separate check of the calendar
 * date.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.statistic.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import java.util.Calendar
import kotlin.math.abs
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.statistic.StatisticItem
import ru.zalvilor.app.extensions.inflate
import ru.zalvilor.app.extensions.visible

class TwitterLiveDelegate(private val tweetClick: (StatisticItem) -> Unit): AdapterDelegate<List<StatisticItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return TwitterLastMessageViewHolder(parent.inflate(R.layout.twitter_card_view))
    }

    override fun isForViewType(item: List<StatisticItem>, position: Int): Boolean {
        return item[position] is StatisticItem.TwitterMessage
    }

    override fun onBindViewHolder(item: List<StatisticItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        (holder as TwitterLastMessageViewHolder).bind(item[position] as StatisticItem.TwitterMessage)
    }


    /**
     * The holder is declared inner so it can reach the delegate's tweetClick.
     */
    inner class TwitterLastMessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Returns minutes since midnight for the tweet and for now, as (tweet, now). The date is
         * ignored here and compared separately by year, month and day.
         */
        private fun calculateTime(item: StatisticItem.TwitterMessage): Pair<Int, Int> {
            val hoursTwitter = item.datetime.hourOfDay().get()
            val minutesTwitter = item.datetime.minuteOfHour().get()
            // The current hour and minute are read from the device clock on every call.
            val hoursNow = Calendar.getInstance().time.hours
            val minutesNow = Calendar.getInstance().time.minutes
            // This gives minutes since midnight, so 14:10 becomes 14*60+10 = 850.
            val minutesDateTwitter = hoursTwitter * 60 + minutesTwitter
            val minutesTimeNow = hoursNow * 60 + minutesNow
            // bind subtracts first from second. A tweet with a later clock time than now gives a
            // negative difference, falls outside 0..300, and the date is shown instead.
            return Pair(minutesDateTwitter, minutesTimeNow)
        }

        @SuppressLint("SetTextI18n")
        fun bind(item: StatisticItem.TwitterMessage) {
            // A null url and an empty url both take the else branch, because the null-safe
            // comparison with true treats null as false.
            if (item.url?.isNotEmpty() == true) {
                itemView.findViewById<TextView>(R.id.media).height = 0
            }
            else itemView.findViewById<TextView>(R.id.media).visible(false)

            // The listener hands over the whole item, and the caller decides what a tweet click
            // does.
            itemView.setOnClickListener {
                tweetClick.invoke(item)
            }
            itemView.findViewById<TextView>(R.id.message).text = item.status
            // A relative delay is shown when the tweet is at most 300 minutes old and has the same
            // date. For example, 14:10 against now 15:25 gives 75 minutes, shown as "1ч
            // 15м". Otherwise the tweet's date and time are shown.
            itemView.findViewById<TextView>(R.id.time_delay).text = " · ${
                if (calculateTime(item).second - calculateTime(item).first in 0..300 &&
                    Calendar.getInstance().let {
                        it.get(Calendar.YEAR) == item.datetime.year().get() &&
                            it.get(Calendar.MONTH) + 1 == item.datetime.monthOfYear().get() &&
                            it.get(Calendar.DAY_OF_MONTH) == item.datetime.dayOfMonth().get()
                    }
                ) {
                    val hours = (calculateTime(item).second - calculateTime(item).first) / 60
                    val minutes = (calculateTime(item).second - calculateTime(item).first) % 60
                    if (hours == 0) {
                        "$minutes м."
                    } else {
                        "${hours}ч ${minutes}м"
                    }
                } else {
                    "${item.date}, ${item.time}"
                }
            }"

        }
    }
}
