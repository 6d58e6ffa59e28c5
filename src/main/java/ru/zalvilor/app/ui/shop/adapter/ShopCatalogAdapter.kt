/*
 * Shows top-level shop catalog entries as tiles with an image and a title. onBindViewHolder fills
 * the holder's views directly and loads image_new with Glide. Tapping the tile layout passes the
 * entry's name and link to click.
 */
package ru.zalvilor.app.ui.shop.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.shop.Catalog

class ShopCatalogAdapter(
    val click: (String, String) -> Unit
) : RecyclerView.Adapter<ShopCatalogAdapter.ShopCatalogViewHolder>() {

    /**
     * list is public and reassignable, and setting it directly skips notifyDataSetChanged, so rows
     * refresh only through setItems.
     */
    var list: List<Catalog> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
        = ShopCatalogViewHolder(LayoutInflater.from(parent.context).inflate(
            R.layout.shop_catalog_item,
            parent,
            false
        ))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ShopCatalogViewHolder, position: Int) {
        val item = list[position]
        Glide.with(holder.itemView)

            .load(item.image_new)
            .into(holder.image)
        holder.title.text = item.name

        // The listener is set on the tile's ConstraintLayout rather than itemView, and rebound on
        // each bind for the current item.
        holder.layoutCatalogItem.setOnClickListener {
            click(item.name, item.link)
        }

    }

    /**
     * Every row is rebound on each call, however little of the list changed.
     */
    fun setItems(items: List<Catalog>) {
        list = items
        notifyDataSetChanged()
    }

    inner class ShopCatalogViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image = view.findViewById<ImageView>(R.id.image_shop_catalog_item)
        val title = view.findViewById<TextView>(R.id.text_shop_catalog_title)
        val layoutCatalogItem = view.findViewById<ConstraintLayout>(R.id.layout_catalog_item)
    }


}
