/*
 * Shows status privileges, each row with a title, a description, a percentage condition text and
 * an icon. setItemsStatus swaps in a new list and redraws all rows. Binding copies the four fields
 * of the item into the row's views.
 */
package ru.zalvilor.app.ui.profile_new.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.zalvilor.app.R

class StatusPrivilegesAdapter : RecyclerView.Adapter<StatusPrivilegesAdapter.StatusPrivilegesViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatusPrivilegesViewHolder{
        return StatusPrivilegesViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.status_privileges_item,
                parent,
                false
            )
        )
    }
    override fun onBindViewHolder(holder: StatusPrivilegesViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * Only setItemsStatus changes this list, so getItemCount always follows the last list passed
     * in.
     */
    private val items = mutableListOf<StatusPrivilegesData>()
    fun setItemsStatus(itemsStatus: List<StatusPrivilegesData>) {
        items.clear()
        items.addAll(itemsStatus)
        notifyDataSetChanged()
    }
    override fun getItemCount() = items.size

    /**
     * Views are looked up once per holder and reused on every bind.
     */
    inner class StatusPrivilegesViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title = itemView.findViewById(R.id.status_privileges_title_textView) as TextView
        private val icon = itemView.findViewById(R.id.status_privileges_icon_imageView) as ImageView
        private val description = itemView.findViewById(R.id.status_privileges_description_textView) as TextView
        private val percents: TextView = view.findViewById(R.id.status_privileges_percents_textView) as TextView
        fun bind(item: StatusPrivilegesData) {
            title.text = item.title
            description.text = item.description
            percents.text = item.percentsConditions
            // icon is an Int, which Glide takes as a drawable resource id rather than a URL.
            Glide.with(itemView.context).load(item.icon).into(icon)
        }
    }
}
