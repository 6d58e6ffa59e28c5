/*
 * Shows a list of seats, one row each, with sector, place, price, a child icon and a remove cross.
 * The adapter-wide fromBasket flag decides which seat fields fill the sector and place texts and
 * whether the cross appears. A cross click passes the seat's cashSeatId to the removeTicket
 * callback, so the caller owns the actual removal.
 */
package ru.zalvilor.app.ui.tickets.tickets_basket.basket_adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.ticket.Seats
import ru.zalvilor.app.extensions.visible

class TicketsBasketInnerAdapter(
    val items: List<Seats>,
    val fromBasket: Boolean,
    val removeTicket: (Int) -> Unit
) :
    RecyclerView.Adapter<TicketsBasketInnerAdapter.TicketsBasketInnerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketsBasketInnerViewHolder =
        TicketsBasketInnerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.tickets_basket_inner_item, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: TicketsBasketInnerAdapter.TicketsBasketInnerViewHolder, position: Int) {
        holder.onBind(items[position])
    }

    inner class TicketsBasketInnerViewHolder(item: View) : RecyclerView.ViewHolder(item) {

        fun onBind(item: Seats) {
            itemView.findViewById<TextView>(R.id.text_tikets_basket_inner_item_sector).text =
                if (fromBasket) "Сектор ${item.sectorName ?: ""}" else item.calendarShortName ?: ""
            itemView.findViewById<TextView>(R.id.text_tikets_basket_inner_item_place).text =
                if (fromBasket) (item.seatName ?: "") else (item.name ?: "")
            itemView.findViewById<TextView>(R.id.text_tikets_basket_inner_item_price).text =
                item.price?.let { "${it.toInt()} ₽" } ?: ""
            // A null child flag counts as false.
            itemView.findViewById<ImageView>(R.id.image_tikets_basket_inner_item_have_child).visible((item.child ?: false))

            // Each bind sets a new listener in place of the earlier one, so a reused row removes
            // its current seat.
            if (fromBasket) {
                itemView.findViewById<ImageView>(R.id.image_tikets_basket_inner_item_cross).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.image_tikets_basket_inner_item_cross).setOnClickListener {
                    // Seats with no cashSeatId ignore the click.
                    item.cashSeatId?.let {
                        removeTicket(it)
                    }
                }
            }
            else {
                itemView.findViewById<ImageView>(R.id.image_tikets_basket_inner_item_cross).visibility = View.GONE
            }
        }
    }
}
