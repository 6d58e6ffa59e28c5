/*
 * Shows event banners, each with its image and a row of page dots that mark which banner it is.
 * setItemsShopBanner replaces the list and redraws all items. onBindViewHolder loads the banner
 * image through GlideLoaderUtils and rebuilds that item's dots from the list size and its own
 * position. Tapping the image passes the Event to onBannerClick.
 */
package ru.zalvilor.app.ui.shop.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import ru.zalvilor.app.R
import ru.zalvilor.app.common.utils.GlideLoaderUtils
import ru.zalvilor.app.domain.events_announce.Event

class ShopBannerAdapter(
    private val onBannerClick: (Event) -> Unit,
) : RecyclerView.Adapter<ShopBannerAdapter.ShopBannerViewHolder>() {

    /**
     * The list stays empty until setItemsShopBanner is called, so the adapter starts with zero
     * items.
     */
    private var items: List<Event> = emptyList()

    fun setItemsShopBanner(setItems: List<Event>) {
        items = setItems
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopBannerViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_shop_banner, parent, false)
        return ShopBannerViewHolder(view)

    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ShopBannerViewHolder, position: Int) {
        holder.onBind(items[position])
        // Every item draws its own full set of dots, so the dots move with the banner rather than
        // staying fixed on screen.
        holder.setupPageIndicators(items.size, position)

    }


    inner class ShopBannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Screen density, used to turn the 5 dp gap between dots into pixels.
         */
        private val dp = itemView.resources.displayMetrics.density

        fun onBind(item: Event) {
            itemView.findViewById<ImageView>(R.id.banner_shop_image)
                .let { GlideLoaderUtils.loadCenterInside(it, item.image) }

            // The listener sits on the image rather than the whole item view.
            itemView.findViewById<ImageView>(R.id.banner_shop_image).setOnClickListener {
                onBannerClick(item)
            }
        }

        fun setupPageIndicators(count: Int, currentPosition: Int) {
            // The layout is cleared first because the holder is reused; without this, each bind
            // would add another set of dots.
            itemView.findViewById<LinearLayout>(R.id.page_indicator_layout).removeAllViews()
            // Draws one dot per banner, so with 3 banners at position 1 the dots are unselected,
            // selected, unselected.
            for (i in 0 until count) {
                val indicator = ImageView(itemView.context)
                indicator.setImageResource(
                    if (i == currentPosition)
                        R.drawable.ic_shop_page_indicator_selected
                    else
                        R.drawable.ic_shop_page_indicator_unselected
                )
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // Sets a right margin only, which is 10 px at a density of 2.0.
                params.setMargins(0, 0, (5 * dp).toInt(), 0)
                indicator.layoutParams = params
                itemView.findViewById<LinearLayout>(R.id.page_indicator_layout).addView(indicator)
            }
        }
    }
}
