/*
 * Shows points products in a RecyclerView, one card per item with its name, its price in points
 * and its image. Tapping a card opens the product detail screen with the item id and the adapter's
 * statusId. setItems swaps the list and redraws every row.
 */
package ru.zalvilor.app.ui.privileges.tabs.privileges.privileges_catalog.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.privileges.ProductForPoints
import ru.zalvilor.app.ui.privileges.tabs.privileges.detailproduct.ProductForPointsActivity

class PrivilegesCatalogItemAdapter(
        var listItems: List<ProductForPoints>, val statusId: Int, val isClose: Boolean = false) :
        RecyclerView.Adapter<PrivilegesCatalogItemAdapter.PrivilegesCatalogItemViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrivilegesCatalogItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.privileges_catalog_item, parent, false)
        return PrivilegesCatalogItemViewHolder(view)
    }

    /**
     * Binds by position into listItems. The position must be below getItemCount, which reads the
     * same list.
     */
    override fun onBindViewHolder(holder: PrivilegesCatalogItemViewHolder, position: Int) = holder.bind(listItems[position])

    override fun getItemCount() = listItems.size

    /**
     * Replaces the list reference as a whole. notifyDataSetChanged rebinds every visible row
     * without diffing, so an empty list just clears the cards.
     */
    fun setItems(items: List<ProductForPoints>) {
        listItems = items
        notifyDataSetChanged()
    }

    /**
     * Inner so that the click handler can read the adapter's statusId.
     */
    inner class PrivilegesCatalogItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var layout: ConstraintLayout = view.findViewById(R.id.layoutPrivilegesCatalogItem)
        var title: TextView = view.findViewById(R.id.titlePrivilegesCatalogItemTextView)
        var price: TextView = view.findViewById(R.id.pricePrivilegesCatalogItemTextView)
        var image: ImageView = view.findViewById(R.id.imagePrivilegesCatalogItemImageView)

        fun bind(item: ProductForPoints) {
            title.text = item.name
            // toInt drops any fraction, so a price of 149.9 shows as 149. The unit word after it
            // stays the same for every count.
            price.text = "${item.price.toInt()} баллов"

            // item.image is appended to a fixed host prefix, so it is expected to hold a path.
            Glide.with(itemView.context).load("http://crm.example" + item.image).into(image)

            layout.setOnClickListener {
                // statusId is widened to Long for the detail screen.
                ProductForPointsActivity.newInstance(itemView.context, item.id, statusId.toLong())
            }
        }
    }
}
