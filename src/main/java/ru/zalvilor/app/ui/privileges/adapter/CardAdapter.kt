/*
 * A ViewPager adapter that shows each drawable in a new ImageView, added to the pager's container
 * when a page is built and removed when it is destroyed.
 */
package ru.zalvilor.app.ui.privileges.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter

/**
 * Pages of loyalty card pictures, one card a page, in the order given.
 */
class CardAdapter(var context: Context) : PagerAdapter() {

    /**
     * The list passed to setItems is held as is, not copied.
     */
    private var cards: ArrayList<Drawable> = arrayListOf()

    fun setItems(list: ArrayList<Drawable>) {
        cards = list
        notifyDataSetChanged()
    }

    override fun getCount(): Int = cards.size

    /**
     * POSITION_NONE makes the pager destroy and rebuild every page after notifyDataSetChanged, so
     * new drawables appear even at unchanged positions.
     */
    override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE

    /**
     * instantiateItem returns the ImageView itself as the page key.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        ImageView(context).apply {
            adjustViewBounds = true
            setImageDrawable(cards[position])
            container.addView(this)
        }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) = container.removeView(`object` as View)
}
