/*
 * Shows strings in a RecyclerView, one item_text row each, and passes a tapped row's string to
 * click. setItems replaces list and redraws every row, since it works out no per-item changes.
 */
package ru.zalvilor.app.ui.shop.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zalvilor.app.R

class TextAdapter (
    var list: List<String>,
    val click: (String) -> Unit
) : RecyclerView.Adapter<TextAdapter.TextViewHolder>() {

    inner class TextViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val text = view.findViewById<TextView>(R.id.text)

        fun bind(item: String) {
            text.text = item
            // Each bind replaces the listener, so a recycled row reports the string it shows now.
            text.setOnClickListener { click(item) }
        }
    }

    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextViewHolder{
        // attachToRoot is false because RecyclerView adds the row itself.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_text, parent, false)
        return TextViewHolder (itemView)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun  setItems(items: List<String>) {
        this.list = items
        notifyDataSetChanged()
    }
}
