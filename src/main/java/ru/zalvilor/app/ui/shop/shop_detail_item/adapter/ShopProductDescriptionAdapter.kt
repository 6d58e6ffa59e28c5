/*
 * Lists product properties as rows of title and description. The screen passes a full list of
 * pairs to setItemsProductDescription, which replaces the old list and redraws every row. Each row
 * shows the pair's first value as its title and the second as its description.
 */
package ru.zalvilor.app.ui.shop.shop_detail_item.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zalvilor.app.R

class ShopProductDescriptionAdapter : RecyclerView.Adapter<ShopProductDescriptionAdapter.ShopAvailabilityStoreViewHolder>() {

    private var items = listOf<Pair<String, String>>()

    /**
     * The list is replaced, not merged, so passing an empty list clears all rows.
     */
    fun setItemsProductDescription(itemsProductDescription: List<Pair<String, String>>) {
        this.items = itemsProductDescription
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ShopProductDescriptionAdapter.ShopAvailabilityStoreViewHolder = ShopAvailabilityStoreViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_shop_product_description, parent, false)
    )

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ShopAvailabilityStoreViewHolder, position: Int) {
        holder.onBind(items[position])
    }

    inner class ShopAvailabilityStoreViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {

        fun onBind(item: Pair<String, String>) {

            // Both views are looked up on every bind instead of being stored in the holder.
            itemView.findViewById<TextView>(R.id.text_product_title).text = item.first
            itemView.findViewById<TextView>(R.id.text_product_description).text = item.second
        }
    }
}
