/*
 * Shows paged shop catalog items as cards with image, name, prices, discount or new badge, rating
 * and a favourites toggle, and sends taps back through the constructor lambdas. PagingDataAdapter
 * supplies items compared with DIFF_CALLBACK, and onBindViewHolder hands each loaded item to the
 * view holder's bind. bind first sets visibility from the item's prices, then fills the price
 * texts, and the discount-price path also writes the percent labels. The favourites icon comes
 * either from the fromFavourites flag or from favoriteIds, which the owner replaces through
 * setFavoriteIds.
 */
package ru.zalvilor.app.ui.shop.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.shop.ShopCatalogItem
import ru.zalvilor.app.ui.shop.adapter.ShopItemAdapter.Companion.DIFF_CALLBACK
import ru.zalvilor.app.extensions.visible

class ShopItemCatalogAdapter(
    val fromFavourites: Boolean,
    val openProduct: (ShopCatalogItem) -> Unit,
    val addOrDeleteFavourites: (isFavourite:Boolean, id: Int?) -> Unit
) : PagingDataAdapter<ShopCatalogItem, ShopItemCatalogAdapter.ShopItemViewHolder>(DIFF_CALLBACK) {

    /**
     * Holds item ids as strings, matched against item.id to pick the favourites icon when
     * fromFavourites is false.
     */
    private var favoriteIds: List<String> = emptyList()

    /**
     * Replaces the list without notifying the adapter, so rows already bound keep their icon until
     * they are bound again.
     */
    fun setFavoriteIds(ids: List<String>) {
        favoriteIds = ids
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopItemViewHolder {
        val layout =
            LayoutInflater.from(parent.context).inflate(R.layout.shop_item, parent, false)
        return ShopItemViewHolder(layout)
    }

    override fun onBindViewHolder(holder: ShopItemViewHolder, position: Int) {
        // getItem returns null for positions whose page is not loaded yet, and such rows are left
        // unbound.
        getItem(position)?.let { item ->
            holder.bind(item)
        }
    }

    inner class ShopItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val image: ImageView = view.findViewById(R.id.shop_item_image_imageView)
        private val addFavourites: ImageView = view.findViewById(R.id.image_shop_catalog_add_favourites)
        private val name: TextView = view.findViewById(R.id.shop_item_name_textView)
        private val price: TextView = view.findViewById(R.id.shop_item_price_textView)
        private val discountPrice: TextView = view.findViewById(R.id.shop_item_discount_price_textView)
        private val podeli: TextView = view.findViewById(R.id.text_price_podeli_shop_catalog)
        private val avancardPercent: TextView = view.findViewById(R.id.text_avancard_percent)
        private val discountPercentAndNew: TextView = view.findViewById(R.id.discount_percent_item_textView)
        private val textNoReviews: TextView = view.findViewById(R.id.text_no_reviews_shop_catalog)
        private val textReviewsCount: TextView = view.findViewById(R.id.text_reviews_count_shop_catalog)
        private val textReviews: TextView = view.findViewById(R.id.text_reviews_shop_catalog)
        private val imageAvancardPoint: ImageView = view.findViewById(R.id.image_avancard_point_percent)
        private val imageReviews: ImageView = view.findViewById(R.id.image_reviews_shop_catalog)
        private val containerPodeli: ConstraintLayout = view.findViewById(R.id.container_podeli_shop_catalog)
        private val containerReviews: ConstraintLayout = view.findViewById(R.id.container_reviews_and_count_shop_catalog)
        private val containerOutOfStock: ConstraintLayout = view.findViewById(R.id.container_out_of_stock)

        fun bind(item: ShopCatalogItem) {
            // Visibility runs before the text setters, because the text helpers assume the same
            // discount rule to decide what to show.
            updateVisibility(item)
            price.text = getPriceText(item)
            discountPrice.text = getDiscountPriceText(item)

            Glide.with(itemView.context)
                .load(item.img)
                .placeholder(R.drawable.ic_media_placeholder)
                .into(image)

            name.text = item.name

            itemView.setOnClickListener {
                openProduct(item)
            }

            // In favourites mode the icon is always active and a tap passes false with the id;
            // out-of-stock overlay shows only when in_stock is exactly false, so null counts as in
            // stock.
            if (fromFavourites) {
                addFavourites.setImageResource(R.drawable.ic_shop_favourites_active)
                addFavourites.setOnClickListener {
                    addOrDeleteFavourites(false, item.id.toIntOrNull())
                }
                containerOutOfStock.visible(item.in_stock == false)
            }

            else {
                // The tap flips the icon at once and passes the membership as it was before the
                // tap; favoriteIds itself is not changed here, so it stays as last set through
                // setFavoriteIds. A non-numeric id reaches the callback as null through
                // toIntOrNull.
                addFavourites.setImageResource(if (!favoriteIds.contains(item.id)) R.drawable.ic_shop_favourites else R.drawable.ic_shop_favourites_active)
                addFavourites.setOnClickListener {
                    val isFavourite = favoriteIds.contains(item.id)
                    addFavourites.setImageResource(if (!isFavourite) R.drawable.ic_shop_favourites_active else R.drawable.ic_shop_favourites)
                    addOrDeleteFavourites(isFavourite, item.id.toIntOrNull())
                }
            }

            // A null price becomes the text "null" here, but updateVisibility has already hidden
            // its container in that case.
            podeli.text = item.podeli_price.toString()

            discountPercentAndNew.setBackgroundResource(if (item.is_new == true)
                R.drawable.bg_black_100_radius_4_top_left_bot_right else
                R.drawable.bg_red_main_radius_4_top_left_bot_right)

            // The new-product label is set only for new items; for others the percent text comes
            // from setSpanStyles, which skips new items so the two never overwrite each other.
            if (item.is_new == true)
                discountPercentAndNew.text = itemView.resources.getString(R.string.shop_new_product)

            // A rating of null or 0 counts as no reviews; a missing comments count shows as "(0)".
            if (item.product_rating != null && item.product_rating != 0f) {
                textNoReviews.visible(false)
                containerReviews.visible(true)

                textReviews.text = item.product_rating.toString()
                textReviewsCount.text = "(${item.comments_count ?: 0})"
                imageReviews.setImageResource(R.drawable.ic_reviews_star_shop)
            }

            else {
                textNoReviews.visible(true)
                containerReviews.visible(false)

                imageReviews.setImageResource(R.drawable.ic_reviews_star_shop_gray)
            }
        }

        private fun updateVisibility(item: ShopCatalogItem) {
            // A discount exists only when both prices are present and the discount price is
            // strictly lower, e.g. 1000 and 800, but not 1000 and 1000.
            val discount = item.discount_price != null && item.base_price != null && item.discount_price != null && item.discount_price!! < item.base_price!!

            containerPodeli.visibility = if (item.podeli_price != null) VISIBLE else GONE
            imageAvancardPoint.visibility = if (item.discount_avancard == true) VISIBLE else GONE
            avancardPercent.visibility = if (item.discount_avancard == true) VISIBLE else GONE
            discountPercentAndNew.visibility = if (discount || item.is_new == true) VISIBLE else GONE
            // Discount-price view is also shown for avancard items, though getDiscountPriceText
            // yields empty text when there is no real discount.
            discountPrice.visibility = if (discount || item.discount_avancard == true) VISIBLE else GONE

            // Overrides the lines above, so the avancard mark and percent appear only when
            // discount_avancard is true and there is a real discount.
            if (!discount) {
                imageAvancardPoint.visibility = GONE
                avancardPercent.visibility = GONE
            }
        }

        /**
         * Also sets the price color as a side effect. Either price null gives empty text; no
         * discount and no avancard shows the base price in black, e.g. "1000 ₽"; otherwise shows
         * the discount price, red for a real discount, black for avancard items.
         */
        private fun getPriceText(item: ShopCatalogItem): String {
            val basePrice = item.base_price
            val discountPrice = item.discount_price

            val discount = basePrice != null && discountPrice != null && discountPrice < basePrice

            return when {
                basePrice == null || discountPrice == null -> ""
                !discount && item.discount_avancard != true -> {
                    price.setTextColor(ContextCompat.getColor(itemView.context, R.color.black_100))
                    "$basePrice ₽"
                }
                else -> {
                    price.setTextColor(ContextCompat.getColor(itemView.context, if (item.discount_avancard == true) R.color.black_100 else R.color.red_main))
                    "$discountPrice ₽"
                }
            }
        }

        /**
         * Returns the struck-through base price only for a real discount, and on that path also
         * fills both percent labels through setSpanStyles; otherwise returns an empty string.
         */
        private fun getDiscountPriceText(item: ShopCatalogItem): SpannableString {
            val basePrice = item.base_price
            val discountPrice = item.discount_price

            val discount = basePrice != null && discountPrice != null && discountPrice < basePrice

            return when {
                discount -> {
                    val spannableString = SpannableString("${item.base_price} ₽")
                    // The non-null assertions hold because discount is true only when both prices
                    // were non-null.
                    val discountPercentage = calculateDiscountPercentage(basePrice!!, discountPrice!!)
                    setSpanStyles(item, spannableString, discountPercentage)
                    spannableString
                }
                else -> SpannableString("")
            }
        }

        /**
         * Integer math truncates: 1000 and 750 give 250*100/1000 = 25, while 999 and 500 give
         * 49900/999 = 49. Callers reach this only when discountPrice is below basePrice.
         */
        private fun calculateDiscountPercentage(basePrice: Int, discountPrice: Int): Int {
            return (basePrice - discountPrice)*100/basePrice
        }

        private fun setSpanStyles(item: ShopCatalogItem, spannableString: SpannableString, discountPercentage: Int) {
            // Span end is the length of the same "${base_price} ₽" string the SpannableString was
            // built from, so the span covers the whole text.
            spannableString.setSpan(
                StrikethroughSpan(),
                0,
                "${item.base_price} ₽".length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#686868")),
                0,
                "${item.base_price} ₽".length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // The avancard percent is always written here, but updateVisibility shows it only for
            // avancard items with a real discount.
            avancardPercent.text = "-$discountPercentage%"

            if (item.is_new != true)
                discountPercentAndNew.text = "-$discountPercentage%"
        }
    }
}
