/*
 * Shows a fixed list of billboards as clickable cards. Each holder loads the image with Glide,
 * formats the date and shows the name. A tap forwards the billboard's link to the clickItem
 * callback.
 */
package ru.zalvilor.app.ui.main_page_arena.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.zalvilor.app.R
import ru.zalvilor.app.common.utils.getBillboardTimeVsDate
import ru.zalvilor.app.domain.main_package_arena.billboard_arena.Billboard
import java.util.Date

/**
 * The list is read-only and has no update method, so new billboards need a new adapter.
 */
class BannersArenaAdapter(
    val items: List<Billboard>,
    val clickItem: (String) -> Unit
) : RecyclerView.Adapter<BannersArenaAdapter.BannersArenaViewHolder>() {

    // ViewHolder

    inner class BannersArenaViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Views are found with findViewById on every bind rather than cached in the holder.
         */
        fun onBind(item: Billboard) {

            Glide.with(itemView.context)
                .load(item.app_img)
                .into(itemView.findViewById<ImageView>(R.id.imageView61))
            // unix_date is in seconds and Date expects milliseconds, hence the factor of 1000: 90
            // becomes 90000. A null unix_date passes null to the formatter.
            itemView.findViewById<TextView>(R.id.date_banner_next_game_card_view2).text =
                getBillboardTimeVsDate(item.unix_date?.let { Date(it * 1000) })
            itemView.findViewById<TextView>(R.id.description_banner_next_game_card_view2).text =
                item.name
            itemView.findViewById<CardView>(R.id.banner_card_view).setOnClickListener {
                // A missing link is passed on as an empty string, so the callback is still invoked
                // on every tap.
                clickItem.invoke(item.link ?: "")
            }
        }
    }

    /// Override

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannersArenaViewHolder {
        val root = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_banner_arena, parent, false)
        return BannersArenaViewHolder(root)
    }

    override fun onBindViewHolder(holder: BannersArenaViewHolder, position: Int) {
        holder.onBind(items[position])
    }

    override fun getItemCount(): Int = items.size
}
