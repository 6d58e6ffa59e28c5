/*
 * Binds a list of orders into rows with a date, queue number, status, price and a nested list of
 * ordered dishes. onBindViewHolder compares each order's formatted date with the previous one, and
 * the holder combines that flag with activeOrders, the queue number and the status to choose
 * visible labels and buttons. Clicks leave through returnId, which gets the order id, and
 * showDialog, which gets the whole order.
 */
package ru.zalvilor.app.ui.food.history.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ru.zalvilor.app.R
import ru.zalvilor.app.common.utils.getOrderFoodDate
import ru.zalvilor.app.domain.food.OrderList
import ru.zalvilor.app.extensions.visible

/**
 * Items are compared with their neighbour by position, so orders from one day must sit next to
 * each other for their date to appear once.
 */
class FoodHistoryAdapter(
    val items: List<OrderList>,
    val activeOrders: Boolean,
    val returnId: (idOrder: Int) -> Unit,
    val showDialog: (orderList: OrderList) -> Unit,
) :
    RecyclerView.Adapter<FoodHistoryAdapter.FoodHistoryViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FoodHistoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.food_history_item,
            parent, false
        )
        return FoodHistoryViewHolder(view)
    }

    /**
     * Example: if positions 0–2 share a day and position 3 is the next day, only rows 0 and 3 get
     * isNewDate true; at position 0 the || stops before items[-1] is read.
     */
    override fun onBindViewHolder(holder: FoodHistoryViewHolder, position: Int) {
        //определяем появлялся ли текущий день или нет, дата одинакова у нескольких заказов, но данные не должны повторяться
        val isNewDate = position == 0 || getOrderFoodDate(items[position].created_at) !=
                getOrderFoodDate(items[position - 1].created_at)
        holder.bind(items[position], isNewDate)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class FoodHistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val dateOrder: TextView = view.findViewById(R.id.food_history_date_textView)
        private val numberOrder: TextView = view.findViewById(R.id.food_history_id_textView)
        private val statusOrder: TextView = view.findViewById(R.id.food_history_status_text)
        private val priceOrder: TextView = view.findViewById(R.id.food_history_price_textView)
        private val buttonShowPlace: LinearLayout = view.findViewById(R.id.button_show_place)
        private val buttonGoToOrderHistory: TextView =
            view.findViewById(R.id.button_go_to_order_history)
        private val textOrderCanceled: TextView = view.findViewById(R.id.text_order_canceled)
        private val innerRecyclerView: RecyclerView =
            view.findViewById(R.id.food_history_inner_item_food_recyclerView)

        @SuppressLint("SetTextI18n")
        fun bind(item: OrderList, isNewDate: Boolean) {
            // Active orders never show the date. Visibility is set on both paths because recycled
            // holders keep the previous row's state.
            if (activeOrders) dateOrder.visible(false)
            else dateOrder.visible(isNewDate)
            dateOrder.text = getOrderFoodDate(item.created_at)
            numberOrder.text = "№ заказа: ${item.rkeeper_order_queue?: ""}"
            statusOrder.text = item.status_name
            priceOrder.text = "${item.total_price / 100} ₽"

            //определяем кнопки
            if ((item.rkeeper_order_queue != "0") && (item.rkeeper_order_queue != null)) {
                // Reached only with a queue number other than "0"; the place button shows only for
                // the statuses "Готов к выдаче" and "Оплачен", where it passes this order to
                // showDialog.
                textOrderCanceled.visibility = View.GONE
                if (!((item.status_name == "Готов к выдаче") || (item.status_name == "Оплачен"))) buttonShowPlace.visible(
                    false
                )
                else {
                    buttonShowPlace.visible(true)
                    buttonShowPlace.setOnClickListener {
                        showDialog(item)
                    }

                }
                buttonGoToOrderHistory.visibility = View.VISIBLE

            } else {
                // A null or "0" queue number marks the order as canceled: both buttons are hidden
                // and the status text is replaced.
                textOrderCanceled.visibility = View.VISIBLE
                buttonShowPlace.visibility = View.GONE
                buttonGoToOrderHistory.visibility = View.GONE
                itemView.findViewById<TextView>(R.id.food_history_status_text).text ="Отменен"
            }
            //проверка на активные заказы
            innerRecyclerView.layoutManager =
                if (activeOrders) LinearLayoutManager(
                    itemView.context,
                    RecyclerView.VERTICAL,
                    false
                )
                else LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            // A new inner adapter is built on every bind and gets activeOrders as well, so its row
            // layout matches the orientation set above: vertical for active orders, horizontal
            // otherwise.
            val adapter = FoodHistoryInnerItemFoodAdapter(item.order_items, activeOrders)
            innerRecyclerView.adapter = adapter

            //обработчик кнопки перехода к истории заказа
            itemView.findViewById<TextView>(R.id.button_go_to_order_history).setOnClickListener {
                // Only the order id is passed out.
                returnId(item.id)
            }
        }
    }
}
