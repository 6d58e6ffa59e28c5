/*
 * Fills a RecyclerView with at most ten shop items, each row showing an image, name, price,
 * crossed-out old price with a discount percent, a split-payment price, a rating and a favourite
 * heart. setItems replaces the list and redraws every row, while setFavoriteIds only swaps the id
 * list, which takes effect on the next bind. bind runs updateVisibility first, then getPriceText
 * and getDiscountPriceText. These two also set colours and badge texts as side effects, through
 * setSpanStyles. Row taps go to clickListener and heart taps go to addOrDeleteFavourites.
 */
package ru.zalvilor.app.ui.main_page.adapters

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.shop.ShopItem
import ru.zalvilor.app.extensions.visible

class ShopItemsAdapter(
    private val clickListener: (item: ShopItem) -> Unit,
    val addOrDeleteFavourites: (isFavourite: Boolean, productId: Int?) -> Unit,
) : RecyclerView.Adapter<ShopItemsAdapter.ShopItemsViewHolder>() {

    private val shopItemsList: MutableList<ShopItem> = mutableListOf()
    /**
     * Holds ids as strings and matches them against product_id. A heart tap does not change this
     * list, so it stays as the last setFavoriteIds call left it.
     */
    private var listFavouritesId: List<String> = emptyList()

    fun setItems(items: List<ShopItem>) {
        shopItemsList.clear()
        // Only the first ten items are kept. A shorter list is kept whole, and an empty one clears
        // the rows.
        shopItemsList.addAll(items.take(10))
        notifyDataSetChanged()
    }

    fun setFavoriteIds(ids: List<String>) {
        // Nothing is notified here, so rows already on screen keep their old heart icons until
        // they are bound again.
        listFavouritesId = ids
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopItemsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_list_shop, parent, false)
        return ShopItemsViewHolder(view)
    }

    override fun getItemCount(): Int = shopItemsList.size

    override fun onBindViewHolder(holder: ShopItemsViewHolder, position: Int) {
        holder.bind(shopItemsList[position])
    }

    inner class ShopItemsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: ShopItem) {
            // Shows or hides views from the discount state before their texts are filled in below.
            updateVisibility(item)

            // Also sets the price colour, and the badge and avancard percent texts, when there is
            // a discount.
            itemView.findViewById<TextView>(R.id.item_price).text = getPriceText(item)
            itemView.findViewById<TextView>(R.id.item_discount_price).text = getDiscountPriceText(item)

            Glide.with(itemView.context)
                .load(item.photo)
                .apply(RequestOptions().centerInside())
                .thumbnail(0.1f)
                .into(itemView.findViewById<ImageView>(R.id.item_image))

            itemView.findViewById<TextView>(R.id.item_name).text = item.name

            itemView.setOnClickListener { clickListener(item) }

            itemView.findViewById<TextView>(R.id.text_price_podeli_recomented).text =
                item.podeli_price.toString()

            // Both branches set the background on every bind because recycled views keep whatever
            // an earlier item left on them.
            itemView.findViewById<TextView>(R.id.discount_percent_item_text)
                .setBackgroundResource(if (item.status.newProduct == true) R.drawable.bg_black_100_radius_4_top_left_bot_right else R.drawable.bg_red_main_radius_4_top_left_bot_right)
            // A new product's badge text is the string resource. Otherwise setSpanStyles has
            // already written "-N%" there.
            if (item.status.newProduct == true) {
                itemView.findViewById<TextView>(R.id.discount_percent_item_text)
                    .text = itemView.resources.getString(R.string.shop_new_product)
            }

            itemView.findViewById<ImageView>(R.id.image_shop_add_favourites)
                .setImageResource(if (listFavouritesId.contains(item.product_id)) R.drawable.ic_shop_favourites_active else R.drawable.ic_shop_favourites)

            itemView.findViewById<ImageView>(R.id.image_shop_add_favourites).setOnClickListener {
                // Reads the state at tap time, flips the icon at once and passes the old state.
                // For example, an id already in the list gives true, and the icon turns inactive.
                val isFavourite = listFavouritesId.contains(item.product_id)
                itemView.findViewById<ImageView>(R.id.image_shop_add_favourites).setImageResource(if (!isFavourite) R.drawable.ic_shop_favourites_active else R.drawable.ic_shop_favourites)
                addOrDeleteFavourites(isFavourite, item.product_id.toIntOrNull())
            }

            when {
                // A rating of exactly 0.0 counts as no reviews, like null. When there is a rating,
                // a null comments_count shows as "(0)".
                item.product_rating != null && item.product_rating != 0.0f -> {
                    itemView.findViewById<TextView>(R.id.text_no_reviews_item_list_shop)
                        .visible(false)
                    itemView.findViewById<ConstraintLayout>(R.id.container_reviews_and_count_item_list_shop)
                        .visible(true)
                    itemView.findViewById<TextView>(R.id.text_reviews_item_list_shop).text =
                        "${item.product_rating}"
                    itemView.findViewById<TextView>(R.id.text_reviews_count_item_list_shop).text =
                        "(${item.comments_count ?: 0})"
                    itemView.findViewById<ImageView>(R.id.image_reviews_item_list_shop)
                        .setImageResource(R.drawable.ic_reviews_star_shop)

                }
                else -> {
                    // Every branch sets every related view so that a recycled row keeps no state
                    // from the previous item.
                    itemView.findViewById<TextView>(R.id.text_no_reviews_item_list_shop)
                        .visible(true)
                    itemView.findViewById<ConstraintLayout>(R.id.container_reviews_and_count_item_list_shop)
                        .visible(false)
                    itemView.findViewById<ImageView>(R.id.image_reviews_item_list_shop)
                        .setImageResource(R.drawable.ic_reviews_star_shop_gray)
                }
            }
        }

        private fun updateVisibility(item: ShopItem) {
            val discountPrice = item.discount_price
            val price = item.price

            // True only when both strings parse as whole numbers and the discount is lower. For
            // example, "900" and "1000" give true, "1000" and "1000" give false, and "9.5" fails
            // to parse, so false.
            val hasDiscount = !discountPrice.isNullOrEmpty() && !price.isNullOrEmpty() &&
                discountPrice.toIntOrNull()?.let { d -> price.toIntOrNull()?.let { p -> d < p } } == true

            // The split-payment block depends only on podeli_price being non-null, not on the
            // discount.
            itemView.findViewById<ConstraintLayout>(R.id.container_podeli_recomented)
                .visibility = if (item.podeli_price != null) View.VISIBLE else View.GONE

            itemView.findViewById<ImageView>(R.id.image_avancard_point_percent_recomented)
                .visibility = if (item.discount_avancard == true) View.VISIBLE else View.GONE

            itemView.findViewById<TextView>(R.id.text_avancard_percent_recomented)
                .visibility = if (item.discount_avancard == true) View.VISIBLE else View.GONE

            itemView.findViewById<TextView>(R.id.discount_percent_item_text)
                .visibility = if (hasDiscount || item.status.newProduct == true) View.VISIBLE else View.GONE

            // Also shown for avancard items without a real discount. In that case
            // getDiscountPriceText leaves its text empty.
            itemView.findViewById<TextView>(R.id.item_discount_price)
                .visibility = if (hasDiscount || item.discount_avancard == true) View.VISIBLE else View.GONE

            // Overrides the visibility set above: avancard icon and percent appear only alongside
            // a real discount, even when discount_avancard is true.
            if (!hasDiscount) {
                itemView.findViewById<ImageView>(R.id.image_avancard_point_percent_recomented).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.text_avancard_percent_recomented).visibility = View.GONE
            }
        }

        private fun getPriceText(item: ShopItem): String {
            val price = item.price?.toIntOrNull()
            val discountPrice = item.discount_price?.toIntOrNull()
            val hasDiscount = discountPrice != null && price != null && discountPrice < price

            // Returns an empty price when either value fails to parse, leaving the text colour
            // from an earlier bind.
            return if (discountPrice != null && price != null) {
                // For avancard items this shows discount_price in black even when it is not lower
                // than price. A real non-avancard discount shows in red.
                if (hasDiscount || item.discount_avancard == true) {
                    val colorRes = if (item.discount_avancard == true) R.color.black_100 else R.color.red_main
                    itemView.findViewById<TextView>(R.id.item_price).setTextColor(
                        ContextCompat.getColor(itemView.context, colorRes)
                    )
                    "$discountPrice ₽"
                } else {
                    itemView.findViewById<TextView>(R.id.item_price).setTextColor(
                        ContextCompat.getColor(itemView.context, R.color.black_100)
                    )
                    "$price ₽"
                }
            } else {
                ""
            }
        }

        private fun getDiscountPriceText(item: ShopItem): SpannableString {
            val price = item.price?.toIntOrNull()
            val discountPrice = item.discount_price?.toIntOrNull()

            // For example, price "1000" and discount "750" give "1000 ₽" struck through in grey,
            // and badges reading "-25%".
            return if (price != null && discountPrice != null && discountPrice < price) {
                val fullText = "${item.price} ₽"
                val spannable = SpannableString(fullText)
                val discountPercentage = calculateDiscountPercentage(price, discountPrice)
                setSpanStyles(item, spannable, discountPercentage)
                spannable
            } else {
                // An empty span leaves the old-price view blank. updateVisibility hides it unless
                // the item is avancard.
                SpannableString("")
            }
        }

        /**
         * Integer division truncates. For example, 1000 and 667 give 33300 / 1000 = 33.
         */
        private fun calculateDiscountPercentage(price: Int, discountPrice: Int): Int =
            ((price - discountPrice) * 100) / price

        private fun setSpanStyles(item: ShopItem, spannableString: SpannableString, discountPercentage: Int) {
            // Rebuilt from the same template as fullText, so both spans cover the whole string.
            val fullLength = "${item.price} ₽".length

            spannableString.setSpan(StrikethroughSpan(), 0, fullLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#686868")), 0, fullLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            itemView.findViewById<TextView>(R.id.text_avancard_percent_recomented).text = "-${discountPercentage}%"

            // Skipped for new products so that the "new" text set in bind is not overwritten. bind
            // sets that text later either way.
            if (item.status.newProduct != true) {
                itemView.findViewById<TextView>(R.id.discount_percent_item_text).text = "-${discountPercentage}%"
            }
        }
    }
}
