/*
 * Lists second-level catalog entries, with each row showing the entry's name and its image loaded
 * with Glide. The list is fixed at construction and there is no method to replace it. Tapping a
 * row hands the whole Catalog object to getListProduct.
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

class SecondLevelCatalogAdapter(
    val list: List<Catalog>,
    val getListProduct: (Catalog) -> Unit,
) : RecyclerView.Adapter<SecondLevelCatalogAdapter.SecondLevelCatalogViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SecondLevelCatalogViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.second_level_catalog_item, parent, false)
        return SecondLevelCatalogViewHolder(view)
    }

    override fun onBindViewHolder(holder: SecondLevelCatalogViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount() = list.size

    inner class SecondLevelCatalogViewHolder(view: View): RecyclerView.ViewHolder(view) {
        private val image = view.findViewById<ImageView>(R.id.second_level_catalog_imageView)
        private val title = view.findViewById<TextView>(R.id.second_level_catalog_textView)

        /**
         * Glide replaces any earlier load on this ImageView, so a reused row doesn't later receive
         * the previous item's image.
         */
        fun bind(item: Catalog) {
            title.text = item.name
            Glide.with(itemView)
                .load(item.image)
                .into(image)

            // The listener is rebound on every bind, so the callback gets the item this row now
            // shows.
            itemView.setOnClickListener {
                getListProduct(item)
            }

        }
    }
}
