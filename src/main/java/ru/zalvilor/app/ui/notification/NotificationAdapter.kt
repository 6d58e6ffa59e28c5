/*
 * Binds a list of Push records to notification rows and lets the activity remove rows by position.
 * setItems copies the given items into a new ArrayList and redraws every row. removeItem takes one
 * item out, passes it to the delete callback given at construction and animates its removal. Each
 * row shows a title and a description decoded through decodeEmojiUnicode, and a tap on a row that
 * has a URL opens MainActivity with that URL.
 */
package ru.zalvilor.app.ui.notification

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zalvilor.app.R
import ru.zalvilor.app.data.room.push.Push
import ru.zalvilor.app.extensions.decodeEmojiUnicode
import ru.zalvilor.app.ui.main.MainActivity

class NotificationAdapter(val delete: (notification: Push) -> Unit) :
    RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>() {

    /**
     * Public so the activity can check for emptiness after a swipe, and replaced as a whole by
     * setItems.
     */
    var list: ArrayList<Push> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_notification, parent, false)
        return NotificationViewHolder(view)
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) = holder.bind(list[position])

    fun setItems(items: List<Push>) {
        list = ArrayList()
        list = ArrayList(items)
        notifyDataSetChanged()
    }

    fun removeItem(position: Int) {
        // The callback gets the very object that was just removed, before notifyItemRemoved runs,
        // so the caller deletes exactly that record.
        delete(list.removeAt(position))
        notifyItemRemoved(position)
    }

    inner class NotificationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.item_notification_title)
        val description: TextView = view.findViewById(R.id.item_notification_description)
        val container: LinearLayout = view.findViewById(R.id.item_notification_container)

        fun bind(item: Push) {
            title.text = item.title.decodeEmojiUnicode()
            description.text = item.description.decodeEmojiUnicode()
            if (item.url.isNotEmpty()) {
                container.setOnClickListener {
                    with(Intent(itemView.context, MainActivity::class.java)) {
                        data = Uri.parse(item.url)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        // With CLEAR_TOP, if MainActivity is already in the task, the activities
                        // above it are finished and it receives this intent.
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        itemView.context.startActivity(this)
                    }
                }
            } else {
                // Recycled holders must not keep the previous item's link
                container.setOnClickListener(null)
            }
        }
    }
}
