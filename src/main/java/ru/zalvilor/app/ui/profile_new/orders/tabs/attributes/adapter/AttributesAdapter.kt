/*
 * Renders one card per Order with number, status, total, date and a nested list of the order's
 * basket items. The host fills it through setAttributesItems and gets clicks back through the two
 * constructor callbacks; each bind builds a new OrderActiveAdapter for the bound order's basket.
 */
package ru.zalvilor.app.ui.profile_new.orders.tabs.attributes.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.order.Order
import ru.zalvilor.app.extensions.visible

/**
 * clickGoToOrder gets Order.id; clickPay gets Order.id, then Order.payment_link.
 */
class AttributesAdapter(
    val clickGoToOrder: (String) -> Unit,
    val clickPay: (String, String) -> Unit,
) : RecyclerView.Adapter<AttributesAdapter.AttributesViewHolder>() {

    /**
     * Empty until setAttributesItems runs, so no cards show before then.
     */
    private var attributesItemsList: List<Order> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttributesViewHolder {
        val attributesItemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.order_attributes_item, parent, false)
        return AttributesViewHolder(attributesItemView)
    }

    override fun getItemCount(): Int {
        return attributesItemsList.size
    }

    override fun onBindViewHolder(holder: AttributesViewHolder, position: Int) {
        val order = attributesItemsList[position]
        holder.bind(order)
    }

    fun setAttributesItems(list: List<Order>) {
        attributesItemsList = list
        // Every row is redrawn, since the new list is swapped in with no diff against the old one.
        notifyDataSetChanged()
    }

    inner class AttributesViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val date: TextView = view.findViewById(R.id.order_attributes_date_textView)
        private val number: TextView = view.findViewById(R.id.order_number_textView)
        private val status: TextView = view.findViewById(R.id.order_status_textView)
        private val sum: TextView = view.findViewById(R.id.order_sum_textView)

        private val activeRV: RecyclerView = view.findViewById(R.id.active_recyclerView)
        private val activeContainer: LinearLayout = view.findViewById(R.id.active_container)

        private val cancel: TextView = view.findViewById(R.id.order_cancel_textView)
        private val pay: TextView = view.findViewById(R.id.order_pay_textView)
        private val goToOrder: TextView = view.findViewById(R.id.order_go_to_order_textView)

        fun bind(item: Order) {
            goToOrder.setOnClickListener {
                clickGoToOrder.invoke(item.id)
            }

            number.text = "№ заказа:" + item.id

            // A canceled order shows the canceled label whatever status_text says, so it never
            // matches the awaiting-payment text below.
            status.text = if (item.canceled) "Отменен" else item.status_text

            val goToPaySpannableString = "Принят, ожидается оплата"

            // Pay/cancel buttons are shown only while the order awaits payment
            if (status.text == goToPaySpannableString) {
                // Both branches set visibility because holders are recycled; a card reused from an
                // awaiting-payment order would otherwise keep its buttons.
                itemView.findViewById<LinearLayout>(R.id.pay_cancel_button)
                    .visible(visible = true)
            } else
                itemView.findViewById<LinearLayout>(R.id.pay_cancel_button)
                    .visible(visible = false)


            sum.text = "Сумма:" + item.price + " ₽"
            // Keeps the first 10 characters of item.date; a shorter value makes substring throw
            // StringIndexOutOfBoundsException.
            date.text = item.date.substring(0, 10)

            // A new nested adapter and layout manager replace whatever a recycled holder showed
            // before.
            val adapterBasket = OrderActiveAdapter(item.basket)
            activeContainer.visibility = View.VISIBLE
            activeRV.layoutManager =
                androidx.recyclerview.widget.LinearLayoutManager(itemView.context)
            activeRV.adapter = adapterBasket

            // Set on every bind so the lambda captures the current item, not one from an earlier
            // position.
            pay.setOnClickListener {
                clickPay.invoke(item.id, item.payment_link)
            }
        }
    }
}
