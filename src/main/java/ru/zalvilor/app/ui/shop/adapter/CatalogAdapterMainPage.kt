/*
 * Lists Catalog entries in the main-page item layout, showing each name and a Glide-loaded image,
 * and hands the tapped Catalog to clickItem. The list is empty until setItems replaces it, after
 * which every row is bound again. Each holder finds its row views once in its init block, so bind
 * only fills them and sets the click listener.
 */
package ru.zalvilor.app.ui.shop.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.shop.Catalog

class CatalogAdapterMainPage(
    private val clickItem: (Catalog) -> Unit
) : RecyclerView.Adapter<CatalogAdapterMainPage.CatalogAdapterMPViewHolder>() {
    /**
     * Starts as an empty list, so getItemCount returns 0 and no rows are created before the first
     * setItems call.
     */
    var list: List<Catalog> = ArrayList()
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CatalogAdapterMPViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_catalog_main_page,
            parent,
            false
        )
        return CatalogAdapterMPViewHolder(view)
    }

    override fun onBindViewHolder(holder: CatalogAdapterMPViewHolder, position: Int) {
        holder.bind(list[position])
    }

    /**
     * Stores the caller's list itself, not a copy, and then asks for every row to be rebound.
     */
    fun setItems(items: List<Catalog>) {
        list = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class CatalogAdapterMPViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var textCatalog: TextView
        var imageCatalog: ImageView

        init {
            textCatalog = view.findViewById(R.id.text_name_catalog_item) as TextView
            imageCatalog = view.findViewById(R.id.image_catalog_item) as ImageView
        }

        fun bind(item: Catalog) {
            textCatalog.text = item.name
            Glide.with(itemView)
                .load(item.image)
                .into(imageCatalog)

            // A fresh listener on each bind points a recycled row at the item now at its position.
            itemView.setOnClickListener {
                clickItem(item)
            }
        }
    }
}
