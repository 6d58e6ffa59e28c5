/*
 * Lists unpaid orders in a RecyclerView. Each row shows the order number, the date and the sum in
 * whole rubles, and passes button taps to the three callbacks given by the owner.
 * onCreateViewHolder inflates a row, and onBindViewHolder hands the item at that position to the
 * holder's onBind, which fills the texts and replaces the click listeners on every rebind.
 */
package ru.zalvilor.app.ui.profile_new.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.ticket.UnpaidTicket

class UnpaidTicketsAdapter(
    val items: List<UnpaidTicket>,
    val goToPaid: (orderId: Int?) -> Unit,
    val goToCanceled: (orderId: Int?) -> Unit,
    val goToSeats: (order: UnpaidTicket) -> Unit
): RecyclerView.Adapter<UnpaidTicketsAdapter.UnpaidTicketsViewHolder>() {

    inner class UnpaidTicketsViewHolder(
        view: View
    ): RecyclerView.ViewHolder(view){

        /**
         * Reads the layout's own pay-button label before any bind changes it, so a recycled row
         * that last showed the zero-price label can get the default back.
         */
        private val paidButtonDefaultText: CharSequence =
            view.findViewById<TextView>(R.id.button_paid_order_tickets).text

        fun onBind(item: UnpaidTicket){
            itemView.findViewById<TextView>(R.id.text_unpaid_tickets_number_order).text = "Заказ №${item.id ?: ""}"
            itemView.findViewById<TextView>(R.id.text_unpaid_tickets_date_order).text = "от ${item.date ?: ""}"
            itemView.findViewById<TextView>(R.id.text_unpaid_tickets_sum_order).text = "Сумма: ${item.price?.toInt() ?: ""} ₽"
            // The price is truncated to Int, so 0.4 also counts as zero and gets "Получить". A
            // null price compares as not equal and falls to the else branch.
            if(item.price?.toInt() == 0){
                itemView.findViewById<TextView>(R.id.button_paid_order_tickets).text = "Получить"
            } else {
                itemView.findViewById<TextView>(R.id.button_paid_order_tickets).text = paidButtonDefaultText
            }


            itemView.findViewById<TextView>(R.id.button_paid_order_tickets).setOnClickListener {
                goToPaid(item.id)
            }
            itemView.findViewById<TextView>(R.id.button_cancel_order_tickets).setOnClickListener {
                goToCanceled(item.id)
            }
            itemView.findViewById<TextView>(R.id.go_to_seats_tickets).setOnClickListener {
                // Taps do nothing while the order's seats are null or empty.
                if (!item.seats.isNullOrEmpty()){
                    goToSeats(item)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnpaidTicketsViewHolder {
        return UnpaidTicketsViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.unpaid_ticket_item, parent, false)
        )
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: UnpaidTicketsViewHolder, position: Int){
        val item = items[position]
        holder.onBind(item)
    }


}
