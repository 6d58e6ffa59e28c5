/*
 * Lists order-form rows, each with a label and its current text. A row is dimmed and ignores taps
 * when unavailable, and its text is greyer until it is filled. setItemDataEntry replaces the whole
 * list and redraws it. A tap on an available row passes that row's title to the clickItem callback
 * given at construction, so the caller tells rows apart by title.
 */
package ru.zalvilor.app.ui.shop.make_order_new.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import ru.zalvilor.app.R

/**
 * clickItem receives the tapped row's title; availability is checked when the tap happens, on the
 * item object bound to that row.
 */
class DataEntryMakeOrderAdapter(private val clickItem: (title: String) -> Unit) :
    RecyclerView.Adapter<DataEntryMakeOrderAdapter.DataEntryMakeOrderViewHolder>() {
    private var items = emptyList<DataEntryMakeOrder>()

    fun setItemDataEntry(list: List<DataEntryMakeOrder>) {
        items = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DataEntryMakeOrderAdapter.DataEntryMakeOrderViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.data_entry_make_order_item, parent, false)
        return DataEntryMakeOrderViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: DataEntryMakeOrderViewHolder, position: Int) {
        holder.onBind(items[position])
    }

    inner class DataEntryMakeOrderViewHolder(view: View) : ViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.text_tittle_data_entry_make_order)
        private val textToFillInTheData: TextView =
            view.findViewById(R.id.text_to_fill_in_the_data_make_order)
        private val container: ConstraintLayout =
            view.findViewById(R.id.container_data_entry_make_order)

        fun onBind(item: DataEntryMakeOrder) {
            title.text = item.title
            textToFillInTheData.text = item.dataToFillIn

            // Filled rows use black_100 and the others black_66; both cases set a colour, so a
            // recycled row never keeps the previous row's colour.
            textToFillInTheData.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    if (item.dataIsFilled) R.color.black_100 else R.color.black_66
                )
            )

            // Unavailable rows are drawn at 40% opacity; available ones are reset to full opacity
            // for the same recycling reason.
            container.alpha = if (item.available) 1f else 0.4f

            // The listener is set again on every bind so that it captures the item this recycled
            // holder now shows.
            container.setOnClickListener {
                if (item.available) {
                    clickItem(item.title)
                }
            }
        }
    }
}
