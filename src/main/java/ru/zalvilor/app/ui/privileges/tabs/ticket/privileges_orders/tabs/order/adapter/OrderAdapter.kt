/*
 * Renders shop orders as cards, each with a date, number, total, status, a nested list of basket
 * items and buttons to pay or open details. setItems and addItems change the backing list and then
 * redraw every card. bind fills a card from an Order and wires its buttons. Each button reports to
 * the app's Analytics and to Firebase Analytics before it starts WebViewActivity or
 * OrderDetailActivity. Each bind also builds a fresh layout manager and OrderItemsAdapter for the
 * nested list, so a recycled card never keeps another order's items.
 */
package ru.zalvilor.app.ui.privileges.tabs.ticket.privileges_orders.tabs.order.adapter

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.common.utils.getOrderDate
import ru.zalvilor.app.domain.analytics.EventShopDetailsOpened
import ru.zalvilor.app.domain.analytics.EventShopOrderToPayClicked
import ru.zalvilor.app.domain.order.Order
import ru.zalvilor.app.extensions.inflate
import ru.zalvilor.app.ui.privileges.tabs.ticket.privileges_orders.tabs.order.order_detail.OrderDetailActivity
import ru.zalvilor.app.ui.webview.WebViewActivity

class OrderAdapter : RecyclerView.Adapter<OrderAdapter.OrderViewHolder>() {

    /**
     * Held as a mutable ArrayList so addItems can append to it; setItems replaces it with a copy.
     */
    var list = ArrayList<Order>()

    inner class OrderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var data: TextView = view.findViewById(R.id.item_order_data)
        var orderNumber: TextView = view.findViewById(R.id.item_order_order_number)
        var summa: TextView = view.findViewById(R.id.item_order_summa)
        var status: TextView = view.findViewById(R.id.item_order_status)
        var btnPay: TextView = view.findViewById(R.id.item_order_btn_pay)
        var orderItems: RecyclerView = view.findViewById(R.id.order_items_rv)
        var btnShowOrder: TextView = view.findViewById(R.id.item_order_btn_show_order)
        var deliveryContainer: ConstraintLayout = view.findViewById(R.id.delivery_constraintLayout)

        fun bind(item: Order) {
            // Shows the day of the month plus the abbreviated month name from a default-locale
            // formatter. For example, the 5th of March gives "5 Mar" in an English locale.
            Calendar.getInstance().apply {
                time = getOrderDate(item.date)
                data.text = "${this[Calendar.DAY_OF_MONTH]} ${SimpleDateFormat("MMM").format(time)}"
            }

            orderNumber.text = item.id
            // Price and currency are joined with two spaces, so 1500 and RUB give "1500  RUB".
            summa.text = "${item.price}  ${item.currency}"
            // A cancelled order shows a fixed label in place of status_text, whatever status_text
            // holds.
            status.text = if (item.canceled) "Отменен" else item.status_text

            // The pay button appears only for orders that are neither paid nor cancelled. The else
            // branch hides it again because a recycled card may have shown it for another order.
            if (!item.payed && !item.canceled) {
                btnPay.visibility = View.VISIBLE
                btnPay.setOnClickListener {
                    Analytics.sendEvent(EventShopOrderToPayClicked(item.id.toInt()))

                    val firebaseAnalytics = FirebaseAnalytics.getInstance(it.context)
                    val bundle = Bundle()
                    bundle.putString("OrderID", item.id)
                    firebaseAnalytics.logEvent("shop_orders_to_pay_clicked", bundle)

                    val intent =
                        Intent(
                            it.context,
                            WebViewActivity::class.java
                        )
                    // The order's payment_link is appended to the shop's base address and followed
                    // by utm_source and utm_medium parameters. The leading & assumes payment_link
                    // already carries a query part.
                    intent.putExtra(
                        "link",
                        "https://shop.example${item.payment_link}&utm_source=mobile&utm_medium=orders"
                    )
                    it.context.startActivity(intent)
                }
            } else {
                btnPay.visibility = View.GONE
            }

            // The nested list is laid out in full inside the order card and never scrolls itself
            orderItems.layoutManager = object : LinearLayoutManager(this.itemView.context) {
                override fun canScrollVertically() = false
            }
            orderItems.adapter =
                OrderItemsAdapter().apply {
                    setItems(
                        item.basket
                    )
                }

            // This listener is set again on every bind, so it always acts on the order the card
            // currently shows.
            btnShowOrder.setOnClickListener {
                Analytics.sendEvent(EventShopDetailsOpened(item.id.toInt()))

                val firebaseAnalytics = FirebaseAnalytics.getInstance(it.context)
                val bundle = Bundle()
                bundle.putString("OrderID", item.id)
                firebaseAnalytics.logEvent("shop_details_opened", bundle)

                // The order id is passed as an Int, the same conversion the analytics events use.
                OrderDetailActivity.newInstance(it.context, item.id.toInt())
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        return OrderViewHolder(parent.inflate(R.layout.item_order))
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        holder.bind(list[position])

    }

    fun setItems(items: List<Order>) {
        this.list = ArrayList(items)
        notifyDataSetChanged()
    }

    fun addItems(item: Order) {
        // Appends to the copy held here, so the list the caller gave to setItems is left
        // unchanged.
        this.list.add(item)
        notifyDataSetChanged()
    }

}
