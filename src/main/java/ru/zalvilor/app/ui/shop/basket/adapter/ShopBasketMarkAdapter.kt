/*
 * Shows the image of each Marks entry in a RecyclerView row inflated from item_shop_basket_mark,
 * with no click handling. Each holder finds its ImageView once when it is created. Each bind only
 * asks Glide to load item.img into that view.
 */
package ru.zalvilor.app.ui.shop.basket.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.shop.custom.Marks

class ShopBasketMarkAdapter(val items: List<Marks>) :
    RecyclerView.Adapter<ShopBasketMarkAdapter.ShopBasketMaskViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ShopBasketMaskViewHolder(
            LayoutInflater.from(
                parent.context
            ).inflate(R.layout.item_shop_basket_mark, parent, false)
        )

    override fun onBindViewHolder(holder: ShopBasketMaskViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size

    inner class ShopBasketMaskViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The view is looked up once per holder, so rebinding a recycled row repeats no lookup.
         */
        private val image: ImageView = view.findViewById(R.id.shop_basket_mark_iv)

        fun bind(item: Marks) {
            Glide.with(itemView.context).load(item.img).into(image)
        }
    }
}
