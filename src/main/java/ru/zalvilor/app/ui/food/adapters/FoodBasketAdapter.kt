/*
 * Binds food cart entries to rows with a title, a total price, a picture and either a plus/minus
 * amount stepper or, in read-only mode, a plain "xN" label. Rows never change an amount
 * themselves: plus and minus call the updateItem callback with the menu item id and the new
 * amount, and the caller is expected to push new data back through setItems. Each holder keeps the
 * item it last bound in foodCartItem, so clicks act on whatever the row shows now. Read-only rows
 * also drop the separator and add a bottom margin on the last entry.
 */
package ru.zalvilor.app.ui.food.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.food.FoodCartItem
import ru.zalvilor.app.extensions.visible

/**
 * items is kept as the passed-in object, so setItems clears and refills the caller's list in
 * place. readOnly is fixed for the adapter's lifetime.
 */
class FoodBasketAdapter(
    val items: MutableList<FoodCartItem>,
    val updateItem: (Int, Int) -> Unit,
    val readOnly: Boolean = false
) : RecyclerView.Adapter<FoodBasketAdapter.FoodBasketViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FoodBasketViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view: View = inflater.inflate(R.layout.food_basket_item, parent, false)
        return FoodBasketViewHolder(view)
    }

    override fun onBindViewHolder(holder: FoodBasketViewHolder, position: Int) {
        val item = items[position]
        // The last-row flag is true only when position is size - 1, e.g. position 4 of 5 items.
        holder.bind(item, items.size == position + 1)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Replaces all rows at once and redraws every one of them.
     */
    fun setItems(items: List<FoodCartItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    inner class FoodBasketViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val title: TextView = view.findViewById(R.id.food_in_basket_title_textView)
        val price: TextView = view.findViewById(R.id.food_in_basket_price_textView)
        val count: TextView = view.findViewById(R.id.food_in_basket_count_textView)
        val plus: TextView = view.findViewById(R.id.food_in_basket_plus_textView)
        val minus: TextView = view.findViewById(R.id.food_in_basket_minus_textView)
        val image: ImageView = view.findViewById(R.id.food_in_basket_image_imageView)
        val countX: TextView = view.findViewById(R.id.count_x)

        val containerCount: LinearLayout = view.findViewById(R.id.container_count)
        val separatorView: View = view.findViewById(R.id.separator_view_basket_item)

        /**
         * Set on every bind, so a recycled holder's listeners use the newly bound item.
         */
        var foodCartItem: FoodCartItem? = null

        init {
            plus.setOnClickListener {
                updateItem(foodCartItem?.menu_item?.id!!, foodCartItem?.amount!! + 1)
            }

            minus.setOnClickListener {
                // At amount 0 the press does nothing, so the callback never receives a negative
                // amount; at amount 1 it sends 0.
                if (foodCartItem?.amount!! > 0) {
                    updateItem(foodCartItem?.menu_item?.id!!, foodCartItem?.amount!! - 1)
                }

            }
        }

        fun bind(item: FoodCartItem, lastPosition : Boolean) {
            if (readOnly) {
                // Margins are reset to zero on every read-only bind so a recycled view that was
                // last in the list loses its bottom margin.
                var layoutParams = ViewGroup.MarginLayoutParams(itemView.layoutParams)
                layoutParams.setMargins(0, 0, 0, 0)
                itemView.layoutParams = layoutParams

                price.visible(!readOnly)
                containerCount.visible(!readOnly)
                countX.visible(readOnly)
                countX.text = "x${item.amount}"
                separatorView.visible(!lastPosition)
                if (lastPosition) {
                    // The last item in read-only mode gets a bottom margin instead of a separator
                    separatorView.visible(!readOnly)
                    layoutParams = ViewGroup.MarginLayoutParams(itemView.layoutParams)
                    layoutParams.setMargins(0, 0, 0, 25)
                    itemView.layoutParams = layoutParams
                }
            } else {
                price.visible(!readOnly)
                containerCount.visible(!readOnly)
                countX.visible(readOnly)
                // This branch leaves the margins as the layout set them.
                count.text = item.amount.toString()
            }
            foodCartItem = item
            title.text = item.menu_item?.name
            // The stored price is divided by 100 before multiplying, e.g. price 15000 and amount 2
            // give 150 * 2 = 300.
            price.text = "${(item.price?.div(100))!! * item.amount!!} ₽"
            count.text = item.amount.toString()
            Glide.with(itemView)
                .load(item.menu_item!!.image)
                .placeholder(R.drawable.ic_media_placeholder)
                .into(image)

        }
    }
}
