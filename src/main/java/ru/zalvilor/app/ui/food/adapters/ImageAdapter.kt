/*
 * Pages through a list of image URLs in a ViewPager. Each page is inflated and loaded with Glide,
 * and tapping it reports the full URL list and the page's position. setItems replaces the URL list
 * and returns POSITION_NONE for every page, so all pages are rebuilt from the new list.
 */
package ru.zalvilor.app.ui.food.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide

import ru.zalvilor.app.R

class ImageAdapter(
    var context: Context,
    val onPhotoSelected: (List<String>, position: Int) -> Unit,
) : PagerAdapter() {
    var listUrl: List<String> = ArrayList()


    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun getCount(): Int {

        return listUrl.size
    }

    /**
     * The inflated view is both added to the container and returned as the page key. This is why
     * isViewFromObject can compare the two directly.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater: LayoutInflater = LayoutInflater.from(container.context)
        val view: View = inflater.inflate(R.layout.order_basket_item, container, false)
        bind(view, listUrl[position], position)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * POSITION_NONE marks every existing page as gone, so notifyDataSetChanged recreates all of
     * them rather than keeping stale images.
     */
    override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE

    fun setItems(list: List<String>) {
        listUrl = list
        notifyDataSetChanged()

    }

    private fun bind(view: View, item: String, position: Int) {

        val imageView: ImageView = view.findViewById(R.id.imageOrderItem)

        Glide.with(view)
            .load(item)

            .placeholder(R.drawable.ic_shop_image_placeholder)
            .into(imageView)
        // Reads listUrl when the tap happens. Because pages are rebuilt after every setItems, the
        // position still matches that list.
        imageView.setOnClickListener {

            onPhotoSelected(listUrl, position)
        }

    }


}
