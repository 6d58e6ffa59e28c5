/*
 * Gives a RecyclerView one row per fact in a fixed list, inflating the fact row layout and passing
 * the fact at each position to FactViewHolder.bind.
 */
package ru.zalvilor.app.ui.manager.facts

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.management.Fact

class FactsAdapter(val facts: List<Fact> = ArrayList()) : RecyclerView.Adapter<FactViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FactViewHolder {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_list_manager_fact, parent, false)
        return FactViewHolder(view)
    }

    override fun getItemCount(): Int {
        return facts.size
    }

    override fun onBindViewHolder(viewHolder: FactViewHolder, position: Int) {
        viewHolder.bind(facts[position])
    }
}
