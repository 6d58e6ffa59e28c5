/*
 * Fills one fact row: the time interval goes into one text view, broken onto two lines at its
 * dash, and the fact title goes into another.
 */
package ru.zalvilor.app.ui.manager.facts

import android.view.View
import android.widget.TextView
import ru.zalvilor.app.R
import ru.zalvilor.app.common.recycler_view.BaseViewHolder
import ru.zalvilor.app.domain.management.Fact

class FactViewHolder(view: View) : BaseViewHolder(view) {
    fun bind(item: Fact) {
        if (item.timeInterval.contains("-")) {
            // Break the interval onto two lines after the dash
            val list = item.timeInterval.split("-")
            val string = list[0] + "-\n" + list[1]
            itemView.findViewById<TextView>(R.id.timeIntervalTextView).text = string
        } else {
            itemView.findViewById<TextView>(R.id.timeIntervalTextView).text = item.timeInterval
        }
        itemView.findViewById<TextView>(R.id.factTextView).text = item.title
    }
}
