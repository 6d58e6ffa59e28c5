/*
 * Binds each OrderDetailsBasket entry to a row with picture, shortened title, size, quantity,
 * article and price, falling back to a placeholder drawable when no picture is set. A missing
 * size, quantity, article or price shows its label with an empty value instead of the text null.
 * Views are looked up on every bind rather than cached in the holder.
 */
package ru.zalvilor.app.ui.profile_new.orders.tabs.attributes.adapter

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.order.OrderDetailsBasket

class OrderBasketAdapter(val items: List<OrderDetailsBasket>) :
    RecyclerView.Adapter<OrderBasketAdapter.OrderBasketViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderBasketViewHolder {
        val activeAttributesItemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.order_info_basket_item, parent, false)
        return OrderBasketViewHolder(activeAttributesItemView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: OrderBasketViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class OrderBasketViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: OrderDetailsBasket) {
            Glide.with(itemView.context).load(item.picture ?: R.drawable.no_image)
                .into(itemView.findViewById<ImageView>(R.id.image_basket_order_info))
            // The article suffix is cut off the title
            var name = ""
            // Only text before the first occurrence is kept, including any trailing space: "Кеды
            // арт. 42" becomes "Кеды ". A name without the marker is used unchanged.
            if (item.name.contains("арт."))
                name = item.name.substring(0, item.name.indexOf("арт."))
            else name = item.name

            itemView.findViewById<TextView>(R.id.text_title_order_info).text = name

            itemView.findViewById<TextView>(R.id.text_size_order_info).text =
                "Размер: ${item.size ?: ""}"

            itemView.findViewById<TextView>(R.id.text_quantity_order_info).text =
                "Кол-во: ${item.quantity ?: ""}"

            itemView.findViewById<TextView>(R.id.text_article_number_order_info).text =
                "Арт: ${item.article ?: ""}"

            val spannableString = SpannableString(
                StringBuilder()
                    .append("Цена: ")
                    .append(item.price ?: "")
                    .append(" ₽")
                    .toString()
            )
            // Offset 6 is the length of the "Цена: " prefix, so only the price and ruble sign are
            // bold; for price 1200 the string is 12 characters long and the span covers indices 6
            // to 12.
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                6, spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            itemView.findViewById<TextView>(R.id.text_price_order_info).text = spannableString
        }
    }

}
