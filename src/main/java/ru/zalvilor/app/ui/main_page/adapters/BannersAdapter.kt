/*
 * Feeds a ViewPager with one image page per stored item, where Banner and Event items get their
 * picture loaded and a tap on the image hands the item to onBannerClick. setItems fills the
 * backing set and notifies the pager. The pager then calls instantiateItem to inflate, bind and
 * attach each page and destroyItem to detach it, with the inflated view itself serving as the page
 * key.
 */
package ru.zalvilor.app.ui.main_page.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import ru.zalvilor.app.R
import ru.zalvilor.app.common.utils.GlideLoaderUtils
import ru.zalvilor.app.domain.events_announce.Event
import ru.zalvilor.app.domain.shop.Banner

import timber.log.Timber

class BannersAdapter<T>(private val onBannerClick: (item: T) -> Unit) : PagerAdapter() {

    /**
     * Kept as a set, so an equal item passed to setItems again is stored once; pages are addressed
     * by the set's iteration order through elementAt.
     */
    private val listOfBanners = mutableSetOf<T>()

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun getCount(): Int = listOfBanners.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: View = LayoutInflater.from(container.context).inflate(R.layout.item_list_banners, container, false)
        bind(view, listOfBanners.elementAt(position))
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    fun setItems(list: Set<T>) {
        listOfBanners.addAll(list)
        notifyDataSetChanged()
    }

    private fun bind(view: View, item: T) {
        val bannerImage = view.findViewById<ImageView>(R.id.banner_image)
        // Items that are neither Banner nor Event get an empty page with no click handler.
        when (item) {
            is Banner -> {
                if (item.file_api.isNotEmpty()) {
                    GlideLoaderUtils.loadCenterInside(bannerImage, item.file_api)
                }
                bannerImage.setOnClickListener {
                    onBannerClick.invoke(item)
                    Timber.i("Banner item $item")
                }
            }
            is Event -> {
                GlideLoaderUtils.loadCenterInside(bannerImage, item.image)
                bannerImage.setOnClickListener {
                    onBannerClick.invoke(item)
                }
            }
        }
    }
}
