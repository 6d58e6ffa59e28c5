/*
 * Lists the stores holding a product, one row per entry. setItemsAvailabilityStore replaces the
 * whole list and redraws every row. A row whose title is null or empty hides its text block; any
 * other row shows the address, or the title when the address is empty, followed by the stock
 * count.
 */
package ru.zalvilor.app.ui.shop.shop_detail_item.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.shop.STORE

class ShopAvailabilityStoreAdapter :
    RecyclerView.Adapter<ShopAvailabilityStoreAdapter.ShopAvailabilityStoreViewHolder>() {
    private var items: MutableList<STORE> = mutableListOf()


    fun setItemsAvailabilityStore(itemsAvailability: List<STORE>) {
        // The entries are copied into the adapter's own list, and clearing first means an empty
        // argument leaves no rows.
        this.items.clear()
        this.items.addAll(itemsAvailability)
        notifyDataSetChanged()
    }

    inner class ShopAvailabilityStoreViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun onBind(item: STORE) {



            if (item.title.isNullOrEmpty()) {
                // Both branches set visibility because a recycled row keeps the state of the store
                // bound to it before.
                itemView.findViewById<LinearLayout>(R.id.container_avialability_title_quantity).visibility =
                    View.GONE

            } else {
                itemView.findViewById<LinearLayout>(R.id.container_avialability_title_quantity).visibility =
                    View.VISIBLE
                itemView.findViewById<TextView>(R.id.text_avialability_title_store).text =
                    "${if (item.address.isNullOrEmpty()) item.title else item.address} в наличии:"
                // A null quantity is shown as 0.
                itemView.findViewById<TextView>(R.id.text_avialability_quantity).text =
                    "${item.quantity ?: "0"} шт"
            }

        }


    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ShopAvailabilityStoreViewHolder {
        return ShopAvailabilityStoreViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_shop_avialability_store, parent, false)
        )
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ShopAvailabilityStoreViewHolder, position: Int) {
        return holder.onBind(items[position])
    }
}
