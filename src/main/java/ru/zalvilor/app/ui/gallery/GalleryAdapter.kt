/*
 * Feeds the gallery grid. Position 0 is a header with the album title, date and photo count, and
 * every later position is one photo. setData replaces the album and redraws the whole list; until
 * it is called, the list has no items. A tap on a photo reports the full photo list and that
 * photo's index through the constructor callback.
 */
package ru.zalvilor.app.ui.gallery

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zalvilor.app.R
import ru.zalvilor.app.common.utils.newsDate
import ru.zalvilor.app.domain.media.Photo
import ru.zalvilor.app.domain.media.PhotoAlbum
import ru.zalvilor.app.extensions.inflate
import ru.zalvilor.app.extensions.load

class GalleryAdapter(
    private val onPhotoSelected: (List<Photo>, Int) -> Unit
) : RecyclerView.Adapter<GalleryAdapter.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_PHOTO = 1
    }

    private var album: PhotoAlbum? = null
    fun setData(album: PhotoAlbum) {
        this.album = album
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        if (viewType == VIEW_TYPE_HEADER)
            HeaderViewHolder(parent.inflate(R.layout.item_album_header))
        else
            AlbumViewHolder(parent.inflate(R.layout.item_photo))

    // One header row plus one row per photo
    override fun getItemCount(): Int = album?.photos?.let { it.size + 1 } ?: 0

    /**
     * Photos are shifted by one for the header, so position 3 binds photos[2]. album!! holds
     * because itemCount is 0 while album is null.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            holder.bind(album!!)
        } else if (holder is AlbumViewHolder) {
            holder.bind(album!!.photos[position - 1])
        }
    }

    override fun getItemViewType(position: Int): Int =
        if (position == 0) VIEW_TYPE_HEADER else VIEW_TYPE_PHOTO


    abstract class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
    inner class AlbumViewHolder(view: View) : ViewHolder(view) {

        private var item: Photo? = null
        /**
         * Loaded once per holder and reused for every photo it binds.
         */
        private val photoPlaceholder: Drawable =
            itemView.resources.getDrawable(R.drawable.bg_photo_placeholder, null)

        init {
            // adapterPosition - 1 turns the grid position into a photo index, so position 1 gives
            // 0, the first photo.
            itemView.setOnClickListener { onPhotoSelected(album!!.photos, adapterPosition - 1) }
        }

        fun bind(item: Photo) {
            this.item = item
            itemView.findViewById<ImageView>(R.id.image).load(item.url, "", photoPlaceholder)
        }
    }

    inner class HeaderViewHolder(view: View) : ViewHolder(view) {
        fun bind(album: PhotoAlbum) {
            itemView.findViewById<TextView>(R.id.name).text = album.title
            itemView.findViewById<TextView>(R.id.dateText).text = album.publishTime.newsDate()
            itemView.findViewById<TextView>(R.id.photoCountText).text = itemView.context.getString(R.string.photo_count_string, album.photos.size)
        }
    }
}
