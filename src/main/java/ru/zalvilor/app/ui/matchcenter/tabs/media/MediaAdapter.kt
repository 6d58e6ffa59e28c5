/*
 * Binds media items of any MediaItem subtype into item_media rows showing cover, title, type icon
 * and category, and reports a tapped row's item through itemSelected.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.media

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.item_media.view.*
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.media.MediaItem
import ru.zalvilor.app.extensions.inflate
import ru.zalvilor.app.extensions.load
import ru.zalvilor.app.ui.common.BaseListAdapter

class MediaAdapter<T : MediaItem>(
    private val itemSelected: (T) -> Unit
) : BaseListAdapter<T, MediaAdapter<T>.MediaHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MediaHolder(parent.inflate(R.layout.item_media))

    inner class MediaHolder(view: View) : RecyclerView.ViewHolder(view), BaseListAdapter.Bindable<T> {
        // Set by bind; the click listener from init reads it at tap time, so a recycled holder
        // reports the item bound last.
        private lateinit var item: T

        override fun bind(item: T) {
            this.item = item

            itemView.image.load(
                item.cover
            )

            itemView.name.text = item.title ?: ""

            // A null video_url marks the item as a photo; any value, even an empty one, marks it
            // as a video.
            if (item.video_url == null) {
                itemView.media_type.setImageResource(R.drawable.ic_media_photo)
            } else {
                itemView.media_type.setImageResource(R.drawable.ic_media_video)
            }

            itemView.category_title.text = item.category.title
        }

        init {
            itemView.setOnClickListener { itemSelected(item) }
        }
    }
}
