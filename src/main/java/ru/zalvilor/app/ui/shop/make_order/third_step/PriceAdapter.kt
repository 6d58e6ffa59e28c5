/*
 * Displays a list of label/value rows built from pairs of styled strings. Each row also shows or
 * hides an icon depending on its label text. The list is held by reference, so callers who change
 * it must notify the adapter themselves.
 */
package ru.zalvilor.app.ui.shop.make_order.third_step

import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import kotlin.Pair
import ru.zalvilor.app.R
import ru.zalvilor.app.extensions.visible

class PriceAdapter(val list: ArrayList<Pair<SpannableString, SpannableString>>) :
    RecyclerView.Adapter<PriceAdapter.PriceViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.price_item, parent, false)
        return PriceViewHolder(view)
    }

    override fun onBindViewHolder(holder: PriceViewHolder, position: Int) {
        holder.bind(list[position])
    }

    /**
     * The count is read from the list at call time, so it follows any change to the shared list.
     */
    override fun getItemCount() = list.size

    inner class PriceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The two views are looked up once per holder and reused on every bind.
         */
        val name: TextView = view.findViewById(R.id.item_price_name_textView)
        val value: TextView = view.findViewById(R.id.item_price_value_textView)

        fun bind(item: Pair<SpannableString, SpannableString>) {
            name.text = item.first
            value.text = item.second
            // Compares only the plain text, ignoring spans. Holders are recycled, so the else
            // branch is needed to reset an icon that an earlier row turned on.
            if (item.first.toString() == "Бонусы за заказ") {
                itemView.findViewById<ImageView>(R.id.image_avancard_point_food).visible(true)
            } else {
                itemView.findViewById<ImageView>(R.id.image_avancard_point_food).visible(false)
            }


        }
    }
}
