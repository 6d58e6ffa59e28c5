/*
 * Shows a list of Int ids, one per row inflated from loyality_card_item. Glide loads each Int as a
 * resource id into the row's image view.
 */
package ru.zalvilor.app.ui.profile_new.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.zalvilor.app.R

class LoyaltyCardAdapter(val items: List<Int>) : RecyclerView.Adapter<LoyaltyCardAdapter.LoyaltyCardViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoyaltyCardViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.loyality_card_item, parent, false)
        return LoyaltyCardViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: LoyaltyCardViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class LoyaltyCardViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The lookup goes through itemView, which is the view passed to the constructor.
         */
        private val image: ImageView = itemView.findViewById(R.id.loyality_card_image_imageView)

        fun bind(resourceImageId: Int) {
            // Each bind replaces the item's layout params with FrameLayout params that fill the
            // parent in both directions. This overrides the sizes from the inflated layout.
            itemView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            Glide.with(itemView.context).load(resourceImageId).into(image)
        }

    }

}
