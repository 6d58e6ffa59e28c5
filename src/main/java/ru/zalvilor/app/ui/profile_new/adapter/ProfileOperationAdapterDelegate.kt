/*
 * Renders CardOperation entries as operation rows in a delegating list. isForViewType claims
 * positions holding a CardOperation, and onCreateViewHolder inflates profile_operation_item.
 * onBindViewHolder casts the holder and the item, then bind fills the rule name, type, direction
 * icon, tint and points. The theme comes from Preferences read on each bind, so a theme change
 * shows on rows bound afterwards.
 */
package ru.zalvilor.app.ui.profile_new.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.zalvilor.app.R
import ru.zalvilor.app.common.recycler_view.AdapterDelegate
import ru.zalvilor.app.common.recycler_view.DisplayableItem
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.cardoperation.CardOperation

class ProfileOperationAdapterDelegate : AdapterDelegate<DisplayableItem> {
    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean =
        items[position] is CardOperation

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val layout = LayoutInflater.from(parent.context)
            .inflate(R.layout.profile_operation_item, parent, false)
        return ProfileOperationViewHolder(layout)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        items: List<DisplayableItem>,
        position: Int
    ) {
        // The casts assume the position passed isForViewType; another holder or item type throws
        // ClassCastException.
        with(holder as ProfileOperationViewHolder) {
            val item = items[position]
            bind(item as CardOperation)
        }
    }

    inner class ProfileOperationViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Each view is looked up once, when the row is created, and not on every bind.
         */
        val imageType: ImageView = itemView.findViewById(R.id.operation_image_type_imageView)
        val name: TextView = itemView.findViewById(R.id.operation_name_textView)
        val type: TextView = itemView.findViewById(R.id.operation_type_textView)
        val points: TextView = itemView.findViewById(R.id.operation_points_textView)

        fun bind(item: CardOperation) {

            name.text = item.ruleName
            type.text = item.type

            // A Preferences instance is created from the row's context on each bind; isDarkMode
            // chooses the outcome tint below.
            val isDarkMode = Preferences(itemView.context).isDarkTheme

            // The type text decides the direction. "Начисление" gets the green cashback icon and
            // "+" points. "Списание" gets the outcome icon, orange in dark theme and red
            // otherwise, with "-" points. Any other type clears the icon, tint and points.
            if (item.type.contains("Начисление")) {
                Glide.with(itemView.context)
                    .load(R.drawable.ic_profile_cashback)
                    .into(imageType)
                imageType.imageTintList =
                    ContextCompat.getColorStateList(itemView.context, R.color.profile_green)
                // toInt truncates bonuses toward zero, so 12.9 is shown as " + 12".
                points.text = " + ${item.bonuses.toInt()}"
            } else if (item.type.contains("Списание")) {
                Glide.with(itemView.context)
                    .load(R.drawable.ic_profile_cash_outcome)
                    .into(imageType)
                imageType.imageTintList = ContextCompat.getColorStateList(
                    itemView.context,
                    if (isDarkMode) R.color.orange_100 else R.color.red_100
                )
                points.text = " - ${item.bonuses.toInt()}"
            } else {
                // Clearing both the Glide request and the drawable keeps a recycled row from
                // showing the icon of the item it held before.
                Glide.with(itemView.context).clear(imageType)
                imageType.setImageDrawable(null)
                imageType.imageTintList = null
                points.text = ""
            }

            // The point icon uses the orange variant in dark theme and is set on every bind,
            // whatever the operation type.
            itemView.findViewById<ImageView>(R.id.imageView62).setImageResource(
                if (Preferences(itemView.context).isDarkTheme) R.drawable.ic_avancard_point_orange
                else R.drawable.ic_avancard_point
            )
        }

    }

}
