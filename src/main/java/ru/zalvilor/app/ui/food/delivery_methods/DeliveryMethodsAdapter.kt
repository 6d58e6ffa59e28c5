/*
 * Shows delivery-method strings as tappable rows and passes the tapped string to clickDelivery.
 * The caller supplies data through setDeliveryMethodsItems and marks the chosen row by assigning
 * selectedItemFoodMethod. Each bind compares that value with the row's string to pick orange or
 * gray colors. Assigning the selection by itself repaints nothing; rows change color only when
 * they are rebound.
 */
package ru.zalvilor.app.ui.food.delivery_methods

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import ru.zalvilor.app.R

class DeliveryMethodsAdapter(
    val clickDelivery: (String) -> Unit
) : RecyclerView.Adapter<DeliveryMethodsAdapter.DeliveryMethodsViewHolder>() {

    /**
     * Starts empty, so getItemCount returns 0 until the first setDeliveryMethodsItems call.
     */
    private var deliveryMethodItems = emptyList<String>()
    /**
     * Rows are matched by string equality, so null highlights no row and duplicate strings are all
     * highlighted.
     */
    var selectedItemFoodMethod: String? = null

    fun setDeliveryMethodsItems(list: List<String>) {
        deliveryMethodItems = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeliveryMethodsAdapter.DeliveryMethodsViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.deliveri_methods_food_item, parent, false)
        return DeliveryMethodsViewHolder(view)
    }

    override fun getItemCount(): Int {
        return deliveryMethodItems.size
    }

    override fun onBindViewHolder(holder: DeliveryMethodsViewHolder, position: Int) {
        holder.onBind(deliveryMethodItems[position], position)
    }

    /**
     * Inner so that each bind reads the adapter's current selection and callback.
     */
    inner class DeliveryMethodsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val container = view.findViewById<ConstraintLayout>(R.id.constrain_delivery_methods_food)
        private val title = view.findViewById<TextView>(R.id.delivery_methods_food_title_textView)
        private val separatorView = view.findViewById<View>(R.id.separator_view_methods_delivery)

        fun onBind(item: String, position: Int) {
            // Only the first row hides its separator; a recycled holder moved to position 0 is set
            // back to GONE.
            if (position != 0) {
                separatorView.visibility = View.VISIBLE
            } else {
                separatorView.visibility = View.GONE
            }

            container.setBackgroundColor(
                ContextCompat.getColor(
                    itemView.context,
                    if (selectedItemFoodMethod == item) R.color.orange_100 else R.color.gray_50
                )
            )

            title.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    if (selectedItemFoodMethod == item) R.color.white else R.color.graphite_background
                )
            )

            title.text = item

            // Set again on every bind so that a recycled row reports its current string, not the
            // one it showed before.
            container.setOnClickListener {
                clickDelivery(item)
            }
        }
    }
}
