/*
 * Shows a sequence of status steps, each inflated from avancard_status_item and styled by
 * comparing its statusId with the adapter's currentStatusId. Steps with an id at or below the
 * current one get the accent colour and a done icon. Steps above it get muted colours and a lock
 * icon. Every colour has a dark and a light variant, chosen on each bind from
 * Preferences.isDarkTheme.
 */
package ru.zalvilor.app.ui.profile_new.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.zalvilor.app.R
import ru.zalvilor.app.data.preferences.Preferences

/**
 * items keeps its list order as adapter positions. currentStatusId is a val, so showing a
 * different current status takes a new adapter.
 */
class AvancardStatusProgressAdapter(val items: List<AvancardStatusData>, val currentStatusId: Int) :
        RecyclerView.Adapter<AvancardStatusProgressAdapter.AvancardStatusProgressViewHolder>() {

    /**
     * attachToRoot is false because RecyclerView adds the item view to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AvancardStatusProgressAdapter.AvancardStatusProgressViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.avancard_status_item, parent, false)
        return AvancardStatusProgressViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: AvancardStatusProgressAdapter.AvancardStatusProgressViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class AvancardStatusProgressViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The views are looked up once per holder and reused on every bind.
         */
        private val leftProgress: ProgressBar = view.findViewById(R.id.avancard_status_left_progressBar)
        private val rightProgress: ProgressBar = view.findViewById(R.id.avancard_status_right_progressBar)
        private val title: TextView = view.findViewById(R.id.avancard_status_title_textView)
        private val icon: ImageView = view.findViewById(R.id.avancard_status_image_imageView)

        fun bind(item: AvancardStatusData) {
            title.text = item.title

            // A new Preferences is read on each bind, so a theme switch takes effect the next time
            // a row is bound.
            val isDarkTheme = Preferences(itemView.context).isDarkTheme

            // Example with currentStatusId 3: ids 1 and 2 take this branch, id 3 takes the next
            // one and id 4 takes the last. The first two branches set identical styling, so steps
            // 1, 2 and 3 look the same.
            if (currentStatusId > item.statusId) {
                title.setTextColor(if (isDarkTheme) itemView.context.resources.getColor(R.color.orange_100)
                else itemView.context.resources.getColor(R.color.red_100))
                Glide.with(itemView.context).load(itemView.context.resources.getDrawable(R.drawable.ic_done)).into(icon)
                icon.imageTintList = ContextCompat.getColorStateList(itemView.context,
                        if (isDarkTheme) R.color.black_80 else R.color.white)
                icon.backgroundTintList = ContextCompat.getColorStateList(itemView.context,
                        if (isDarkTheme) R.color.orange_100 else R.color.red_100)
                // In every branch both bars are filled to max, so only their tint tells reached
                // steps from locked ones.
                leftProgress.progress = leftProgress.max
                leftProgress.progressTintList = ContextCompat.getColorStateList(itemView.context,
                        if (isDarkTheme) R.color.orange_100 else R.color.red_100)
                rightProgress.progress = rightProgress.max
                rightProgress.progressTintList = ContextCompat.getColorStateList(itemView.context,
                        if (isDarkTheme) R.color.orange_100 else R.color.red_100)
            } else if (currentStatusId == item.statusId) {
                title.setTextColor(if (isDarkTheme) itemView.context.resources.getColor(R.color.orange_100)
                else itemView.context.resources.getColor(R.color.red_100))
                Glide.with(itemView.context).load(itemView.context.resources.getDrawable(R.drawable.ic_done)).into(icon)
                icon.imageTintList = ContextCompat.getColorStateList(itemView.context,
                        if (isDarkTheme) R.color.black_80 else R.color.white)
                icon.backgroundTintList = ContextCompat.getColorStateList(itemView.context,
                        if (isDarkTheme) R.color.orange_100 else R.color.red_100)
                leftProgress.progress = leftProgress.max
                leftProgress.progressTintList = ContextCompat.getColorStateList(itemView.context,
                        if (isDarkTheme) R.color.orange_100 else R.color.red_100)
                rightProgress.progress = rightProgress.max
                rightProgress.progressTintList = ContextCompat.getColorStateList(itemView.context,
                        if (isDarkTheme) R.color.orange_100 else R.color.red_100)
            } else if (currentStatusId < item.statusId) {
                title.setTextColor(if (isDarkTheme) itemView.context.resources.getColor(R.color.black_100)
                else itemView.context.resources.getColor(R.color.gray_50))
                // Locked steps swap the done icon for ic_profile_lock and use black or gray tints.
                Glide.with(itemView.context).load(itemView.context.resources.getDrawable(R.drawable.ic_profile_lock)).into(icon)
                icon.imageTintList = ContextCompat.getColorStateList(itemView.context,
                        if (isDarkTheme) R.color.black_60 else R.color.white)
                icon.backgroundTintList = ContextCompat.getColorStateList(itemView.context,
                        if (isDarkTheme) R.color.black_80 else R.color.gray_50)
                leftProgress.progress = leftProgress.max
                leftProgress.progressTintList = ContextCompat.getColorStateList(itemView.context,
                        if (isDarkTheme) R.color.black_80 else R.color.gray_50)
                rightProgress.progress = rightProgress.max
                rightProgress.progressTintList = ContextCompat.getColorStateList(itemView.context,
                        if (isDarkTheme) R.color.black_80 else R.color.gray_50)
            }

        }
    }

}
