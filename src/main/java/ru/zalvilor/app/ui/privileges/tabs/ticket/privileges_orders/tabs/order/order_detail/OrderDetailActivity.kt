/*
 * Shows one shop order in detail: header data, a pay button, delivery steps and a swipeable pager
 * of basket items. The activity is started with an order id and asks its presenter for that order
 * on every resume. It fills the widgets in onLoadOrder when the result arrives. The fields next to
 * the pager describe the basket item on the current page: the first item at load, then whichever
 * page is selected.
 */
package ru.zalvilor.app.ui.privileges.tabs.ticket.privileges_orders.tabs.order.order_detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.arellomobile.mvp.MvpAppCompatActivity
import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.firebase.analytics.FirebaseAnalytics

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.android.synthetic.main.activity_order.*

import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.common.utils.getNumberDate
import ru.zalvilor.app.domain.analytics.EventShopOrderToPayClicked
import ru.zalvilor.app.domain.order.OrderWrapper
import ru.zalvilor.app.ui.privileges.tabs.ticket.privileges_orders.tabs.order.adapter.DeliveryAdapter
import ru.zalvilor.app.ui.privileges.tabs.ticket.privileges_orders.tabs.order.order_detail.mvp.OrderDetailMvp
import ru.zalvilor.app.ui.privileges.tabs.ticket.privileges_orders.tabs.order.order_detail.mvp.OrderDetailPresenter
import ru.zalvilor.app.ui.webview.WebViewActivity

/**
 * Intent extra key that carries the order id to this activity.
 */
const val ORDER_ID = "ORDER_ID"


class OrderDetailActivity : MvpAppCompatActivity(), OrderDetailMvp {
    companion object {
        /**
         * Starts the screen instead of returning an instance; the id is read back in onResume.
         */
        fun newInstance(context: Context, orderId: Int) {
            val intent = Intent(context, OrderDetailActivity::class.java)
            intent.putExtra(ORDER_ID, orderId)
            context.startActivity(intent)
        }
    }

