/*
 * Shows collection filter rows, each a checkbox and a name, built from pairs whose first value is
 * the tick state and whose second is the name. setItems swaps the whole list and rebinds all rows.
 * Each holder finds its views once in init. No listeners are attached, so the rows only display
 * the state they are given.
 */
package ru.zalvilor.app.ui.shop.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zalvilor.app.R

class CollectionFilterAdapter(): RecyclerView.Adapter<CollectionFilterAdapter.CollectionFilteViewHolder>() {
    inner class CollectionFilteViewHolder(view: View): RecyclerView.ViewHolder(view) {
        lateinit var collectionCheckBox: CheckBox
        lateinit var textViewCollectionName: TextView

        init {
            collectionCheckBox = view.findViewById(R.id.collectionCheckBox) as CheckBox
            textViewCollectionName = view.findViewById(R.id.textViewCollectionName) as TextView
        }
    }

    /**
     * Each pair is (checked, name); an entry of true and a name shows that name beside a ticked
     * box. The list is empty by default, which gives zero rows.
     */
    var list: List<Pair<Boolean, String>> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionFilteViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.collection_filter_category_item, parent, false)
        return CollectionFilteViewHolder(view)
    }

    override fun getItemCount() = list.size

    fun setItems(items: List<Pair<Boolean, String>>){
        list = items
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CollectionFilteViewHolder, position: Int) {
        val item = list[position]
        // Written on every bind so that reused rows drop the previous item's tick state.
        holder.collectionCheckBox.isChecked = item.first
        holder.textViewCollectionName.text = item.second
    }
}
