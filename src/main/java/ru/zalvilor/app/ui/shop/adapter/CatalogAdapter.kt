/*
 * Displays Catalog entries as rows of an image and a title, and passes the whole tapped Catalog to
 * getListProduct. The first list comes from the constructor, and setItems swaps it for another and
 * redraws all rows. Each holder finds its image and title views once when it is created and reuses
 * them on every bind.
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

/**
 * list is public and writable, and assigning it directly skips the change notice that setItems
 * sends.
 */
class CatalogAdapter(
    var list: List<Catalog>,
    val getListProduct: (Catalog) -> Unit
) : RecyclerView.Adapter<CatalogAdapter.CatalogViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = CatalogViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.catalog_item, parent, false))

    override fun onBindViewHolder(holder: CatalogViewHolder, position: Int) {
       holder.bind(list[position])

    }

    override fun getItemCount() = list.size

    inner class CatalogViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var image: ImageView
        var title: TextView

        init {
            image = view.findViewById(R.id.catalog_item_image_imageView) as ImageView
            title = view.findViewById(R.id.catalog_item_title_textView) as TextView
        }

        fun bind(item: Catalog) {
            // Each bind starts a new load into the same reused ImageView.
            Glide.with(itemView)
                .load(item.image)
                .into(image)
            title.text = item.name

            // Set on each bind so that a recycled row calls back with its current item.
            itemView.setOnClickListener {
                getListProduct(item)
            }



        }
    }
    fun setItems(items:List<Catalog> ){
        list = items
        notifyDataSetChanged()
    }
}
