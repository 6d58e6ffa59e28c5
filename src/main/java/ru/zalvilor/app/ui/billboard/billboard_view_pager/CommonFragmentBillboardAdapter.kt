/*
 * Shows a list of Billboard records as RecyclerView rows, each with the name, a formatted event
 * time, an image loaded through Glide and a VIP icon chosen by theme. The caller passes data in
 * through setBillboards, and each row reads its item from the adapter's list by position. Both row
 * buttons pass a link string back through the clickBillboard callback given at construction, so
 * the adapter never navigates by itself.
 */
package ru.zalvilor.app.ui.billboard.billboard_view_pager

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import java.util.Date

import kotlinx.android.synthetic.main.item_common_billboard_fragment.view.*

import ru.zalvilor.app.R
import ru.zalvilor.app.common.utils.getBillboardTimeVsDate
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.main_package_arena.billboard_arena.Billboard

class CommonFragmentBillboardAdapter(val clickBillboard: (link: String) -> Unit) : RecyclerView.Adapter<CommonFragmentBillboardAdapter.CommonFragmentBillboardViewHolder>() {
    /**
     * The adapter owns this list; setBillboards copies the items in, so later changes to the
     * caller's list are not shown until setBillboards is called again.
     */
    private val billboardList = mutableListOf<Billboard>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonFragmentBillboardViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.item_common_billboard_fragment, parent, false)
        return CommonFragmentBillboardViewHolder(view)
    }

    /**
     * This replaces the list instead of appending to it, so an empty list clears every row.
     * notifyDataSetChanged redraws every row because no finer change range is worked out.
     */
    fun setBillboards(billboards: List<Billboard>) {
        billboardList.clear()
        billboardList.addAll(billboards)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CommonFragmentBillboardViewHolder, position: Int) {
        holder.onBind(billboardList[position])
    }

    override fun getItemCount(): Int = billboardList.size


    /**
     * The class is inner so that the click listeners can reach the adapter's clickBillboard
     * callback.
     */
    inner class CommonFragmentBillboardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun onBind(item: Billboard) {
            itemView.text_billboard_title_arena_common.text = item.name
            // A missing unix_date still goes through getBillboardTimeVsDate, with null, so the
            // helper decides what a missing time looks like.
            if (item.unix_date != null) {
                // unix_date is in seconds
                val date = Date(item.unix_date.toLong() * 1000)
                itemView.text_time_data_event_common.text = getBillboardTimeVsDate(date)

            } else {
                val date = null
                itemView.text_time_data_event_common.text = getBillboardTimeVsDate(date)
            }

            Glide.with(itemView.context).load(item.app_img).into(itemView.image_billboard_common)
            // Preferences are read on every bind, so rows bound after a theme change get the
            // matching icon.
            val preferences = Preferences(itemView.context)
            if (preferences.isDarkTheme()) { itemView.image_diamond_vip_common.setImageResource(R.drawable.ic_diamond_vip_orange) } else { itemView.image_diamond_vip_common.setImageResource(
                R.drawable.ic_diamond_vip_white
            ) }

            // If link is null, a fixed default ticket address is passed instead, so the callback
            // always gets a non-null string.
            itemView.button_buy_ticket_common.setOnClickListener{
                clickBillboard(item.link ?: "https://tickets.club.example/?utm_source=club.example&utm_medium=tickets_main_menu")
            }

            // If vip is null, a fixed default VIP address is passed instead.
            itemView.button_vip_common.setOnClickListener{
                clickBillboard(item.vip ?: "http://vip.club.example/")
            }

            // Only vip_is_enable == true shows the VIP button, with the guideline at 0.55f; false
            // and null both hide it and set the guideline to 1f. Every branch sets the text, the
            // guideline and the visibility, because a recycled row keeps whatever the previous
            // item set.
            if (item.vip_is_enable != null) {
                if (item.vip_is_enable == false) {
                    itemView.text_buy_ticket_common.text = item.btn_text ?: "Купить"
                    itemView.guideline95_common.setGuidelinePercent(1f)
                    itemView.button_vip_common.setVisibility(View.GONE)
                } else {
                    itemView.text_buy_ticket_common.text = item.btn_text ?: "Купить"
                    itemView.guideline95_common.setGuidelinePercent(0.55f)
                    itemView.button_vip_common.setVisibility(View.VISIBLE)
                }
            } else {
                itemView.text_buy_ticket_common.text = item.btn_text ?: "Купить"
                itemView.guideline95_common.setGuidelinePercent(1f)
                itemView.button_vip_common.setVisibility(View.GONE)
            }
        }
    }
}
