/*
 * Shows loyalty banners as swipeable image pages and sends a tap on a banner to either the app's
 * deeplink handler or a web page screen. The pager calls instantiateItem to inflate each page,
 * bind its image and click action, and add it to the container. It calls destroyItem to remove the
 * page again. setItems swaps in a new banner list and tells the pager the data changed. Each
 * page's view is also its key object.
 */
package ru.zalvilor.app.ui.profile.children

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.loyalty.LoyaltyBanner
import ru.zalvilor.app.ui.Deeplinks
import ru.zalvilor.app.ui.afish.AfishaActivity

class ChildrenAfishaStocksAdapter(var context: Context, val manager: FragmentManager): PagerAdapter(){

    var listBanners: ArrayList<LoyaltyBanner> = arrayListOf()

    /**
     * instantiateItem returns the inflated page view itself as the key, so a page matches only the
     * view that was created for it.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun getCount(): Int = listBanners.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val view = LayoutInflater.from(container.context).inflate(R.layout.item_child_afisha_stock, container, false).also { view ->
        bind(view, listBanners[position])
        container.addView(view)
    }
        return view
    }


    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) = container.removeView(`object` as View)


    fun setItems(list: List<LoyaltyBanner>) {
        // The list is copied, so later changes to the caller's list do not reach the pager.
        listBanners = ArrayList(list)
        notifyDataSetChanged()
    }




    private fun bind(view: View, item: LoyaltyBanner) {
        view.findViewById<ImageView>(R.id.imageAfishaPrivileges).apply {
            // Images are loaded through the adapter's context rather than the page view's context.
            Glide.with(this@ChildrenAfishaStocksAdapter.context).load(item.image).into(this)
            setOnClickListener {
                // A non-empty deeplink takes priority over the url. With no deeplink, a non-empty
                // url is opened in AfishaActivity under the "url" extra. With neither, the tap
                // does nothing.
                if(item.deeplink.isNullOrEmpty()) {
                    if(item.url.isNotEmpty()) {
                        Intent(this@ChildrenAfishaStocksAdapter.context, AfishaActivity::class.java).also { intent ->
                            intent.putExtra("url", item.url)
                            this@ChildrenAfishaStocksAdapter.context.startActivity(intent)
                        }
                    }
                } else {
                    if(item.deeplink!!.contains("hawk://")) {
                        Deeplinks(this@ChildrenAfishaStocksAdapter.context, manager).execute(item.deeplink)
                    }
                }

            }
        }

    }
}
