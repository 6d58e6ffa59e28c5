/*
 * Lists card operations grouped under date headings. Each outer row shows the Pair's first value
 * as its heading. It builds a nested ChargesForgivenessAdapter over the Pair's second list and
 * passes on this adapter's selectedType, so every nested list applies the same charge or write-off
 * filter.
 */
package ru.zalvilor.app.ui.privileges.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.cardoperation.CardOperation
import ru.zalvilor.app.ui.privileges.card.CardActivity

class CardDateAdapter(
    var context: Context,
    var selectedType: CardActivity.SELECTED_TYPE
) : RecyclerView.Adapter<CardDateAdapter.CardDateViewHolder>() {
    /**
     * Each entry is one heading. The order is that of the list given to setItems, and nothing here
     * sorts it.
     */
    var list = arrayListOf<Pair<String, ArrayList<CardOperation>>>()

    inner class CardDateViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var cardOperationDate: TextView = view.findViewById(R.id.cardOperationDate)
        var cardOperationRecyclerView: RecyclerView = view.findViewById(R.id.cardOperationRecyclerView)
        var cardOperationDateLayout: ConstraintLayout = view.findViewById(R.id.cardOperationDateLayout)

        // A fresh layout manager and nested adapter are created on every bind, so a recycled
        // holder never keeps the previous date's operations.
        fun bind(item: Pair<String, ArrayList<CardOperation>>) {
            cardOperationDate.text = item.first
            val chargesForgivenessAdapter = ChargesForgivenessAdapter(context, selectedType)
            cardOperationRecyclerView.layoutManager = LinearLayoutManager(context)
            // The operations are copied into a new ArrayList, so the nested adapter does not share
            // the Pair's list.
            chargesForgivenessAdapter.setItems(ArrayList(item.second))
            cardOperationRecyclerView.adapter = chargesForgivenessAdapter
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardDateViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_card_operation_by_date, parent, false)
        return CardDateViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Keeps the caller's list by reference rather than copying it, and redraws all rows.
     */
    fun setItems(items: ArrayList<Pair<String, ArrayList<CardOperation>>>) {
        list = items
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CardDateViewHolder, position: Int) {
        holder.bind(list[position])
    }
}
