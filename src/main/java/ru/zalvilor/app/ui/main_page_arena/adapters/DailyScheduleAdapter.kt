/*
 * Lists daily schedule entries whose descriptions can be expanded and collapsed. The expanded flag
 * lives on each DailySchedule item rather than in the holder. A recycled holder therefore restores
 * the right state from the item on its next bind. setItems refills the adapter's own list in place
 * and redraws every row.
 */
package ru.zalvilor.app.ui.main_page_arena.adapters

import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.zalvilor.app.R
import ru.zalvilor.app.common.utils.getDailyScheduleTime
import ru.zalvilor.app.domain.main_package_arena.daily_schedule.DailySchedule
import ru.zalvilor.app.extensions.visible

/**
 * The adapter clears and refills this same list in setItems, so a list passed in by the caller is
 * changed too.
 */
class DailyScheduleAdapter(val items: MutableList<DailySchedule>) :
    RecyclerView.Adapter<DailyScheduleAdapter.DailyScheduleViewHolder>() {

    // ViewHolder

    inner class DailyScheduleViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Views are looked up once per holder and reused across binds.
         */
        val startTime: TextView = view.findViewById(R.id.daily_schedule_start_time_tv)
        val endTime: TextView = view.findViewById(R.id.daily_schedule_end_time_tv)
        val title: TextView = view.findViewById(R.id.daily_schedule_title_tv)
        val place: TextView = view.findViewById(R.id.daily_schedule_place_tv)
        val description: TextView = view.findViewById(R.id.daily_schedule_descriptions_tv)
        val expanded: ImageView = view.findViewById(R.id.daily_schedule_expanded_iv)
        val partnerLogo: ImageView = view.findViewById(R.id.image_partner_logo)

        fun bind(item: DailySchedule) = with(itemView) {

            // Underlines the whole place text, from index 0 to its length.
            val content = SpannableString(item.place).apply {
                setSpan(UnderlineSpan(), 0, this.length, 0)
            }

            // A null partner logo URL falls back to the bundled drive logo. This load still runs
            // so that a recycled row does not keep a previous partner's image.
            item.partner_logo_url?.let {
                Glide.with(itemView.context)
                    .load(it)
                    .into(partnerLogo)
            } ?: run {
                Glide.with(itemView.context)
                    .load(R.drawable.ic_gdrive_logo)
                    .into(partnerLogo)
            }

            title.text = item.title ?: ""
            place.text = content
            description.text = item.description ?: ""

            this@DailyScheduleViewHolder.startTime.text = getDailyScheduleTime(item.start_at)
            this@DailyScheduleViewHolder.endTime.text = getDailyScheduleTime(item.finish_at)
            // Bind sets the arrow straight to its end angle without animation: 180 degrees when
            // expanded, 0 when collapsed.
            description.visible(item.expanded)
            expanded.rotation = if (item.expanded) 180f
            else 0f

            // Expand
            this@DailyScheduleViewHolder.expanded.setOnClickListener {
                // Flipping the flag on the item itself lets the state survive scrolling and
                // rebinding.
                item.expanded = !item.expanded
                description.visible(item.expanded)
                // First snaps the arrow to the angle of the state just left, then animates it to
                // the new one. For example, on expanding it is set to 0 and animated to 180.
                expanded.rotation = if (item.expanded) 0f else 180f
                expanded.animate().apply {
                    rotation(
                        if (!item.expanded) 0f else 180f
                    )
                    // Duration is in milliseconds.
                    duration = 200
                }
            }
        }
    }

    //Override

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DailyScheduleViewHolder {
        val root = LayoutInflater.from(parent.context)
            .inflate(R.layout.daily_schedule_item, parent, false)
        return DailyScheduleViewHolder(root)
    }

    override fun onBindViewHolder(holder: DailyScheduleViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    // Functions

    fun setItems(list: List<DailySchedule>) {
        // Clearing before adding makes the list hold exactly the new entries with no leftovers.
        items.clear()
        items.addAll(list)

        // Rebinds every visible row, since no finer change information is computed.
        notifyDataSetChanged()
    }
}
