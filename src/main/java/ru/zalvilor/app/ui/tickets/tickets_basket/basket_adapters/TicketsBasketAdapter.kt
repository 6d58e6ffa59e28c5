/*
 * Lists basket entries with one row per game. Each row shows the team names, the logos, the time,
 * the date, the seat count and the summed seat price. It also holds a nested seat list built by
 * TicketsBasketInnerAdapter. A removal request raised in the nested list is passed on to
 * removeTicket.
 */
package ru.zalvilor.app.ui.tickets.tickets_basket.basket_adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.tickets_basket_item.view.*

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.ticket.TicketsWidgetBasket

class TicketsBasketAdapter(
    val items: List<TicketsWidgetBasket>,
    val email: String?,
    val removeTicket:(Int)->Unit
    ) : RecyclerView.Adapter<TicketsBasketAdapter.TicketsBasketViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketsBasketViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.tickets_basket_item, parent, false)
        return TicketsBasketViewHolder(view)
    }

    override fun getItemCount(): Int =items.size

    override fun onBindViewHolder(holder: TicketsBasketViewHolder, position: Int) {
        holder.onBind(items[position])
    }

    inner class TicketsBasketViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun onBind(item: TicketsWidgetBasket) {
            itemView.text_tikets_basket_name_first_team.text = item.ownerTeamName ?: ""
            itemView.text_tikets_basket_name_second_team.text = item.guestTeamName ?: ""
            // Glide shows the orel_monohrom drawable while a logo loads or when the link is null.
            Glide
                .with(itemView.context)
                .load(item.ownerTeamLogoLink)
                .placeholder(R.drawable.orel_monohrom)
                .into(itemView.image_tikets_basket_first_team)

            Glide
                .with(itemView.context)
                .load(item.guestTeamLogoLink)
                .placeholder(R.drawable.orel_monohrom)
                .into(itemView.image_tikets_basket_second_team)

            // calendarTime and calendarDay are shown exactly as stored, with no formatting.
            itemView.text_tikets_basket_time.text = item.calendarTime

            itemView.text_tikets_basket_date.text = item.calendarDay

            // Three seats give "x 3", and null seats give "x 0".
            itemView.text_tikets_basket_seats.text = "x " + (item.seats?.size ?: 0).toString()

            // Only non-null seat prices are collected. For example, 1500.0 and 750.5 sum to
            // 2250.5, which toInt truncates, so the row shows "Итого: 2250 ₽".
            var totalSum = listOf<Double>()

            item.seats?.forEach {
                it.price?.let { price ->
                    totalSum = totalSum.plus(price)
                }
            }

            itemView.text_total_sum_basket_tikets.text = "Итого: ${totalSum.sum().toInt()} ₽"

            itemView.recycler_tickets_basket_inner_item.layoutManager =
                LinearLayoutManager(itemView.context)
            // When seats is null the adapter is set to null, which clears any nested list left
            // from a previous bind; otherwise the id from a removal is forwarded to removeTicket.
            itemView.recycler_tickets_basket_inner_item.adapter = item.seats?.let { seats ->
                TicketsBasketInnerAdapter(seats, true){
                    removeTicket(it)
                }
            }

        }
    }
}
