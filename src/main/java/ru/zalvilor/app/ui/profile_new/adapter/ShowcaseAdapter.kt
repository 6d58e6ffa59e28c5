/*
 * Shows products bought with points and marks each one as available or locked. Items arrive
 * through setItems, which replaces the list and redraws every row. Availability compares
 * currentStatusId with the position of the product's status name in listStatus. So the order of
 * listStatus sets the ranking.
 */
package ru.zalvilor.app.ui.profile_new.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.privileges.ProductForPoints
import java.util.Locale

class ShowcaseAdapter(
     val currentStatusId: Int,
     val listStatus: List<String>
) : RecyclerView.Adapter<ShowcaseAdapter.ShowcaseViewHolder>() {

    private val items = mutableListOf<ProductForPoints>()

    /**
     * setItems replaces the whole content and calls notifyDataSetChanged, so every visible row is
     * rebound. An empty list leaves the adapter empty.
     */
    fun setItems(list: List<ProductForPoints>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    inner class ShowcaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val image: ImageView = view.findViewById(R.id.image_showcase_arena)
        private val title: TextView = view.findViewById(R.id.text_title_showcase)
        private val price: TextView = view.findViewById(R.id.text_mark_item_showcase)
        private val neededStatus: TextView = view.findViewById(R.id.text_item_showcase)
        private val available: LinearLayout = view.findViewById(R.id.container_mark_item_showcase)

        fun bind(item: ProductForPoints) {
            title.text = item.name

            // The item's image path is appended to a fixed host prefix before loading.
            Glide.with(itemView.context)
                .load("http://crm.example" + item.image)
                .into(image)

            // The status name is lowercased with the default locale before the lookup, so
            // listStatus entries must be lowercase to match. A null or unknown name gives -1,
            // which any currentStatusId of 0 or more passes, so the price is shown. For example,
            // with currentStatusId 1 and the required name at index 2, 1 >= 2 fails, so the needed
            // status text appears.
            val statusCompareResult =
                listStatus.indexOf(item.statusName?.lowercase(Locale.getDefault()) ?: "")

            if (currentStatusId >= statusCompareResult) {
                available.visibility = View.VISIBLE
                neededStatus.visibility = View.GONE
                price.text = item.price.toInt().toString()
            } else {
                available.visibility = View.GONE
                neededStatus.visibility = View.VISIBLE
                neededStatus.text = "Доступно со статуса\n${item.statusName}"
            }
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ShowcaseViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_showcase_arena, parent, false)
        return ShowcaseViewHolder(view)
    }

    override fun onBindViewHolder(holder: ShowcaseViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size
}
