/*
 * Shows top banner images in a RecyclerView and reports a tapped banner's url to clickBanner.
 * setTopMainBannersItems replaces the whole list and redraws every row. Each bind loads the row
 * image through Glide and sets the click handler for that row's item.
 */
package ru.zalvilor.app.ui.main_page.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.banner.TopBanner

class TopMainBannersAdapter(
    val clickBanner: (url: String) -> Unit
) : RecyclerView.Adapter<TopMainBannersAdapter.TopMainBannersViewHolder>() {

    private var bannerList: List<TopBanner> = emptyList()

    fun setTopMainBannersItems(list: List<TopBanner>) {
        // Stores the given list itself and redraws all rows, with no per-item change tracking.
        this.bannerList = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopMainBannersViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_main_top_banners, parent, false)
        return TopMainBannersViewHolder(view)
    }

    override fun getItemCount(): Int = bannerList.size

    override fun onBindViewHolder(holder: TopMainBannersViewHolder, position: Int) {
        holder.onBind(bannerList[position])
    }

    inner class TopMainBannersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBind(item: TopBanner) {
            Glide.with(itemView.context)
                .load(item.file_api ?: item.img_url)
                .into(itemView.findViewById<ImageView>(R.id.image_top_banner))
            // Set on every bind so that a recycled row reports the url of its current banner.
            itemView.findViewById<ImageView>(R.id.image_top_banner).setOnClickListener {
                // A banner with a null url still calls clickBanner, passing an empty string.
                clickBanner(item.url ?: "")
            }
        }
    }
}
