/*
 * Binds one match-statistics row in a list that mixes several StatisticItem kinds, comparing two
 * teams across several counters. The delegate claims positions holding StatisticItem.Statistic and
 * inflates the row layout. The holder fills each counter's two labels and sets that counter's
 * progress bar max to the sum of both sides, so the fill shows one side's share. Time on attack is
 * parsed from text into seconds before it feeds its bar. All bars are rotated and filled with the
 * other side's values when the other team's name equals a fixed name.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.statistic.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kotlinx.android.synthetic.main.item_statistic_match_statistic.view.*
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.statistic.StatisticItem
import ru.zalvilor.app.extensions.inflate
import ru.zalvilor.app.extensions.load

class StatisticDelegate : AdapterDelegate<List<StatisticItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup) =
        ViewHolder(parent.inflate(R.layout.item_statistic_match_statistic))

    /**
     * Only positions whose item is a Statistic come to this delegate, which is what makes the
     * casts in onBindViewHolder hold.
     */
    override fun isForViewType(items: List<StatisticItem>, position: Int): Boolean =
        items[position] is StatisticItem.Statistic

    override fun onBindViewHolder(items: List<StatisticItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        (holder as ViewHolder).bind(items[position] as StatisticItem.Statistic)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        @SuppressLint("SetTextI18n")
        fun bind(item: StatisticItem.Statistic) = with(itemView) {
            selfCommandImage.load(item.selfCommandImage)
            anotherCommandImage.load(item.anotherCommandImage)
            selfCommandName.text = item.selfCommandName
            anotherCommandName.text = item.anotherCommandName
            homeSog.text = "${item.selfSog}"
            visitorSog.text = "${item.anotherSog}"
            // The max is the sum of both sides, so the progress set below is one side's share. For
            // example, 30 and 20 give a max of 50 and a fill of 30/50. When both are zero the max
            // is 0.
            progressSog.max = item.selfSog + item.anotherSog
            homeSv.text = "${item.selfBls}"
            visitorSv.text = "${item.anotherBls}"
            progressSv.max = item.selfBls + item.anotherBls
            homeHits.text = "${item.selfHits}"
            visitorHits.text = "${item.anotherHits}"
            progressHits.max = item.selfHits + item.anotherHits
            homePim.text = "${item.selfPim}"
            visitorPim.text = "${item.anotherPim}"
            progressPim.max = item.selfPim + item.anotherPim
            homeFo.text = "${item.selfFo}"
            visitorFo.text = "${item.anotherFo}"
            progressFo.max = item.selfFo + item.anotherFo
            homeBls.text = "${item.selfSv}"
            visitorBls.text = "${item.anotherSv}"
            progressBls.max = item.selfSv + item.anotherSv
            homeToa.text = "${item.selfToa}"
            visitorToa.text = "${item.anotherToa}"
            // These start at zero so the progress branches below have a value even when the time
            // texts are empty.
            var selfToa = 0
            var anotherToa = 0
            // Time on attack comes as "mm:ss"; converted to seconds for the progress bar
            if (homeToa.text.isNotEmpty() &&  visitorToa.text.isNotEmpty()) {
                // The value is split on ':' and needs at least two numeric parts, so "12:34"
                // becomes 12*60+34 = 754 seconds. A value without a colon, or with non-numeric
                // parts, throws here and fails the bind.
                val lstSelfToa: List<String> = item.selfToa.split(":")
                selfToa = lstSelfToa[0].toInt() * 60 + lstSelfToa[1].toInt()
                val lstAnotherToa: List<String> = item.anotherToa.split(":")
                anotherToa = lstAnotherToa[0].toInt() * 60 + lstAnotherToa[1].toInt()
                progressToa.max = selfToa + anotherToa
            } else {
                // With no times to parse, the bar gets a zero max and both labels show 0. The time
                // progress assignment below is skipped in this case.
                progressToa.max = 0
                homeToa.text = "0"
                visitorToa.text = "0"
            }
            // Mirrored bars filled with the other team's values for this team
            val mirrored = anotherCommandName.text == "Авангард"
            // Set on every bind, as a recycled holder keeps the rotation it was given.
            for (bar in listOf(progressSog, progressSv, progressHits, progressPim, progressBls, progressFo, progressToa)) {
                bar.rotation = if (mirrored) 180F else 0F
            }
            // In the mirrored case each bar takes the other side's value while rotated by 180
            // degrees, so it fills from the opposite end.
            if (mirrored) {
                progressSog.progress = item.anotherSog
                progressSv.progress = item.anotherBls
                progressHits.progress = item.anotherHits
                progressPim.progress = item.anotherPim
                progressFo.progress = item.anotherFo
                progressBls.progress = item.anotherSv
                // The guard leaves the time bar's progress untouched when its max is 0.
                if (progressToa.max != 0) progressToa.progress = anotherToa
            } else {
                progressSog.progress = item.selfSog
                progressSv.progress = item.selfBls
                progressHits.progress = item.selfHits
                progressPim.progress = item.selfPim
                progressFo.progress = item.selfFo
                progressBls.progress = item.selfSv
                if (progressToa.max != 0) progressToa.progress = selfToa
            }
        }
    }
}
