/*
 * Lists event billboards on the main page in a RecyclerView, each row with a name, description,
 * time, image, and buy and VIP buttons whose taps pass a link to one callback. setBillboardsItem
 * replaces the adapter's own copy and redraws every row, and the inner holder binds a Billboard to
 * each inflated row. The isArena flag is fixed for the adapter's life; it recolors the buy button
 * and hides VIP on every row. Otherwise, each item's vip_is_enable decides VIP visibility and the
 * guideline position.
 */
package ru.zalvilor.app.ui.main_page.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import java.util.Date
import ru.zalvilor.app.R
import ru.zalvilor.app.common.utils.getBillboardTimeVsDate
import ru.zalvilor.app.domain.main_package_arena.billboard_arena.Billboard

/**
 * isArena defaults to null, which acts like false: only true turns on arena styling.
 */
class MainPageBillboardAdapter (val isArena: Boolean? = null, val clickButtonMainPAge:(String)->Unit):
    RecyclerView.Adapter<MainPageBillboardAdapter.AfishaViewHolder>() {

    /**
     * The adapter's own list, filled only by setBillboardsItem, so the caller's list is never
     * held.
     */
    private val billboardList = mutableListOf<Billboard>()

    inner class AfishaViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun onBind(item: Billboard) {
            // Every text is set on each bind, so recycled rows show only the current item. The
            // time line multiplies seconds by 1000 for Date (90 becomes 90,000 ms), passes null on
            // when unix_date is null and appends an asterisk.
            itemView.findViewById<TextView>(R.id.text_billboard_title_arena_main_page).text = item.name
            itemView.findViewById<TextView>(R.id.text_description_billboard_arena_main_page).text = item.description
            // unix_date is in seconds
            itemView.findViewById<TextView>(R.id.text_time_data_event_main_page).text =
                "${getBillboardTimeVsDate(item.unix_date?.let { Date(it * 1000) })}*"
            // Uses app_img_inner unless it is null or empty, and img otherwise; thumbnail(0.1f)
            // first shows a tenth-size version while the full image loads.
            Glide.with(itemView.context)
                .load(if (item.app_img_inner.isNullOrEmpty()) item.img else {
                    item.app_img_inner
                } )
                .thumbnail(0.1f)
                .into(itemView.findViewById<ImageView>(R.id.image_billboard_main_page))

            // Buy falls back to a fixed ticket address when the item has no link, and VIP falls
            // back to a fixed VIP address when vip is null; both listeners are reset on each bind.
            itemView.findViewById<LinearLayout>(R.id.button_buy_ticket_billboard_main_page).setOnClickListener{
                clickButtonMainPAge(item.link?:"https://tickets.club.example/?utm_source=club.example&utm_medium=tickets_main_menu")
            }
            itemView.findViewById<LinearLayout>(R.id.button_vip_main_page).setOnClickListener {
                clickButtonMainPAge(item.vip?:"http://vip.club.example/")

            }
            // A null btn_text gives a fixed default label.
            itemView.findViewById<TextView>(R.id.text_buy_a_ticket_main_page).text = item.btn_text ?: "Купить"
            // No reverse branch is needed for recycled rows, because isArena is the same for every
            // row of this adapter.
            if (isArena == true){
                itemView.findViewById<LinearLayout>(R.id.button_buy_ticket_billboard_main_page).background = ResourcesCompat.getDrawable(itemView.resources, R.drawable.bg_white_radius_8, null)
                itemView.findViewById<ImageView>(R.id.imageView80_main_page).setColorFilter(ContextCompat.getColor(itemView.context, R.color.orange_100))
                itemView.findViewById<TextView>(R.id.text_buy_a_ticket_main_page).setTextColor(ContextCompat.getColor(itemView.context,R.color.orange_100))

            }


            // Arena always hides VIP and sets the guideline to 1f. Otherwise false hides VIP the
            // same way, and true shows it with the guideline at 0.55f. A null vip_is_enable
            // outside arena hides it too, as the other billboard lists do, so a recycled row keeps
            // no earlier state.
            if (item.vip_is_enable != null || isArena == true) {
                // The guideline percent is a fraction of the parent: 1f puts it at the far edge
                // and 0.55f just past the middle.
                if (item.vip_is_enable == false || isArena == true) {
                    itemView.findViewById<Guideline>(R.id.guideline95_main_page).setGuidelinePercent(1f)
                    itemView.findViewById<LinearLayout>(R.id.button_vip_main_page).setVisibility(View.GONE)
                } else {
                    itemView.findViewById<Guideline>(R.id.guideline95_main_page).setGuidelinePercent(0.55f)
                    itemView.findViewById<LinearLayout>(R.id.button_vip_main_page).setVisibility(View.VISIBLE)
                }
            } else {
                // Reached only outside arena when vip_is_enable is null.
                itemView.findViewById<Guideline>(R.id.guideline95_main_page).setGuidelinePercent(1f)
                itemView.findViewById<LinearLayout>(R.id.button_vip_main_page).setVisibility(View.GONE)
            }
        }

    }

    override fun onBindViewHolder(holder: AfishaViewHolder, position: Int) {
        val item = billboardList[position]
        holder.onBind(item)
    }

    override fun getItemCount(): Int = billboardList.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AfishaViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_billboard_main_page,
                parent,
                false
            )
        return AfishaViewHolder(view)
    }

    fun setBillboardsItem(billboards: List<Billboard>) {
        billboardList.clear()
        billboardList.addAll(billboards)
        // Redraws all rows, since no per-item change is worked out.
        notifyDataSetChanged()}

}
