/*
 * Binds the horizontal featured-events pager. Each page shows an event's name, description,
 * formatted time, image and buy button, plus an optional VIP button. setBillboards replaces the
 * whole list. Both buttons pass a link to the clickButton callback supplied by the fragment, then
 * log an analytics event.
 */
package ru.zalvilor.app.ui.billboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Guideline
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import java.util.Date

import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.common.utils.getBillboardTimeVsDate
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.analytics.EventImonArenaBuyTicketAfishaClicked
import ru.zalvilor.app.domain.analytics.EventImonArenaVipAfishaClicked
import ru.zalvilor.app.domain.main_package_arena.billboard_arena.Billboard

class SevenBillboardsAdapter(val clickButton: (String) -> Unit) : RecyclerView.Adapter<SevenBillboardsAdapter.SevenBillboardsViewHolder>() {

    /**
     * Holds its own copy of the events; setBillboards clears and refills it, so later changes to
     * the caller's list do not reach it.
     */
    private val billboardList: MutableList<Billboard> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SevenBillboardsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_seven_billboards, parent, false)
        return SevenBillboardsViewHolder(view)
    }

    override fun onBindViewHolder(holder: SevenBillboardsViewHolder, position: Int) {
        holder.onBind(billboardList[position])
    }

    override fun getItemCount(): Int = billboardList.size

    fun setBillboards(billboards: List<Billboard>) {
        billboardList.clear()
        billboardList.addAll(billboards)
        notifyDataSetChanged()
    }

    inner class SevenBillboardsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun onBind(item: Billboard) {
            itemView.findViewById<TextView>(R.id.text_billboard_title_arena).text = item.name
            itemView.findViewById<TextView>(R.id.text_description_billboard_arena).text = item.description

            // unix_date is in seconds and Date takes milliseconds, so 90 becomes 90,000; a null
            // date stays null and is passed on unchanged.
            val time = item.unix_date?.let { Date(it * 1000L) }
            itemView.findViewById<TextView>(R.id.text_time_data_event).text = getBillboardTimeVsDate(time)
            Glide.with(itemView.context).load(item.app_img)
                .into(itemView.findViewById(R.id.image_billboard))
            // Picks one of two diamond drawables by theme on every bind.
            if (Preferences(itemView.context).isDarkTheme) {
                itemView.findViewById<ImageView>(R.id.image_diamond_vip).setImageResource(R.drawable.ic_diamond_vip_orange)
            } else {
                itemView.findViewById<ImageView>(R.id.image_diamond_vip).setImageResource(R.drawable.ic_diamond_vip_white)
            }

            itemView.findViewById<LinearLayout>(R.id.linearLayout15).setOnClickListener {
                // When the event has no link, a fixed general tickets link is used; analytics is
                // logged after the callback runs.
                clickButton.invoke(item.link ?: "https://tickets.club.example/?utm_source=club.example&utm_medium=tickets_main_menu")
                Analytics.sendEvent(EventImonArenaBuyTicketAfishaClicked())
            }

            itemView.findViewById<LinearLayout>(R.id.linner_vip).setOnClickListener {
                // When the event has no VIP link, a fixed VIP site link is used.
                clickButton.invoke(item.vip ?: "http://vip.club.example/")
                Analytics.sendEvent(EventImonArenaVipAfishaClicked())
            }

            // A null flag is treated as false, so the button text, guideline and VIP visibility are
            // set on every bind.
            (item.vip_is_enable ?: false).let { vipButtonIsEnabled ->
                when(vipButtonIsEnabled) {
                    false -> {
                        itemView.findViewById<TextView>(R.id.text_buy_a_ticket).text = item.btn_text ?: "Купить"
                        // Without VIP, the guideline sits at 100% of the parent and the VIP button
                        // is hidden.
                        itemView.findViewById<Guideline>(R.id.guideline95).setGuidelinePercent(1f)
                        itemView.findViewById<LinearLayout>(R.id.linner_vip).isVisible = false
                    }
                    true -> {
                        itemView.findViewById<TextView>(R.id.text_buy_a_ticket).text = item.btn_text ?: "Купить"
                        // With VIP, the guideline moves to 55% of the parent and the VIP button is
                        // shown.
                        itemView.findViewById<Guideline>(R.id.guideline95).setGuidelinePercent(0.55f)
                        itemView.findViewById<LinearLayout>(R.id.linner_vip).isVisible = true
                    }
                }
            }
        }
    }
}
