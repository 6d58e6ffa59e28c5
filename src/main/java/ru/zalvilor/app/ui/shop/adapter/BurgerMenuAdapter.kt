/*
 * Shows a list of Catalog entries as rows. Each row has an image loaded with Glide and a title,
 * and a tap on the row sends that entry's name and link to the callback given at construction. The
 * list starts empty, so nothing is drawn until setItemsBurger supplies entries, and each new list
 * redraws every row. RecyclerView calls onCreateViewHolder to inflate a new row view and
 * onBindViewHolder to fill a row for a position.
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

class BurgerMenuAdapter(val callback: (String, String) -> Unit) :
    RecyclerView.Adapter<BurgerMenuAdapter.BurgerMenuViewHolder>() {

    /**
     * Replaced as a whole by setItemsBurger; the adapter reads it but never edits it.
     */
    private var items = listOf<Catalog>()

    /**
     * Keeps a reference to the given list rather than a copy, then reports a full data change so
     * that all visible rows are bound again.
     */
    fun setItemsBurger(listCatalog: List<Catalog>) {
        this.items = listCatalog
        notifyDataSetChanged()
    }

    inner class BurgerMenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The holder keeps no view fields, so the views are looked up by id on every bind.
         */
        fun onBind(item: Catalog) {

            Glide.with(itemView.context)
                .load(item.image)
                .into(itemView.findViewById<ImageView>(R.id.image_burger_menu))

            itemView.findViewById<TextView>(R.id.title_burger_menu).text =
                item.name

            val layout = itemView.findViewById<ConstraintLayout>(R.id.container_item_burger_menu)

            // Replaces any listener from an earlier bind, so a reused row reports only the item it
            // now shows.
            layout.setOnClickListener {
                callback.invoke(item.name, item.link)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BurgerMenuViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_burger_menu, parent, false)
        return BurgerMenuViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: BurgerMenuViewHolder, position: Int) {
        holder.onBind(items[position])
    }
}