    @InjectPresenter
    lateinit var presenter: OrderDetailPresenter
    lateinit var deliveryAdapter: DeliveryAdapter
    /**
     * Kept so that the listener from the previous load can be removed before a new one is added.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order)
    }

    override fun onResume() {
        super.onResume()
        initView()
        // A missing extra yields id 0. Loading here rather than in onCreate refetches the order
        // each time the screen returns to the front, for example after the payment page.
        presenter.getOrderById(intent.getIntExtra(ORDER_ID, 0))
    }


    fun initView() {
        onProgress(true)
        // Vertical scrolling is disabled on the delivery list's layout manager, so the user cannot
        // scroll the list itself.
        delivery_recyclerView.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically() = false
        }
        order_toolbar.setNavigationOnClickListener { finish() }
    }

    override fun onLoadOrder(order: OrderWrapper) {
        onProgress(false)

        order_toolbar.title = "Заказ № ${order.order.id}"

        val calendar = Calendar.getInstance()
        // getNumberDate turns the order date into a Date, which is printed as a two-digit day,
        // month and year joined by dots.
        calendar.time = getNumberDate(order.order.date)
        val sdf = SimpleDateFormat("dd.MM.yy")
        date_textView.text = sdf.format(calendar.time)

        summa_textView.text = "${order.order.price} ${order.order.currency}"

        // A canceled order shows the fixed canceled label, whatever status text it carries.
        if (order.order.canceled) status_textView.text = "Отменен"
        else status_textView.text = order.order.status_text

        address_order.text = order.order.delivery_adress

        // The button is hidden only for orders that are paid and not canceled. Otherwise it shows
        // the amount due: price 1500 with currency RUB gives "Ожидается оплата 1500 RUB".
        if (order.order.payed && !order.order.canceled) {
            btn_pay_layout.visibility = View.GONE
        } else {
            btn_pay_layout.visibility = View.VISIBLE
            order_item_pay_btn.text =
                "Ожидается оплата ${order.order.price} ${order.order.currency}"

            order_item_pay_btn.setOnClickListener {
                Analytics.sendEvent(EventShopOrderToPayClicked(order.order.id.toInt()))
                FirebaseAnalytics.getInstance(applicationContext).apply {
                    logEvent("shop_orders_to_pay_clicked", Bundle().apply {
                        putString("OrderID", order.order.id)
                    })
                }

                // The tracking suffix begins with '&', so it joins a query string already present
                // in payment_link.
                startActivity(
                    Intent(this, WebViewActivity::class.java).putExtra(
                        "link",
                        "https://shop.example" + order.order.payment_link + "&utm_source=mobile&utm_medium=orders"
                    )
                )
            }
        }

        deliveryAdapter = DeliveryAdapter()
        delivery_recyclerView.adapter = deliveryAdapter
        deliveryAdapter.setItems(order.delivery)

        // One basket item per page; the text fields start with the first item and follow page
        // changes.
        val orderItemAdapter = OrderItemAdapter(this)
        orderItemAdapter.setItems(ArrayList(order.basket))
        item_heightWrappingViewPager.adapter = orderItemAdapter

        if (order.basket.isNotEmpty()) {
            name_item_textView.text = order.basket[0].name
            price_item_textView.text = "${order.basket[0].price} ${order.order.currency}"

            // An empty article on the first item shows a masked placeholder; on later pages the
            // article is shown as it is.
            if (order.basket[0].article.isEmpty()) article_item_textView.text =
                "*****" else article_item_textView.text = order.basket[0].article
        }

        // The print block appears when the first item has cart_properties and is hidden for an
        // empty basket; if the first item has none, the block's visibility is left unchanged.
        if (order.basket.isNotEmpty()) {
            order.basket[0].cart_properties?.let { cartProperties ->
                personal_sweather_linearLayout.visibility = View.VISIBLE
                personal_number_textView.text = cartProperties.custom_print_number
                personal_name_textView.text = cartProperties.custom_print_name
            }
        } else personal_sweather_linearLayout.visibility = View.GONE

        if (order.basket.isNotEmpty() && order.basket[0].size != null) {
            size_item_textView.visibility = View.VISIBLE
            size_textView.visibility = View.VISIBLE
            size_item_textView.text = order.basket[0].size.toString()
        } else {
            size_item_textView.visibility = View.GONE
            size_textView.visibility = View.GONE
        }

        if (order.basket.isNotEmpty()) count_item_textView.text = order.basket[0].quantity.toString()

        if (order.delivery.isEmpty()) {
            order_delivery_text_textView.visibility = View.GONE
        } else deliveryAdapter.setItems(order.delivery)

        // Removes the listener from a previous load; without this each resume would add another
        // listener that still holds the old order.
        pageChangeListener?.let { item_heightWrappingViewPager.removeOnPageChangeListener(it) }
        val listener = object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Shows basket[position] the same way the first item is shown at load, except that
            // there is no article placeholder and no print block.
            override fun onPageSelected(position: Int) {
                name_item_textView.text = order.basket[position].name
                price_item_textView.text =
                    "${order.basket[position].price} ${order.order.currency}"
                article_item_textView.text = order.basket[position].article.toString()

                if (order.basket[position].size != null) {
                    size_item_textView.visibility = View.VISIBLE
                    size_textView.visibility = View.VISIBLE
                    size_item_textView.text = order.basket[position].size.toString()
                } else {
                    size_item_textView.visibility = View.GONE
                    size_textView.visibility = View.GONE
                }

                count_item_textView.text = order.basket[position].quantity.toString()
            }
        }
        pageChangeListener = listener
        item_heightWrappingViewPager.addOnPageChangeListener(listener)


        orders_indicator.setViewPager(item_heightWrappingViewPager)
    }

    override fun onError() {

    }


    /**
     * true shows the loading placeholder group and false hides it; initView turns it on and
     * onLoadOrder turns it off.
     */
    fun onProgress(isShown: Boolean) {
        if (isShown) order_placeholder_group.visibility = View.VISIBLE
        else order_placeholder_group.visibility = View.GONE
    }
}
