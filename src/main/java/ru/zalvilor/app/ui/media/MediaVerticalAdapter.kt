/*
 * Binds media items into cards for a RecyclerView. Each card shows a cover, title and category,
 * plus a date and a photo icon for photo albums or a video icon for anything else. Tapping a card
 * passes its item to the itemSelected callback given to the constructor.
 */
package ru.zalvilor.app.ui.media

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import ru.zalvilor.app.R
import ru.zalvilor.app.common.utils.newsDate
import ru.zalvilor.app.domain.media.MediaItem
import ru.zalvilor.app.domain.media.PhotoAlbumPreview
import ru.zalvilor.app.extensions.inflate
import ru.zalvilor.app.extensions.load
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.ui.common.BaseListAdapter

class MediaVerticalAdapter<T : MediaItem>(private val itemSelected: (T) -> Unit) :
    BaseListAdapter<T, MediaVerticalAdapter<T>.MediaHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaHolder =
        MediaHolder(parent.inflate(R.layout.item_media_content))

    inner class MediaHolder(view: View) : RecyclerView.ViewHolder(view),
        Bindable<T> {

        // bind sets this before the card is shown. The click listener reads it at tap time, so a
        // reused holder reports the item it currently displays.
        private lateinit var item: T

        init {
            // Registered once per holder rather than on every bind, because it reads the item
            // field instead of capturing one item.
            itemView.setOnClickListener { itemSelected(item) }
        }

        override fun bind(item: T) {
            this.item = item

            itemView.findViewById<ImageView>(R.id.image).load(item.cover)
            // A null title is shown as an empty string.
            itemView.findViewById<TextView>(R.id.name).text = item.title ?: ""
            itemView.findViewById<Chip>(R.id.categoryText).text = item.category.title

            // Both branches set photoDataGroup's visibility explicitly because holders are reused.
            // Without that, a holder that last showed an album would keep its date row when bound
            // to a video.
            if (item is PhotoAlbumPreview) {
                itemView.findViewById<LinearLayout>(R.id.photoDataGroup).visible(true)
                itemView.findViewById<TextView>(R.id.dateText).text = item.publishDateTime.newsDate()
                itemView.findViewById<ImageView>(R.id.media_type).setImageResource(R.drawable.ic_media_photo)
                itemView.findViewById<View>(R.id.photoSeparator).visible(false)
                itemView.findViewById<TextView>(R.id.photoCountText).visible(false)
            }
            else {
                itemView.findViewById<ImageView>(R.id.media_type).setImageResource(R.drawable.ic_media_video)
                itemView.findViewById<LinearLayout>(R.id.photoDataGroup).visible(false)
            }
        }
    }
}
