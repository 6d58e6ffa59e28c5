/*
 * Shows food menu items in a RecyclerView list, each with a picture, title, description, price,
 * bonus points and buttons to change the quantity. The adapter holds a mutable list that setItems
 * replaces. Each view holder fills its row in bind. Quantity changes are never stored here: the
 * buttons only pass the proposed count and item id to updateItem. The caller must then push the
 * updated list back through setItems before the row shows the new amount.
 */
package ru.zalvilor.app.ui.food.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.food.FoodMenuItemStId
import ru.zalvilor.app.extensions.visible

class FoodItemAdapter(
    val updateItem: (count: Int, id: Int) -> Unit,
    val click: (FoodMenuItemStId) -> Unit
) : RecyclerView.Adapter<FoodItemAdapter.FoodItemViewHolder>() {
    val items: MutableList<FoodMenuItemStId> = mutableListOf()
    var id = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FoodItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.food_item, parent, false)
        return FoodItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: FoodItemViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Clears and refills the list in place, then redraws every row. No diffing is done.
     */
    fun setItems(list: List<FoodMenuItemStId>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()

    }

    /**
     * Click listeners are attached once in init and read the item field when clicked. A recycled
     * holder therefore always acts on the item most recently passed to bind.
     */
    inner class FoodItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.food_item_image_imageView)
        val titleText: TextView = view.findViewById(R.id.food_title_textView)
        val descriptionText: TextView = view.findViewById(R.id.food_description_textView)
        val minusBtn: TextView = view.findViewById(R.id.minus_count_food_textView)
        val plusBtn: TextView = view.findViewById(R.id.plus_count_food_textView)
        val countText: TextView = view.findViewById(R.id.count_food_textView)
        val avancardPoint: TextView = view.findViewById(R.id.food_avancard_point_textView)
        val info: ImageView = view.findViewById(R.id.food_has_info_imageView)
        val inBasket: TextView = view.findViewById(R.id.text_in_basket)
        val clickView: View = view.findViewById(R.id.clicable_view_food)
        lateinit var item: FoodMenuItemStId
        fun bind(item: FoodMenuItemStId) {
            this.item = item
            // The "in basket" price label shows only while none of this item is ordered. Once the
            // count is above zero it is hidden.
            if (item.amount == 0){
                inBasket.visible(true)
            }
            else {
                inBasket.visible(false)
            }
            // Writes the count only when the shown text differs from the new amount.
            if (countText.text != item.amount.toString()){
                countText.text = item.amount.toString()
            }
            titleText.text = item.name
            descriptionText.text = item.description
            inBasket.text = "${item.price?.div(100)} ₽"
            // Price is divided by 100 and 5% of that is truncated to an integer. For example,
            // 25000 becomes 250, then 12.5, then 12 points.
            avancardPoint.text = (((item.price?.div(100))!!)*0.05).toInt().toString()
            Glide.with(itemView)
                .load(item.image)
                .placeholder(R.drawable.ic_media_placeholder)
                .into(image)
            if (item.rkeeper_description != null && item.rkeeper_description!!.isNotEmpty()){
                info.visibility = View.VISIBLE
            }
            else {
                // INVISIBLE, not GONE, so the row keeps the icon's space whether or not a
                // description exists.
                info.visibility = View.INVISIBLE
            }
        }
        init {
            inBasket.setOnClickListener {
                // Hides the label at once, before the caller has sent back the updated list.
                inBasket.visible(false)
                updateItem(item.amount + 1, item.id)
            }
            minusBtn.setOnClickListener{
                // The guard keeps a request below zero from ever being sent.
                if (item.amount >0) {
                    updateItem(item.amount - 1, item.id)
                }
            }
            plusBtn.setOnClickListener {
                updateItem(item.amount+1, item.id)
            }
            clickView.setOnClickListener{
                click(item)
            }
        }
    }
}
