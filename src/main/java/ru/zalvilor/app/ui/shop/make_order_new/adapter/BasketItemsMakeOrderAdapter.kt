/*
 * Shows the basket's items as rows of an order screen, each with a product image loaded through
 * Glide and a price in rubles. The caller hands the whole list to setItemsBasket, which swaps it
 * in and redraws every row; RecyclerView then inflates each row from basket_item_make_order and
 * binds it by position.
 */
package ru.zalvilor.app.ui.shop.make_order_new.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.bumptech.glide.Glide

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.shop.basket.BasketItem

class BasketItemsMakeOrderAdapter :
    RecyclerView.Adapter<BasketItemsMakeOrderAdapter.BasketItemsMakeOrderViewHolder>() {
    private var items = emptyList<BasketItem>()

    /**
     * Keeps the given list reference as is and signals a full data change, so every visible row is
     * rebound and no per-item change is computed.
     */
    fun setItemsBasket(listItem: List<BasketItem>) {
        items = listItem
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BasketItemsMakeOrderViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.basket_item_make_order, parent, false)
        return BasketItemsMakeOrderViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BasketItemsMakeOrderViewHolder, position: Int) {
        holder.onBind(items[position])
    }

    inner class BasketItemsMakeOrderViewHolder(view: View) : ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.image_basket_item_make_order)
        val price: TextView = view.findViewById(R.id.text_price_basket_item_make_order)

        fun onBind(item: BasketItem){
            // A null price is shown as "0 ₽".
            price.text = "${item.price ?: 0} ₽"
            // Glide is tied to the row view, so the load follows that view's lifecycle; the
            // placeholder is shown until the image arrives, and it replaces whatever image a
            // recycled row showed before.
            Glide.with(itemView)
                .load(item.image)
                .placeholder(R.drawable.ic_media_placeholder)
                .into(image)
        }
    }
}
