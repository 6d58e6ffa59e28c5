package ru.zalvilor.app.ui.shop.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zalvilor.app.R

/**
 * Shows a list of size strings, one text row per entry, refreshed wholesale by setItems.
 */
class SizeAdapter : RecyclerView.Adapter<SizeAdapter.SizeViewHolder>() {

    /**
     * Public and settable directly, but assigning it here does not notify the adapter; setItems
     * does both.
     */
    var list: List<String> = arrayListOf()

    inner class SizeViewHolder(view: View): RecyclerView.ViewHolder(view) {
        lateinit var size: TextView

        init {
            // Looked up once per holder in init, so binds only set the text.
            size = view.findViewById(R.id.textViewCatalogFilterSize)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SizeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.catalog_filter_size_item, parent, false)
        return SizeViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: SizeViewHolder, position: Int) {
        val size = list[position]
        holder.size.text = size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<String>) {
        // Replaces the list reference and redraws all rows; an empty list leaves no rows.
        list = items
        notifyDataSetChanged()
    }
}
