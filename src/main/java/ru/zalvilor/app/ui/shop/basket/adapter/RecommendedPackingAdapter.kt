/*
 * Shows recommended packing options as RecyclerView rows inflated from item_recommended_packing,
 * one per entry in items, and passes taps to clickItem. The adapter only maps positions to items.
 * The view holder fills each row with a price label, a photo loaded by Glide and the size text.
 * When a lower discount price is present, the price label becomes one spanned string holding both
 * prices.
 */
package ru.zalvilor.app.ui.shop.basket.adapter

import android.graphics.Color
import android.text.Spanned
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.shop.basket.RecommendedPackingItem

/**
 * items is read by position on every bind, so it must not change unless the adapter is notified.
 */
class RecommendedPackingAdapter(
    val items: List<RecommendedPackingItem>,
    val clickItem: (RecommendedPackingItem) -> Unit
) : RecyclerView.Adapter<RecommendedPackingAdapter.RecommendedPackingViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendedPackingViewHolder =
        RecommendedPackingViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_recommended_packing,
                parent,
                false
            )
        )

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecommendedPackingViewHolder, position: Int) {
        holder.onBind(items[position])
    }

    inner class RecommendedPackingViewHolder(view: View) : RecyclerView.ViewHolder(view) {


        fun onBind(item: RecommendedPackingItem) {

            item.apply {
                // The two-price label is used only when both prices are non-null and non-empty and
                // the discount, parsed as an integer, is strictly lower than the price; an equal
                // or higher discount falls through to the plain label.
                if (discount_price != null && price != null && discount_price.isNotEmpty() && price?.isNotEmpty() == true && discount_price.toInt() < price!!.toInt()) {
                    // Both lengths include the " ₽" suffix so the spans also cover the currency
                    // sign; for price "500" and discount_price "400" each length is 5.
                    val oldPriceLength = "$price ₽".length
                    val newPriceLength = "$discount_price ₽".length
                    val spanStr = SpannableString("$discount_price ₽ $price ₽")
                    // With that example the text is "400 ₽ 500 ₽": the new price is enlarged over
                    // 0..5, the space at index 5 is left unstyled, and the old price is struck
                    // through and recoloured over 6..11.
                    spanStr.setSpan(RelativeSizeSpan(1.1f), 0, newPriceLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spanStr.setSpan(
                        StrikethroughSpan(), newPriceLength + 1,
                        newPriceLength + oldPriceLength + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spanStr.setSpan(
                        ForegroundColorSpan(Color.parseColor("#1A1A1A")), newPriceLength + 1,
                        newPriceLength + oldPriceLength+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    itemView.findViewById<TextView>(R.id.item_price_recommended_packing).text = spanStr
                } else {
                    // Without a usable discount only price is shown, followed directly by the sign
                    // with no space.
                    itemView.findViewById<TextView>(R.id.item_price_recommended_packing).text =
                        price + "₽"
                }

                Glide.with(itemView.context).load(item.photo)
                    .into(itemView.findViewById<ImageView>(R.id.item_image_recommended_packing))
                // A null size becomes an empty string, so a recycled row does not keep the
                // previous item's text.
                itemView.findViewById<TextView>(R.id.item_name_recommended_packing).text = size?:""
                // The listener is set again on every bind, so a recycled row reports the item it
                // currently shows.
                itemView.findViewById<ConstraintLayout>(R.id.contaoner_recommender_packing)
                    .setOnClickListener {
                        clickItem.invoke(item)
                    }


            }
        }
    }
}
