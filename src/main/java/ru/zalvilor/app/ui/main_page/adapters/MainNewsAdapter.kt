/*
 * Pages a list of news items in a ViewPager, one page per item, each with a background image and a
 * shortened title, and reports taps with the item and its page index. Pages are not reused:
 * instantiateItem inflates and binds a fresh view, adds it to the container and returns that view
 * as the page key, which isViewFromObject and destroyItem rely on. setItems replaces the data
 * source.
 */
package ru.zalvilor.app.ui.main_page.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import ru.zalvilor.app.R
import ru.zalvilor.app.common.utils.GlideLoaderUtils
import ru.zalvilor.app.domain.news.News

class MainNewsAdapter(
    val clickListener: (News, Int) -> Unit
) : PagerAdapter() {
    private var listOfMainNews: MutableList<News> = ArrayList()
    /**
     * This matches because instantiateItem returns the page view itself as its key.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun getCount(): Int = listOfMainNews.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context).inflate(R.layout.item_list_main_news, container, false)
        bind(view, listOfMainNews[position], position)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The cast holds because the key from instantiateItem is always the page view.
        container.removeView(obj as View)
    }

    fun setItems(list: List<News>) {
        // Copies into a new mutable list, so later changes to the caller's list do not reach the
        // pager.
        this.listOfMainNews = list.toMutableList()
    }


    fun bind(view: View, item: News, position: Int) {
        val background = view.findViewById<ImageView>(R.id.main_news_background)
        val title = view.findViewById<TextView>(androidx.media.R.id.title)
        val tetx = view.findViewById<TextView>(R.id.main_news_title_text)
        val pressableRegion = view.findViewById<ConstraintLayout>(R.id.pressable_region)

        // With no image URL, the background keeps whatever the freshly inflated layout shows. For
        // the title, a 75-character title becomes its first 60 characters plus three dots, 63 in
        // all.
        if (item.imageUrl !=null){ GlideLoaderUtils.loadCenterCrop(background, item.imageUrl)}
        // Titles of 60 characters or more are cut to 60 and get an ellipsis
        tetx.text = if(item.title.length<60){item.title}else{item.title.removeRange(60, item.title.length)+"..."}

        pressableRegion.setOnClickListener {
            // The position is the page index and is passed along with the tapped item.
            clickListener(item, position)
        }

    }
}
