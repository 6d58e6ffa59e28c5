/*
 * Shows event banners in a RecyclerView, each with a live count toward, or past, the event's
 * finish time. On bind a holder computes the milliseconds until finish_at. It then either starts a
 * ticking timer and loads the image, or hides and collapses itself when the event is over and not
 * meant to stay visible. All timers run on one main-thread Handler, and the adapter-wide runnable
 * list lets each holder find its own timer and cancel it on rebind or recycling.
 */
package ru.zalvilor.app.ui.main_page.adapters

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.banner_timer.BannersResults
import ru.zalvilor.app.extensions.visible

class BannersTimerAdapter(val items: List<BannersResults>) :
    RecyclerView.Adapter<BannersTimerAdapter.BannersTimerViewHolder>() {

    var handler = Handler(Looper.getMainLooper())
    var arrayRunnableHandler = ArrayList<java.lang.Runnable>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannersTimerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_banner_timer, parent, false)
        return BannersTimerViewHolder(view)
    }

    override fun onBindViewHolder(holder: BannersTimerViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size

    override fun onViewRecycled(holder: BannersTimerViewHolder) {
        super.onViewRecycled(holder)
        holder.stopCounters()
    }

    /**
     * Parses finish_at as Moscow time and returns its distance from now in milliseconds, negative
     * once it has passed; a finish two hours ahead gives 7,200,000.
     */
    private fun getDifferenceTime(date: String): Long {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        dateFormat.timeZone = TimeZone.getTimeZone("Europe/Moscow")
        val date = dateFormat.parse(date)
        val calendar = Calendar.getInstance()
        val currentDate = calendar.time
        return date?.time!! - currentDate.time
    }

    private fun startTimer(milSec: Long, banner_count: TextView) {
        var milliSeconds = milSec
        val runnable = object : Runnable {
            override fun run() {
                // The first run is posted with no delay, so the first value shown is already one
                // second below the computed difference.
                milliSeconds -= 1000

                // Example: 90,060,000 ms splits into d=1, h=1, m=1, s=0 and shows " D1,  1:1:0",
                // with no zero padding.
                val d = milliSeconds / (24 * 60 * 60 * 1000) // days
                var h = (milliSeconds - d * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000) // hours
                val m = (milliSeconds - d * (24 * 60 * 60 * 1000) - h * (60 * 60 * 1000)) / (60 * 1000) // minutes
                val s = ((milliSeconds - d * (24 * 60 * 60 * 1000) - h * (60 * 60 * 1000)) - m * (60 * 1000)) / 1000 // seconds
                if (milliSeconds > 0) {
                    banner_count.text = " D$d,  $h:$m:$s"
                } else {
                    // For negative values integer division truncates toward zero, so every field
                    // is zero or negative and is negated here to show the time elapsed since
                    // finish.
                    banner_count.text = " D${-d},  ${-h}:${-m}:${-s}"
                }
                handler.postDelayed(this, 1000)
            }
        }
        handler.postDelayed(runnable, 0)

        // Appended last so the binding holder can take it with last() right after this call.
        arrayRunnableHandler.add(runnable)
    }

    inner class BannersTimerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val image: ImageView = view.findViewById(R.id.image_banner_timer)
        private val message: TextView = view.findViewById(R.id.message_banner_timer)
        private val bannerCount: TextView = view.findViewById(R.id.count_banner_timer)
        private val defaultLayoutParams = view.layoutParams
        private var timerRunnable: java.lang.Runnable? = null

        fun bind(item: BannersResults) {
            // Cancels any timer left from an earlier bind, so two runnables never write to the
            // same TextView.
            stopCounters()
            itemView.visible(true)
            // Restores the size saved at creation, since a reused holder may have been collapsed
            // to 0x0 below.
            itemView.layoutParams = defaultLayoutParams
            val difference = getDifferenceTime(item.event.finish_at)

            if (difference > 0) {
                // Событие ещё не закончилось
                startTimer(difference, bannerCount)
                timerRunnable = arrayRunnableHandler.last()
                Glide.with(itemView.context)
                    .load(item.file_api)
                    .into(image)
                message.text = item.event.timer.message

            } else if (item.event.show_after_finish) {
                // Событие закончилось, но все равно показывается
                startTimer(difference, bannerCount)
                timerRunnable = arrayRunnableHandler.last()
                Glide.with(itemView.context)
                    .load(item.file_api)
                    .into(image)
                message.text = item.event.timer.message

            } else {
                // Событие закончилось и не должно показываться
                itemView.visible(false)
                itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
            }
        }

        fun stopCounters() {
            // This removes only the runnable this holder has started.
            timerRunnable?.let {
                handler.removeCallbacks(it)
                arrayRunnableHandler.remove(it)
            }
            timerRunnable = null
        }
    }
}
