/*
 * Shows shop catalog items as rows with an image, a name and a price line that marks discounts.
 * onCreateViewHolder inflates the row, and ShopItemViewHolder looks up its views once.
 * onBindViewHolder hands the item at that position to bind, which fills the text, the percent
 * badges and the price spans. setItems swaps the whole list and redraws every row, and tapping a
 * row passes the item's id to openProduct.
 */
package ru.zalvilor.app.ui.shop.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import kotlin.math.roundToInt

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.shop.ShopCatalogItem

/**
 * list is public and mutable, and replacing it without setItems leaves the shown rows unchanged
 * until the adapter is notified.
 */
class SearchAdapter(
    var list: ArrayList<ShopCatalogItem>,
    val openProduct: (String) -> Unit
) : RecyclerView.Adapter<SearchAdapter.ShopItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchAdapter.ShopItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.shop_item, parent, false)
        return ShopItemViewHolder(view)
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ShopItemViewHolder, position: Int) {
        holder.bind(list[position])
    }

    inner class ShopItemViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val image = view.findViewById<ImageView>(R.id.shop_item_image_imageView)
        val name = view.findViewById<TextView>(R.id.shop_item_name_textView)
        val price = view.findViewById<TextView>(R.id.shop_item_price_textView)
        private val discountPercent = view.findViewById<TextView>(R.id.discount_percent_item_textView)
        private val avancardPercent = view.findViewById<TextView>(R.id.text_avancard_percent)
        private val imageAvancard = view.findViewById<ImageView>(R.id.image_avancard_point_percent)

        /**
         * Rows are reused, so every branch sets the visibility of all three badge views; otherwise
         * a badge left from an earlier item could stay visible.
         */
        fun bind(item: ShopCatalogItem) {
            Glide.with(itemView)
                .load(item.img)
                .placeholder(R.drawable.ic_media_placeholder)
                .into(image)
            name.text = item.name
            // Both prices must be non-null, since the !! casts throw otherwise. Equal prices, or a
            // discount price above the base price, take the plain branch.
            if(item.discount_price!! < item.base_price!!) {
                // These lengths are the span offsets. For 900 and 1200: "900 ₽" gives discountPriceLength = 5
                // and "1200 ₽" gives basePriceLength = 6. The text "900 ₽ 1200 ₽" is 12 long, so the base
                // price spans 6 to 12.
                val basePriceLength = "${item.base_price} ₽".length
                val discountPriceLength = "${item.discount_price} ₽".length
                // Discounted price first, then the struck-through base price
                val priceText = SpannableString("${item.discount_price} ₽ ${item.base_price} ₽")
                // Only an explicit true counts here, so false or null both fall through to the
                // regular discount badge.
                if(item.discount_avancard == true) {
                    try {
                        avancardPercent.visibility = VISIBLE
                        imageAvancard.visibility = VISIBLE
                        discountPercent.visibility = GONE
                        // The percent is the share taken off the base price, rounded. A base of
                        // 1200 and a discount of 900 give 300 * 100 / 1200 = 25, shown as "-25%".
                        avancardPercent.text = "-" + ((item.base_price.toDouble() - item.discount_price) * 100 / item.base_price).roundToInt() + "%"
                    } catch (e: Exception) {
                        avancardPercent.visibility = GONE
                        imageAvancard.visibility = GONE
                    }
                } else {
                    avancardPercent.visibility = GONE
                    imageAvancard.visibility = GONE
                    try {
                        discountPercent.visibility = VISIBLE
                        // Uses the same formula as the card badge but without the minus sign, so
                        // 1200 and 900 show "25%".
                        discountPercent.text = "${((item.base_price.toDouble() - item.discount_price) * 100 / item.base_price).roundToInt()}%"
                    } catch (e: Exception) {
                        discountPercent.visibility = GONE
                    }
                    // Red is applied only in this branch, so with the card discount the discounted
                    // price keeps its default color.
                    priceText.setSpan(ForegroundColorSpan(Color.RED), 0, discountPriceLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                priceText.setSpan(RelativeSizeSpan(1.1f), 0, discountPriceLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The +1 skips the space between the two prices, so the strike covers exactly the
                // base price and its ruble sign.
                priceText.setSpan(
                    StrikethroughSpan(),
                    discountPriceLength + 1,
                    basePriceLength + discountPriceLength + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                priceText.setSpan(
                    ForegroundColorSpan(Color.parseColor("#666666")),
                    discountPriceLength + 1,
                    basePriceLength + discountPriceLength + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                price.text = priceText
            } else {
                discountPercent.visibility = GONE
                avancardPercent.visibility = GONE
                imageAvancard.visibility = GONE
                price.text = "${item.base_price} ₽"
            }

            // The listener is set on each bind, so a reused row opens the id of the item it now
            // shows.
            itemView.setOnClickListener {
                openProduct(item.id)
            }
        }
    }

    /**
     * Stores the given list reference, and notifyDataSetChanged rebinds every row, however few
     * items changed.
     */
    fun setItems(items: ArrayList<ShopCatalogItem>) {
        list = items
        notifyDataSetChanged()
    }
}
