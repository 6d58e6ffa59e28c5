/*
 * Lists media items in a RecyclerView and asks a subclass to fetch more through loadMedia as the
 * user nears the end of the list. Fetched items are appended with addMedia, while setMedia
 * replaces the list, and both redraw every row. Tapping a row passes its Media to the click
 * listener given to the constructor.
 */
package ru.zalvilor.app.ui.player.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import ru.zalvilor.app.R
import ru.zalvilor.app.common.recycler_view.BaseViewHolder
import ru.zalvilor.app.common.utils.GlideLoaderUtils
import ru.zalvilor.app.domain.team.Media

abstract class PlayerMediaAdapter(
    private val clickListener: (media: Media) -> Unit
) :
    RecyclerView.Adapter<PlayerMediaAdapter.PlayerMediaViewHolder>() {

    private val mediaList = arrayListOf<Media>()

    /**
     * Called from onBindViewHolder when the third-from-last row is bound. New items reach the list
     * only through addMedia or setMedia.
     */
    abstract fun loadMedia()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayerMediaViewHolder {
        return PlayerMediaViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_media,
                parent,
                false
            )
        )
    }

    inner class PlayerMediaViewHolder(view: View) : BaseViewHolder(view) {

        fun bind(item: Media) {
            itemView.setOnClickListener {
                clickListener(item)
            }

            itemView.findViewById<Chip>(R.id.category_title).text = item.category.title
            itemView.findViewById<TextView>(R.id.name).text = item.title
            if (item.video_url == null) {
                itemView.findViewById<ImageView>(R.id.media_type)
                    .setImageResource(R.drawable.ic_media_photo)
            } else {
                itemView.findViewById<ImageView>(R.id.media_type)
                    .setImageResource(R.drawable.ic_media_video)
            }

            // Shows the date, followed by a photo count such as " • 5 фото" when photo_set has
            // five entries. A null or empty set adds nothing.
            itemView.findViewById<TextView>(R.id.date_and_count).text =
                "${item.getDate()}${item.photo_set?.takeIf { it.isNotEmpty() }?.let { " • ${it.size} фото" } ?: ""}"

            item.preview_image_cropped?.let {
                GlideLoaderUtils.loadCenterCrop(
                    itemView.findViewById(R.id.image),
                    it
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return mediaList.size
    }

    override fun onBindViewHolder(holder: PlayerMediaViewHolder, position: Int) {
        if (position == RecyclerView.NO_POSITION) {
            return
        }

        // With 20 items, binding position 17 triggers the next load. After addMedia grows the
        // list, the trigger moves to the new third-from-last row.
        if (position == mediaList.size - 3) {
            loadMedia()
        }

        holder.bind(mediaList[position])
    }

    fun addMedia(media: List<Media>) {
        mediaList.addAll(media)
        notifyDataSetChanged()
    }

    fun setMedia(media: List<Media>) {
        mediaList.clear()
        mediaList.addAll(media)
        notifyDataSetChanged()
    }

}
