/*
 * Shows delivery methods in a RecyclerView and lets the user pick one. Each row shows name,
 * description, price and an optional transit period, and has a red border when it is the selected
 * item. A tap records the selection, redraws every row and passes the method's id to the check
 * callback. The price shown is zero once the stored basket total passes the threshold.
 */
package ru.zalvilor.app.ui.shop.make_order.second_step

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import ru.zalvilor.app.R
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.shop.DeliveryResponse

class DeliveryMethodAdapter(

    val list: List<DeliveryResponse>,
    val check: (String) -> Unit

) : RecyclerView.Adapter<DeliveryMethodAdapter.DeliveryMethodViewHolder>() {

    /**
     * Held by the adapter so every view holder compares against the same choice; it is null until
     * the first tap, so no row starts highlighted.
     */
    var selectedItem: DeliveryResponse? = null

    inner class DeliveryMethodViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val deliveryName: TextView = view.findViewById(R.id.shop_delivery_name_textView)
        private val deliveryDescription: TextView = view.findViewById(R.id.shop_delivery_description_textView)
        private val deliveryPeriod: TextView = view.findViewById(R.id.shop_delivery_period_textView)
        private val deliveryPrice: TextView = view.findViewById(R.id.shop_delivery_price_textView)
        private val deliveryContainer: ConstraintLayout = view.findViewById(R.id.shop_delivery_container_constraintLayout)

        val pref = Preferences(view.context)


        fun bind(item: DeliveryResponse) {

            if (item == selectedItem) deliveryContainer.background = itemView.context.resources.getDrawable(R.drawable.bg_red_border_12, null)
            else deliveryContainer.background = itemView.context.resources.getDrawable(R.drawable.bg_white_border_12, null)

            deliveryName.text = item.name

            // Delivery is free when the basket total exceeds 4999
            var priceDelivery = 0
            // For example, a stored total of 5000 shows a price of 0, while 4999 shows the item's
            // own price.
            if(pref.getPriceSumBasketShop()!! > 4999) priceDelivery = 0 else priceDelivery = item.price

            deliveryDescription.text = item.description

            deliveryPrice.text = "Стоимость: ${priceDelivery} Р"

            // INVISIBLE rather than GONE keeps the period line's space in the layout; a recycled
            // row must be set VISIBLE again in the other branch.
            if(item.period.isNullOrEmpty()) deliveryPeriod.visibility = View.INVISIBLE
            else {
                deliveryPeriod.visibility = View.VISIBLE
                deliveryPeriod.text ="В пути: ${item.period}"
            }

            itemView.setOnClickListener {
                selectedItem = item
                // Rebinding all rows moves the red border from the old selection to the new one.
                notifyDataSetChanged()
                check(item.id)
            }
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DeliveryMethodAdapter.DeliveryMethodViewHolder {
        return DeliveryMethodViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.shop_delivery_item, parent, false)
        )
    }

    override fun onBindViewHolder(
        holder: DeliveryMethodAdapter.DeliveryMethodViewHolder,
        position: Int
    ) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int {
       return list.size
    }
}
