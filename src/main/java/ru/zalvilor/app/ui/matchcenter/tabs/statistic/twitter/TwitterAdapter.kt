/*
 * Adapts Twitter messages to a RecyclerView, each row showing a photo or a web view, the text, its
 * time and a delay label. setItems replaces the items and addItems appends to them, and both
 * redraw the whole list. Binding any of the last five positions calls the abstract loadData, which
 * the subclass wires to paging. Taps on an image pass its media URL to the click callback.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.statistic.twitter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import java.util.Calendar

import ru.zalvilor.app.R
import ru.zalvilor.app.common.utils.convertToTimeZone
import ru.zalvilor.app.domain.statistic.StatisticItem
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.ui.custom_layouts.LollipopFixedWebView

abstract class TwitterAdapter(private val click: (String) -> Unit) : RecyclerView.Adapter<TwitterAdapter.TwitterViewHolder>() {

    /**
     * Only setItems and addItems change this list.
     */
    private val twitterList = mutableListOf<StatisticItem.TwitterMessage>()

    override fun getItemCount() = twitterList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TwitterViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_list_twitter_live, parent, false)

        return TwitterViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: TwitterViewHolder, position: Int) {
        // Request more data when the last items are reached
        if (position >= twitterList.size - 5) {
            loadData()
        }
        return holder.bind(twitterList[position])
    }

    fun setItems(items: List<StatisticItem.TwitterMessage>) {
        twitterList.clear()
        twitterList.addAll(items)
        notifyDataSetChanged()
    }

    fun addItems(items: List<StatisticItem.TwitterMessage>) {
        twitterList.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Ids equal positions, so an item's id changes when items ahead of it change.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    // Every position gets its own view type, so holders are not shared between positions
    override fun getItemViewType(position: Int): Int = position

    abstract fun loadData()

    inner class TwitterViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val media = itemView.findViewById<ImageView>(R.id.media)
        val videoElement = itemView.findViewById<LollipopFixedWebView>(R.id.videoWebView)
        val messageTime = itemView.findViewById<TextView>(R.id.message_time)
        val message = itemView.findViewById<TextView>(R.id.message)
        val timeDiff = itemView.findViewById<TextView>(R.id.time_delay)

        // The web view settings are reapplied on every bind: JavaScript and DOM storage on, file
        // and content access off, zoom controls hidden.
        fun bind(item: StatisticItem.TwitterMessage) = with(itemView) {
            videoElement.settings.allowFileAccess = false
            videoElement.settings.allowContentAccess = false
            videoElement.settings.useWideViewPort = true
            videoElement.settings.loadWithOverviewMode = true
            videoElement.settings.javaScriptEnabled = true
            videoElement.settings.domStorageEnabled = true
            videoElement.settings.displayZoomControls = false
            videoElement.settings.builtInZoomControls = false

            // Only the image gets the click listener. An empty URL hides both media views.
            if (item.media_url.isNotEmpty()) {
                media.setOnClickListener {
                    click(item.media_url)
                }
            } else {
                videoElement.visible(false)
                media.visible(false)
            }

            when {
                // A "photo" is loaded with Glide, centre-cropped, and the web view is hidden. Any
                // other type, including an empty URL, hides the image and loads the URL into the
                // web view.
                item.media_content_type == "photo" -> {
                    Glide.with(itemView.context)
                            .load(item.media_url)
                            .centerCrop()
                            .into(media)

                    videoElement.visible(false)
                }
                else -> {
                    media.visible(false)

                    videoElement.loadUrl(item.media_url)
                }
            }

            messageTime.text = item.time
            message.text = item.status

            // Recent messages of the same day show the delay in minutes, older ones their date
            timeDiff.text = StringBuilder(" · ")
                    .apply {
                        // The year and the day of the year are compared. For example, the 14th against the
                        // 13th gives 1, so the date is shown.
                        val now = Calendar.getInstance()
                        val dateDiff = if (now.get(Calendar.YEAR) == item.datetime.year) Math.abs(now.get(Calendar.DAY_OF_YEAR) - item.datetime.dayOfYear) else 1
                        append(when {
                            (calculateTime(item).second - calculateTime(item).first in 0..300) && (dateDiff< 1) -> {
                                val hour = (calculateTime(item).second - calculateTime(item).first) / 60
                                val minute = (calculateTime(item).second - calculateTime(item).first) % 60
                                if (hour == 0) "$minute м." else "${hour}ч $minute" + "м"
                            }
                            else -> item.date
                        })
                    }
                    .toString()
        }

        // Returns the message time and the current time, both in minutes of the day
        private fun calculateTime(item: StatisticItem.TwitterMessage): Pair<Int, Int> {
            // The message time goes through convertToTimeZone before its hour and minute are read,
            // while the current hour and minute come from the device's Calendar. Each of the four
            // calls per bind reads the clock anew.
            val hour = convertToTimeZone(item.datetime).hourOfDay().get()
            val minute = convertToTimeZone(item.datetime).minuteOfHour().get()
            val currentHour = Calendar.getInstance().time.hours
            val currentMinute = Calendar.getInstance().time.minutes
            val timeDate = hour*60 + minute
            val currentTime = currentHour*60 + currentMinute

            return Pair(timeDate, currentTime)
        }
    }
}
