/*
 * Binds paged shop catalogue items to list cards: onCreateViewHolder inflates a card,
 * onBindViewHolder hands the item to its holder, and bind fills in the image, name, new badge and
 * price. When the discount price is lower than the base price, the card gets a percent badge and a
 * two-part price line; otherwise it shows the plain base price. DIFF_CALLBACK matches rows by id,
 * and a tap passes the item id to openProduct.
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
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.shop.ShopCatalogItem

class ShopItemAdapter(val openProduct : (id : String) -> Unit) : PagedListAdapter<ShopCatalogItem, ShopItemAdapter.ShopItemViewHolder>(DIFF_CALLBACK) {



    /**
     * Inner, so each card's click handler can reach the adapter's openProduct.
     */
    inner class ShopItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val image = view.findViewById<ImageView>(R.id.shop_item_image_imageView)
        val name = view.findViewById<TextView>(R.id.shop_item_name_textView)
        val price = view.findViewById<TextView>(R.id.shop_item_price_textView)
        val new = view.findViewById<TextView>(R.id.is_new_item_textView)
        val discount_percent = view.findViewById<TextView>(R.id.discount_percent_item_textView)

        fun bind(item: ShopCatalogItem) {

            Glide.with(itemView).load("https://shop.example"+item.img).placeholder(R.drawable.ic_media_placeholder).into(image)

            // Both visibilities are set because holders are reused, and a null is_new hides the
            // badge.
            if (item.is_new == true) new.visibility = View.VISIBLE else new.visibility = View.GONE

            name.text = item.name

            if (item.discount_price != null && item.base_price != null && item.discount_price < item.base_price) {

                try{
                    discount_percent.visibility = View.VISIBLE
                    // Rounded share of the base price taken off: base 1000 with discount 750 gives
                    // 250*100/1000 = 25.0, shown as 25%.
                    discount_percent.text = "${Math.round(((item.base_price.toDouble()-item.discount_price.toDouble())*100) / item.base_price.toDouble())}%"
                }catch (e : java.lang.Exception){
                    discount_percent.visibility = View.GONE
                }

                val oldPrice = "${item.base_price} ₽"
                val newPrice = "${item.discount_price} ₽"

                // New and old prices are joined by one space, so "750 ₽ 1000 ₽" has the red,
                // enlarged new price at 0..5 and the struck-through old price from 6 to the end;
                // the span offsets below derive these positions from newPrice.length.
                val spannableString = SpannableString(newPrice+" "+oldPrice)

                spannableString.setSpan(ForegroundColorSpan(Color.RED), 0,newPrice.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(RelativeSizeSpan(1.1f), 0,newPrice.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(StrikethroughSpan(), newPrice.length+1, newPrice.length+oldPrice.length+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                price.text = spannableString
            }
            else{
                discount_percent.visibility = View.GONE
                price.text = "${item.base_price} ₽"
            }

            // Set on every bind so a reused card opens the item it now shows.
            itemView.setOnClickListener { openProduct(item.id) }
        }

    }

    companion object {
        internal val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ShopCatalogItem>() {
            override fun areItemsTheSame(oldItem: ShopCatalogItem, newItem: ShopCatalogItem): Boolean {
                // Same id means the same row, even if its fields changed.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: ShopCatalogItem, newItem: ShopCatalogItem): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.shop_item, parent, false)
        return ShopItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ShopItemViewHolder, position: Int) {
        // getItem yields null for a position whose page is not loaded yet, and !! turns that into
        // an exception.
        holder.bind(getItem(position)!!)
    }
}
