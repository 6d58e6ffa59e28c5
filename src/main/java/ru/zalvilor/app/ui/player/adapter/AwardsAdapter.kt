/*
 * Shows each of a player's awards as a page of a ViewPager, built from the set passed to setItems,
 * which must be called before the pager asks for its count. Each page's inflated view is itself
 * the key object, so instantiateItem returns it and destroyItem removes it. Pages follow the set's
 * iteration order.
 */
package ru.zalvilor.app.ui.player.adapter

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import ru.zalvilor.app.R
import ru.zalvilor.app.common.utils.GlideLoaderUtils
import ru.zalvilor.app.domain.team.PlayerAward

class AwardsAdapter : PagerAdapter() {
    private lateinit var awardsList: Set<PlayerAward>

    override fun getCount(): Int {
        return awardsList.size
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(container.context)
        val view = inflater.inflate(R.layout.item_list_awards, container, false)
        bind(view, awardsList.elementAt(position))
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    fun setItems(list: Set<PlayerAward>) {
        awardsList = list
    }

    fun bind(view: View, item: PlayerAward) {
        val text: TextView = view.findViewById(R.id.award_text)
        val image: ImageView = view.findViewById(R.id.award_image)
        text.text = item.award.text
        if (item.award.icon.isNotEmpty()) {
            GlideLoaderUtils.loadCenterInside(image, item.award.icon)
        } else {
            image.visibility = View.GONE
            // With no icon, the text is padded on the left and bottom by a quarter of the page
            // width, for example 100 px each for a 400 px page. A view not yet measured reports
            // width 0, so in that case the padding waits for its first layout.
            if (view.width > 0) {
                text.setPadding(view.width / 4, 0, 0, view.width / 4)
            } else {
                view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        // Removing the listener first makes the padding apply only once.
                        v.removeOnLayoutChangeListener(this)
                        text.setPadding(v.width / 4, 0, 0, v.width / 4)
                    }
                })
            }
            text.gravity = Gravity.CENTER
        }
    }

}
