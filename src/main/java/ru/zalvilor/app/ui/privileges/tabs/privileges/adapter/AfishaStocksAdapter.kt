/*
 * Pages loyalty banners in a ViewPager, inflating one view per banner and using that view as the
 * page key. setItems replaces the list and forces every page to be rebuilt. Tapping a banner may
 * log analytics and then opens either its deeplink or its url in a web view fragment.
 */
package ru.zalvilor.app.ui.privileges.tabs.privileges.adapter

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics

import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.domain.analytics.EventSettingsBannerClicked
import ru.zalvilor.app.domain.loyalty.LoyaltyBanner
import ru.zalvilor.app.ui.Deeplinks
import ru.zalvilor.app.ui.arena_video.CommonWebViewFragment

class AfishaStocksAdapter(var context: Context, val manager: FragmentManager) : PagerAdapter() {

    var listBanners: ArrayList<LoyaltyBanner> = arrayListOf()

    /**
     * Pages are keyed by the inflated view itself, because instantiateItem returns it.
     */
    override fun isViewFromObject(view: View, any: Any) = view == any

    override fun getCount() = listBanners.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.item_afisha_stock_profile, container, false)
        val banner = listBanners[position]
        bind(view, banner)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, so new
     * banner data always shows.
     */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    fun setItems(list: List<LoyaltyBanner>) {
        // Copies the list, so later changes by the caller don't reach the adapter until setItems
        // is called again.
        this.listBanners = ArrayList(list)
        notifyDataSetChanged()
    }

    private fun bind(view: View, item: LoyaltyBanner) {
        val imageView = view.findViewById<ImageView>(R.id.imageAfishaPrivileges)
        Glide.with(context)
            .load(item.image)
            .into((imageView))

        imageView.setOnClickListener {
            // Only banners flagged for the settings screen report the click, to both analytics
            // services, with source "bonus".
            if (item.is_shown_on_settings_screen) {
                Analytics.sendEvent(EventSettingsBannerClicked(item.name, "bonus"))
                FirebaseAnalytics.getInstance(view.context).logEvent("settings_banner_clicked", Bundle().apply {
                    putString("content_name", item.name)
                    putString("source", "bonus")
                })
            }
            Log.i("tag", " deep ${item.deeplink}")
            when {
                item.deeplink?.isNotEmpty() == true -> {
                    item.deeplink?.let {
                        if (it.contains("hawk://") && !it.contains("profile_settings")) {
                            Deeplinks(context, manager).execute(it)
                        }
                    }
                }
                // With no deeplink, the url opens in the main container and is added to the back
                // stack, so Back returns to the banners.
                item.url.isNotEmpty() -> {
                    Log.i("tag", " item url ${item.url}")
                    manager
                        .beginTransaction()
                        .replace(
                            R.id.main_container,
                            CommonWebViewFragment.newInstance(item.url)
                        )
                        .addToBackStack(null)
                        .commit()
                }

            }

        }
    }
}
