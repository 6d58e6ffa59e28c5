/*
 * Renders the bug-report chat history as a list of BugMessage rows. The caller replaces the whole
 * list through loadMessages, and onBindViewHolder gives each holder its message and the message
 * before it, so the holder can decide whether to show a date header. Every row inflates one layout
 * that holds both a club bubble and a user bubble; binding shows one bubble and hides the other.
 * Rows are recycled, so each branch sets visibility, width and background explicitly instead of
 * relying on the inflated defaults.
 */
package ru.zalvilor.app.ui.ask_question.report_bug_history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import ru.zalvilor.app.R
import ru.zalvilor.app.data.room.chat.BugMessage

class ReportBugAdapter: RecyclerView.Adapter<ReportBugAdapter.ReportBugHistoryViewHolder>() {
    /**
     * Messages in display order; the header for position n depends on the entry at n - 1.
     */
    var items: List<BugMessage> = emptyList()

    /**
     * Takes the new list by reference and rebinds every row, so no per-item change animations run.
     */
    fun loadMessages(messages: List<BugMessage>) {
        items = messages
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportBugHistoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.report_bug_history_item, parent, false)
        return ReportBugHistoryViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ReportBugHistoryViewHolder, position: Int) {
        // The first row has no predecessor, so it always shows its date.
        val beforeItem = if (position != 0) items[position - 1] else null
        holder.onBind(items[position], beforeItem)
    }

    inner class ReportBugHistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun onBind(item: BugMessage, beforeItem: BugMessage?) {
            // Показываем дату только в том случае, если текущее сообщение отправленно в другой день по сравнению с
            // предыдущим
            if (beforeItem != null && beforeItem.date == item.date) {
                // The date strings are compared for equality. For example, dates A, A, B show a
                // header on rows 0 and 2 only.
                itemView.findViewById<TextView>(R.id.text_common_data_report_bug).isVisible = false
            } else {
                itemView.findViewById<TextView>(R.id.text_common_data_report_bug).isVisible = true
                itemView.findViewById<TextView>(R.id.text_common_data_report_bug).text = item.date
            }

            // Проверяем от кого сообщение
            if (item.isAvangard) {
                // Показываем сообщение клуба
                itemView.findViewById<ConstraintLayout>(R.id.container_mymessage_report_bug).isVisible = false
                // When isAvangard is true, the user container has just been hidden, so only the
                // club bubble's text and time need setting.
                itemView.findViewById<ConstraintLayout>(R.id.container_hawk_message_report_bug).isVisible = true
                itemView.findViewById<TextView>(R.id.text_hawk_message_report_bug).text = item.text
                itemView.findViewById<TextView>(R.id.text_hawk_time_send_message).text = item.time
            } else {
                // Показываем сообщение от простого пользователя
                itemView.findViewById<ConstraintLayout>(R.id.container_mymessage_report_bug).isVisible = true
                itemView.findViewById<ConstraintLayout>(R.id.container_hawk_message_report_bug).isVisible = false
                // Resets the text width to wrap content first, because the image-with-text branch
                // below may change it to 0.
                itemView.findViewById<TextView>(R.id.text_message_report_bug).layoutParams.width = WRAP_CONTENT
                itemView.findViewById<TextView>(R.id.text_time_send_message).text = item.time
                // Sizes the ImageView to the stored imageWidth and imageHeight in pixels before
                // loading, so the row's size is fixed before the bitmap arrives.
                if (item.image != null) {
                    itemView.findViewById<ImageView>(R.id.image_uplouded_report_bug).isVisible = true
                    val imageView: ImageView = itemView.findViewById(R.id.image_uplouded_report_bug)
                    imageView.layoutParams = imageView.layoutParams.apply {
                        this.width = item.imageWidth
                        this.height = item.imageHeight
                    }
                    // For an image-only message, the text view is hidden, the bubble uses the
                    // rounded background, and the time label gets its own background drawable.
                    if (item.text.isEmpty()) {
                        itemView.findViewById<TextView>(R.id.text_message_report_bug).isVisible = false
                        itemView.findViewById<ConstraintLayout>(R.id.container_my_message_report_bug)
                            .setBackgroundResource(R.drawable.bg_radius_message_report_bug)
                        itemView.findViewById<TextView>(R.id.text_time_send_message)
                            .setBackgroundResource(R.drawable.bg_text_message_report_bug)

                    } else {
                        itemView.findViewById<TextView>(R.id.text_message_report_bug).isVisible = true
                        itemView.findViewById<ConstraintLayout>(R.id.container_my_message_report_bug)
                            .setBackgroundResource(R.drawable.bg_message_report_bug)
                        itemView.findViewById<TextView>(R.id.text_time_send_message)
                            .setBackgroundResource(0)
                        // A width of 0 in a ConstraintLayout means match constraints, so text
                        // under an image spans the space its constraints allow instead of
                        // wrapping.
                        val lp = itemView.findViewById<TextView>(R.id.text_message_report_bug).layoutParams as
                            ConstraintLayout.LayoutParams
                        lp.width = 0
                        itemView.findViewById<TextView>(R.id.text_message_report_bug).layoutParams = lp
                    }
                    // Glide decodes the image at exactly the bubble size and first shows a 10%
                    // scale thumbnail.
                    Glide.with(itemView.context).load(item.image)
                        .override(item.imageWidth, item.imageHeight)
                        .thumbnail(0.1f)
                        .into(imageView)
                } else {
                    // For a text-only message, this undoes any image-branch state a recycled row
                    // may carry: the image is hidden, the text is visible, the bubble background
                    // is normal, the time has no background and the width is wrap content.
                    itemView.findViewById<ImageView>(R.id.image_uplouded_report_bug).isVisible = false
                    itemView.findViewById<TextView>(R.id.text_message_report_bug).isVisible = true
                    itemView.findViewById<ConstraintLayout>(R.id.container_my_message_report_bug)
                        .setBackgroundResource(R.drawable.bg_message_report_bug)
                    itemView.findViewById<TextView>(R.id.text_time_send_message)
                        .setBackgroundResource(0)
                    itemView.findViewById<TextView>(R.id.text_message_report_bug).layoutParams.width = WRAP_CONTENT
                }

                // Set in every user branch, including image-only messages whose text view is
                // hidden.
                itemView.findViewById<TextView>(R.id.text_message_report_bug).text = item.text
            }
        }
    }
}
