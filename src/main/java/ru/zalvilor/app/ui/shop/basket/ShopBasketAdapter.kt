/*
 * Binds a list of basket entries to RecyclerView rows, showing for each the name, article, size,
 * prices, remaining stock, bonuses, print text and a nested grid of marks. The host pushes data in
 * through setListBasketItem, which replaces the whole list and redraws every row. Plus and minus
 * taps go through the holder's private updateNamingItem, which computes the new quantity and
 * passes it, with the parsed stock limit, to the constructor callback of the same name; removals
 * go to removeNamingProduct. Each row derives two totals: price times quantity as the current
 * total, and price plus discount_price times quantity as the pre-discount total.
 */
package ru.zalvilor.app.ui.shop.basket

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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.domain.analytics.EventAddItemBasketClicked
import ru.zalvilor.app.domain.shop.basket.BasketItem
import ru.zalvilor.app.extensions.formatNumberWithSpace
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.ui.shop.basket.adapter.ShopBasketMarkAdapter

/**
 * The first callback receives id, new quantity, available limit and the item; the second receives
 * the item to remove.
 */
class ShopBasketAdapter(
    val updateNamingItem: (Int, Int, Int, BasketItem) -> Unit,
    val removeNamingProduct: (BasketItem) -> Unit
) : RecyclerView.Adapter<ShopBasketAdapter.ShopBasketViewHolder>() {

    private var listItem = emptyList<BasketItem>()
    /**
     * Replaced together with listItem on every setListBasketItem call.
     */
    var listRemoveItemId = emptyList<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopBasketViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.shop_basket_item, parent, false)
        return ShopBasketViewHolder(view)
    }

    override fun onBindViewHolder(holder: ShopBasketViewHolder, position: Int) {
        val item = listItem[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int {
        return listItem.size
    }

    /**
     * Both lists are swapped by reference, and since no diff is computed, notifyDataSetChanged
     * rebinds every row.
     */
    fun setListBasketItem(list: List<BasketItem>, removeListId: List<Int>) {
        listItem = list
        listRemoveItemId = removeListId
        notifyDataSetChanged()
    }

    /**
     * id is an adapter position, not BasketItem.id, so removeItem(0) passes the first row's item;
     * a position outside the list throws IndexOutOfBoundsException.
     */
    fun removeItem(id: Int) {
        removeNamingProduct(listItem[id])
    }

    /**
     * Declared inner so the holder can reach the outer adapter's callbacks.
     */
    inner class ShopBasketViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.shop_basket_image_imageView)
        val title: TextView = view.findViewById(R.id.shop_basket_title_textView)
        val article: TextView = view.findViewById(R.id.shop_basket_article_textView)
        val size: TextView = view.findViewById(R.id.shop_basket_item_size_textView)
        val discountPrice: TextView = view.findViewById(R.id.shop_basket_item_discount_price_textView)
        val price: TextView = view.findViewById(R.id.shop_basket_item_price_textView)
        val count: TextView = view.findViewById(R.id.shop_basket_count_textView)
        val countPlus: ImageView = view.findViewById(R.id.shop_basket_plus_count_imageView)
        val countMinus: ImageView = view.findViewById(R.id.shop_basket_minus_count_imageView)
        val remainedcount: TextView = view.findViewById(R.id.count_textView)

        val saleProduct: ConstraintLayout = view.findViewById(R.id.container_sale_basket_item)
        val itemBonuses: ConstraintLayout = view.findViewById(R.id.container_basket_item_bonuses)
        val textItemBonuses: TextView = view.findViewById(R.id.text_basket_item_bonuses)

        val printName: TextView = view.findViewById(R.id.print_name_textView)
        val printNumber: TextView = view.findViewById(R.id.print_number_textView)

        val marks: RecyclerView = view.findViewById(R.id.marks_rv)

        fun bind(item: BasketItem) {
            // Runs first so a recycled row does not keep the print lines, sale badge or bonus
            // block of the item it showed before.
            updateVisibility(item)

            // When cart_properties is null these texts keep old values, but updateVisibility has
            // already hidden both views.
            item.cart_properties?.apply {
                printName.text =
                    if (this.custom_print_name.isNullOrEmpty()) "" else "Ваше имя на джерси: ${this.custom_print_name}"
                printNumber.text =
                    if (this.custom_print_number.isNullOrEmpty()) "" else "Ваш номер в команде: ${this.custom_print_number}"
            }
            // Chevrons come before marks in a two-column grid; setting the adapter to null in the
            // else branch clears marks left on a recycled row.
            if (item.custom != null){
                marks.layoutManager = GridLayoutManager(itemView.context,2)
                marks.adapter =
                    ShopBasketMarkAdapter(item.custom.chevrons.orEmpty() + item.custom.marks.orEmpty())
            } else {
                marks.adapter = null
            }
            // A missing or empty size or article is shown as a dash after the label.
            val sizeValue = item.properties.SIZE.display_value
            val isSize = !sizeValue.isNullOrEmpty()

            val articleValue = item.properties.ARTNUMBER.display_value
            val isArticle = !articleValue.isNullOrEmpty()
            title.text = item.name
            article.text = "Артикул: ${if (isArticle) articleValue else " -"}"
            size.text = "Размер: ${if (isSize) sizeValue else " -"}"
            price.text = getPriceText(item)
            discountPrice.text = getDiscountPriceText(item)
            count.text = item.quantity.toString()
            // When available parses as Int, the remainder is available minus quantity, so "5" with
            // quantity 2 shows 3; otherwise the raw available string is shown.
            remainedcount.text = "Осталось: ${item.available.toIntOrNull()?.minus(item.quantity) ?: item.available}"

            Glide.with(itemView)
                .load(item.image)
                .placeholder(R.drawable.ic_media_placeholder)
                .into(image)

            // The bonus container is hidden by updateVisibility whenever cashback_bonus is null.
            textItemBonuses.text = "+ ${item.cashback_bonus?.toString()}"

            countPlus.setOnClickListener {
                if (item.cart_properties == null) {
                    updateNamingItem(item, true)
                } else {
                    updateNamingItem(item, true)
                }
                Analytics.sendEvent(EventAddItemBasketClicked())
            }

            // With cart_properties set, a minus tap at quantity 1 removes the item instead of
            // sending 0; without cart_properties the callback can receive 0.
            countMinus.setOnClickListener {
                if (item.cart_properties == null) {
                    updateNamingItem(item, false)
                } else {
                    if (item.quantity - 1 != 0) {
                        updateNamingItem(item, false)
                    } else {
                        removeNamingProduct(item)
                    }
                }
            }
        }

        private fun updateNamingItem(item: BasketItem, add: Boolean) {
            // The callback receives the id, the new quantity (current plus or minus one),
            // available parsed as Int, and the item itself. An available that is not an integer
            // sets no limit here; the server still refuses a count above the stock.
            val available = item.available.toIntOrNull() ?: Int.MAX_VALUE
            // The qualifier is needed because the bare name would resolve to this private
            // function; quantity 3 with add false sends 2.
            this@ShopBasketAdapter.updateNamingItem(
                item.id,
                if (add) item.quantity + 1 else item.quantity - 1,
                available,
                item
            )
        }

        private fun updateVisibility(item: BasketItem) {
            printName.visible(item.cart_properties != null)
            printNumber.visible(item.cart_properties != null)
            saleProduct.visible(item.is_sale == true)
            itemBonuses.visible(item.cashback_bonus != null)
        }

        /**
         * Example: price 800, discount_price 200, quantity 2 gives a pre-discount total of 2000
         * and a current total of 1600; since 1600 < 2000 the text shows 1600 in red_main. When
         * discount_avancard is true the text is red even without a discount. A null price yields
         * an empty string. The text color is set here as a side effect.
         */
        private fun getPriceText(item: BasketItem): String {
            val baseTotalPrice = ((item.price ?: 0) + (item.discount_price ?: 0)) * item.quantity
            val discountTotalPrice =
                (item.price)?.let { 0 + it * item.quantity }

            val priceText: String = if (discountTotalPrice != null && baseTotalPrice != 0) {
                if (discountTotalPrice < baseTotalPrice || item.discount_avancard == true) {
                    price.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.red_main
                        )
                    )
                    "${formatNumberWithSpace(discountTotalPrice)} ₽"
                } else {
                    price.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.black_100
                        )
                    )
                    "${formatNumberWithSpace(baseTotalPrice)} ₽"
                }
            } else {
                ""
            }
            return priceText
        }

        /**
         * Uses the same two totals as getPriceText; in its example, the returned text is the 2000
         * total, struck through and greyed. Without a lower current total the result is empty, so
         * only discounted rows show a second price.
         */
        private fun getDiscountPriceText(item: BasketItem): SpannableString {
            val baseTotalPrice = ((item.price ?: 0) + (item.discount_price ?: 0)) * item.quantity
            val discountTotalPrice =
                (item.price)?.let { 0 + it * item.quantity }

            val priceText: SpannableString = if (baseTotalPrice != 0 && discountTotalPrice != null && discountTotalPrice < baseTotalPrice) {
                val discountSpannableString = SpannableString("${formatNumberWithSpace(baseTotalPrice)} ₽")
                calculateDiscountPercentage(baseTotalPrice, discountTotalPrice)
                setSpanStyles(("${formatNumberWithSpace(baseTotalPrice)} ₽").length, discountSpannableString)
                discountSpannableString
            } else {
                SpannableString("")
            }
            return priceText
        }

        /**
         * Integer division truncates, so (2000 - 1600) * 100 / 2000 gives 20; the only caller
         * passes a nonzero basePrice.
         */
        private fun calculateDiscountPercentage(basePrice: Int, discountPrice: Int): Int {
            return ((basePrice - discountPrice) * 100) / basePrice
        }

        /**
         * Both spans cover the whole string from 0 to basePriceLength, and exclusive-exclusive
         * flags keep them from spreading to text inserted at either edge.
         */
        private fun setSpanStyles(basePriceLength: Int, spannableString: SpannableString) {
            spannableString.setSpan(StrikethroughSpan(), 0, basePriceLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#D7D8DC")),
                0,
                basePriceLength,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
}
