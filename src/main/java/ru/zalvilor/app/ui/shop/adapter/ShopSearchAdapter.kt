/*
 * Lists shop search results as rows with an image and a name and passes the tapped item to
 * callback. setItemsShopSearch swaps in a new list and redraws everything, and each bind looks up
 * its views and loads the image with Glide.
 */
package ru.zalvilor.app.ui.shop.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.shop.ShopCatalogItem

class ShopSearchAdapter(
    val callback: (ShopCatalogItem) -> Unit
): RecyclerView.Adapter<ShopSearchAdapter.BurgerMenuViewHolder>() {

    private var items = emptyList<ShopCatalogItem>()

    @SuppressLint("NotifyDataSetChanged")
    public fun setItemsShopSearch(listCatalog: List<ShopCatalogItem>) {
        items = listCatalog
        notifyDataSetChanged()
    }

    inner class BurgerMenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun onBind(item: ShopCatalogItem) {
            Glide
                .with(itemView.context)
                .load(item.img)
                .into(itemView.findViewById<ImageView>(R.id.image_burger_menu))
            itemView.findViewById<TextView>(R.id.title_burger_menu).text = item.name
            // The click handler sits on the inner container view, not on itemView, so only taps
            // inside that container reach callback.
            itemView.findViewById<ConstraintLayout>(R.id.container_item_burger_menu).setOnClickListener {
                callback(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BurgerMenuViewHolder {
        return BurgerMenuViewHolder(LayoutInflater.from(parent.context).inflate(
            R.layout.item_burger_menu, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: BurgerMenuViewHolder, position: Int) {
        holder.onBind(items[position])
    }
}
