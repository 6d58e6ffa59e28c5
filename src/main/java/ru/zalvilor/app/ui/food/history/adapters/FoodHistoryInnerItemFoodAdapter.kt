/*
 * Shows the dishes of one order inside a FoodHistoryAdapter row and loads each photo with Glide.
 * activeOrders picks the vertical row layout and turns on the name and quantity labels; otherwise
 * bind sets only the photo and divider. Both layouts need view_inner_item_food_vrtical, because
 * bind looks it up on every row.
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
import ru.zalvilor.app.extensions.visible

class FoodHistoryInnerItemFoodAdapter(val items: List<OrderItems>, val activeOrders: Boolean) :
    RecyclerView.Adapter<FoodHistoryInnerItemFoodAdapter.InnerItemFoodViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerItemFoodViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            if (activeOrders) R.layout.food_history_inner_item_food_vertical else R.layout.food_history_inner_item_food,
            parent, false
        )
        return InnerItemFoodViewHolder(view)
    }

    override fun onBindViewHolder(holder: InnerItemFoodViewHolder, position: Int) {
        // The position is passed so that bind can tell whether this is the last dish.
        holder.bind(items[position], position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class InnerItemFoodViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageFood: ImageView = view.findViewById(R.id.food_inner_item_food_image)
        fun bind(item: OrderItems, position: Int) {
            //определяем тему
            val preferences = Preferences(itemView.context)
            // Preferences is read on every bind; in dark theme the divider view gets the black_90
            // background.
            if (preferences.isDarkTheme) itemView.findViewById<View>(R.id.view_inner_item_food_vrtical)
                .setBackgroundResource(R.color.black_90)
            //отображаем фото блюда
            Glide.with(itemView.context).load(item.menu_item.image)
                .placeholder(R.drawable.ic_media_placeholder).into(imageFood)
            //проверка является ли список заказов активным
            if (activeOrders) {
                //если активен, тогда переопределяем имя блюда и  количество заказанного блюда
                itemView.findViewById<TextView>(R.id.food_inner_item_food_text_name2).text =
                    item.menu_item.name
                // Example: an amount of 3 is shown as "x 3".
                itemView.findViewById<TextView>(R.id.text_quantity).text = "x " + item.amount.toString()
            }
            //если в списке один заказ или это последний элемент, скрываем view_inner_item_food_vrtical
            if ((this@FoodHistoryInnerItemFoodAdapter.items.size == 1) || ((this@FoodHistoryInnerItemFoodAdapter.items.size - 1) == position))
                // Example: with 3 dishes, positions 0 and 1 show the divider and position 2 hides
                // it; with a single dish, position 0 hides it.
                itemView.findViewById<View>(R.id.view_inner_item_food_vrtical).visible(false)
            else
                itemView.findViewById<View>(R.id.view_inner_item_food_vrtical).visible(true)

        }
    }
}
