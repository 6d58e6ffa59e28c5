/*
 * Shows a list of media quotes, each with a name, an image loaded by Glide, and a tap that opens
 * the quote's iframe in a web view. setItems swaps in a new list and redraws everything.
 * onBindViewHolder then fills each recycled holder from listQuotes and resets its image, overlays
 * and click handler, so nothing from an earlier row carries over.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.statistic.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.quotesxml.Quotes
import ru.zalvilor.app.ui.webview.WebViewHtml

class MediaAdapter() : RecyclerView.Adapter<MediaAdapter.MediaViewHolder>() {
    /**
     * Replaced as a whole by setItems; getItemCount reads its size.
     */
    var listQuotes = arrayListOf<Quotes>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_statistic_media, parent, false)
        return MediaViewHolder(view)
    }

    override fun getItemCount(): Int = listQuotes.size

    fun setItems(list: ArrayList<Quotes>) {
        listQuotes = list
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        val item: Quotes? = listQuotes[position]

        holder.nameStatisticMedia.text = item?.name

        val url = item?.image

        // Without an image URL, the Glide request for this ImageView is cleared, so a recycled
        // holder cannot show or later receive the previous row's picture. A gray placeholder is
        // then set, and the type icon, label and gradient are hidden. With a URL, all three are
        // shown again.
        if (url.isNullOrEmpty()) {
            Glide.with(holder.itemView.context).clear(holder.imageMainMedia)
            holder.imageMainMedia.background = holder.itemView.context.getDrawable(R.color.gray_skileton)
            holder.imageTypeStatisticMedia.setVisibility(View.INVISIBLE)
            holder.textTypeStatisticMedia.setVisibility(View.INVISIBLE)
            holder.gradientStatisticMedia.setVisibility(View.INVISIBLE)
        }
        else {
            Glide.with(holder.itemView.context).load(url).into(holder.imageMainMedia)
            holder.imageTypeStatisticMedia.setVisibility(View.VISIBLE)
            holder.textTypeStatisticMedia.setVisibility(View.VISIBLE)
            holder.gradientStatisticMedia.setVisibility(View.VISIBLE)
        }

        // The listener is replaced on each bind and captures this row's item. A tap does nothing
        // when the iframe is null or empty.
        holder.imageMainMedia.setOnClickListener {
            val iframe = item?.iframe

            if (!iframe.isNullOrEmpty()) {
                try {
                    WebViewHtml.newInstance(holder.itemView.context, iframe, item?.name!!)
                } catch (ex: Exception) { }
            }
        }
    }


    inner class MediaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var imageMainMedia: ImageView
        lateinit var nameStatisticMedia: TextView
        lateinit var imageTypeStatisticMedia: ImageView
        lateinit var textTypeStatisticMedia: TextView
        lateinit var gradientStatisticMedia: View

        /**
         * Views are looked up once per holder here, so bind only assigns values.
         */
        init {
            imageMainMedia = itemView.findViewById(R.id.imageMainMedia)
            nameStatisticMedia = itemView.findViewById(R.id.nameStatisticMedia)
            imageTypeStatisticMedia = itemView.findViewById(R.id.imageTypeStatisticMedia)
            textTypeStatisticMedia = itemView.findViewById(R.id.textTypeStatisticMedia)
            gradientStatisticMedia = itemView.findViewById(R.id.gradientStatisticMedia)
        }
    }
}
