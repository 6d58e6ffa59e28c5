/*
 * Lists feedback history entries in a RecyclerView. Each row inflates item_list_history_feed_back,
 * and its holder copies the entry's date, account, message and status strings into text views and
 * loads an avatar drawable through Glide. The list is fixed when the adapter is built, and the
 * adapter offers no way to change it.
 */
package ru.zalvilor.app.ui.feedback.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.zalvilor.app.R

class HistoryFeedBackAdapter(
    val items: List<FeedBackItem>
) :RecyclerView.Adapter<HistoryFeedBackAdapter.HistoryFeedBackViewHolder>(){

    /**
     * Looks up the row's views once when the holder is created, so each rebind only sets values.
     */
    inner class HistoryFeedBackViewHolder(itemView: View) :RecyclerView.ViewHolder(itemView) {
        val date: TextView = itemView.findViewById(R.id.textDataFeedBack)
        val personalAccount: TextView = itemView.findViewById(R.id.textPersonalAccountFeedBack)
        val massage: TextView = itemView.findViewById(R.id.textMassageFeedback)
        val status: TextView = itemView.findViewById(R.id.textStatusFeedBack)
        val imageAvatar: ImageView = itemView.findViewById(R.id.imageAvatarFeedBack)

        fun bind(item: FeedBackItem) {
            date.text = item.date
            personalAccount.text = item.account
            massage.text = item.message
            status.text = item.status

            // Every row loads the same drawable, whatever the entry holds.
            Glide
                .with(itemView.context)
                .load(R.drawable.ic_avatar_history_feedback)
                .into(imageAvatar)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryFeedBackViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_list_history_feed_back, parent, false)
        return HistoryFeedBackViewHolder(view)
    }

    override fun onBindViewHolder(holder: HistoryFeedBackViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
