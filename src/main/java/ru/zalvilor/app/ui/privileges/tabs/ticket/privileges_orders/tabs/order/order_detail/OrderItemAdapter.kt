/*
 * A ViewPager adapter with one page per order item: each page is a new ImageView into which Glide
 * loads the item's picture, with the no_image drawable shown as a placeholder. getItemPosition is
 * not overridden, so the PagerAdapter default keeps pages that already exist after setItems. Only
 * the page count changes, and pages that were not yet built use the new list.
 */
package ru.zalvilor.app.ui.privileges.tabs.ticket.privileges_orders.tabs.order.order_detail

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.order.OrderItem

/**
 * One page per basket item of an order, showing the item's picture; the order screen shows the
 * selected item's details under the pager.
 */
class OrderItemAdapter(var context: Context) : PagerAdapter() {

    private var items: ArrayList<OrderItem> = arrayListOf()

    fun setItems(list: ArrayList<OrderItem>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        ImageView(context).apply {
            adjustViewBounds = true
            // Glide ties the load to the context, and the placeholder stays until the picture
            // arrives.
            Glide.with(context).load(items[position].image).placeholder(R.drawable.no_image).into(this)
            container.addView(this)
        }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) = container.removeView(`object` as View)
}
