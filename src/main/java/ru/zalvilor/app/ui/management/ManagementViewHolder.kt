/*
 * Binds one management row. It takes name, position and image from either kind of
 * ManagerOrTrainer, fills the two texts, loads the image centered inside through GlideLoaderUtils,
 * and reports taps to the adapter's listener.
 */
package ru.zalvilor.app.ui.management

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zalvilor.app.R
import ru.zalvilor.app.common.utils.GlideLoaderUtils

class ManagementViewHolder(
    view: View,
    private val clickListener: ManagementAdapter.ManagementClickListener
) : RecyclerView.ViewHolder(view) {

    fun bind(item: ManagerOrTrainer) {
        // For a coach, a missing position becomes empty, and the image prefers list_image over
        // image, or is empty when both are null. Manager fields are used as they come.
        val (name, position, image) = when (item) {
            is ManagerOrTrainer.ManagerItem -> Triple(item.manager.fullName, item.manager.position, item.manager.image)
            is ManagerOrTrainer.TrainerItem ->
                Triple(item.trainer.fullNameTrainer, item.trainer.position ?: "", item.trainer.list_image ?: item.trainer.image ?: "")
        }
        itemView.findViewById<TextView>(R.id.manager_name_tv).text = name
        itemView.findViewById<TextView>(R.id.manager_position_tv).text = position
        GlideLoaderUtils.loadCenterInside(itemView.findViewById<ImageView>(R.id.manager_image_iv), image)
        itemView.setOnClickListener { clickListener.onManagerClicked(item) }
    }
}
