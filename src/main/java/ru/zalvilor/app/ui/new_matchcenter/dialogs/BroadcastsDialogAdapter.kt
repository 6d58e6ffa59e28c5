/*
 * RecyclerView adapter that shows one title row per BroadcastsGame and reports the tapped entry's
 * url through the clickUrl callback supplied by its owner.
 */
package ru.zalvilor.app.ui.new_matchcenter.dialogs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.match_center.BroadcastsGame

/**
 * The adapter does not copy or filter items, so the caller decides which entries appear.
 */
class BroadcastsDialogAdapter(val items: List<BroadcastsGame>, val clickUrl:((String?)->Unit)) : RecyclerView.Adapter<BroadcastsDialogAdapter.BroadcastsDialogViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BroadcastsDialogViewHolder {
        return BroadcastsDialogViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_broadcasts_dialog, parent, false))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: BroadcastsDialogViewHolder, position: Int) {
        holder.onBind(items[position])
    }

    /**
     * Declared inner so the holder can reach the adapter's clickUrl.
     */
    inner class BroadcastsDialogViewHolder(view: View): RecyclerView.ViewHolder(view){
        fun onBind(item: BroadcastsGame){
            itemView.findViewById<TextView>(R.id.text_broadcast_title).text = item.source_title
            // Each bind replaces the listener, so a recycled row reports the url of the item it
            // currently shows. A null url is passed through unchanged.
            itemView.findViewById<TextView>(R.id.text_broadcast_title).setOnClickListener {
                clickUrl(item.url)
            }
        }
    }
}
