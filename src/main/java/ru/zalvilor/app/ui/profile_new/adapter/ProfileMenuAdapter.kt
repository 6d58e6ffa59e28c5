/*
 * Shows a menu of MenuItemData rows, each with a title, an icon resource loaded by Glide and a
 * click action. Tapping the row's container runs that item's transition lambda. The list is fixed
 * at construction, and the RecyclerView drives creation and binding by position.
 */
package ru.zalvilor.app.ui.profile_new.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.zalvilor.app.R

class ProfileMenuAdapter(
    val items: List<MenuItemData>
) : RecyclerView.Adapter<ProfileMenuAdapter.MenuItemViewHolder>() {

    /**
     * icon is a resource id passed to Glide.load, and transition is the action run on tap. Because
     * this is a data class with a lambda field, two entries are equal only when they hold the same
     * lambda reference.
     */
    data class MenuItemData(
        val title: String,
        val icon: Int,
        val transition: () -> Unit,

    )

    inner class MenuItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val icon: ImageView = view.findViewById(R.id.menu_icon_imageView)
        private val title: TextView = view.findViewById(R.id.menu_title_textView)
        private val container: LinearLayout = view.findViewById(R.id.menu_container_linearLayout)
        fun bind(item: MenuItemData) {
            title.text = item.title
            Glide.with(itemView)
                .load(item.icon)
                .into(icon)

            // The listener is replaced on every bind, so a recycled row runs only the transition
            // of the item it now shows.
            container.setOnClickListener {
                item.transition()
            }
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MenuItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.profile_menu_item, parent, false)
        return MenuItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: MenuItemViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size
}
