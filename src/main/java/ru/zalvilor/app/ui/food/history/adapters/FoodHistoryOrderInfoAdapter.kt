/*
 * Lists one order's dishes in the vertical inner-item layout with name, photo and quantity.
 * Binding a row also sends that dish's amount and menu item id to the caller through addBasket,
 * once for every bind, including rebinds after scrolling.
 */
package ru.zalvilor.app.ui.food.history.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import ru.zalvilor.app.R
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.food.OrderItems

class FoodHistoryOrderInfoAdapter(
    val items: List<OrderItems>,
    val addBasket: (amount: Int, id: Int) -> Unit
) :
    RecyclerView.Adapter<FoodHistoryOrderInfoAdapter.FoodHistoryOrderInfoViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FoodHistoryOrderInfoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.food_history_inner_item_food_vertical,
            parent, false
        )
        return FoodHistoryOrderInfoViewHolder(view)
    }

    override fun onBindViewHolder(holder: FoodHistoryOrderInfoViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class FoodHistoryOrderInfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var nameOrder: TextView = view.findViewById(R.id.food_inner_item_food_text_name2)
        var imageOrder: ImageView = view.findViewById(R.id.food_inner_item_food_image)
        fun bind(item: OrderItems) {
            //определяем тему
            val preferences = Preferences(itemView.context)
            // The dark background is set on the divider view here, as in the inner adapter.
            if (preferences.isDarkTheme) itemView.findViewById<View>(R.id.view_inner_item_food_vrtical)
                .setBackgroundResource(R.color.black_90)
            nameOrder.text = item.menu_item.name
            // No placeholder drawable is given to Glide here, unlike the inner adapter.
            Glide.with(itemView.context).load(item.menu_item.image).into(imageOrder)
            // An amount of 2 is shown as "x 2"; the same amount and the menu item id then go to
            // addBasket.
            itemView.findViewById<TextView>(R.id.text_quantity).text = "x " + item.amount.toString()
            ///передаем id и количество заказываемого продукта для добавления в корзину
            addBasket(item.amount, item.menu_item.id)
        }
    }
}
