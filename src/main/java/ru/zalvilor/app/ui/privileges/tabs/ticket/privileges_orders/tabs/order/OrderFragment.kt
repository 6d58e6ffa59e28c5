/*
 * Lists the user's shop orders. onViewCreated shows the spinner, asks the presenter to authorise
 * with the shop, installs an empty adapter and then requests orders for the stored email. The
 * presenter answers through onLoadOrders, showNoData or onError, and each of these hides the
 * spinner. onSaveShopToken does nothing here.
 */
package ru.zalvilor.app.ui.privileges.tabs.ticket.privileges_orders.tabs.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter

import ru.zalvilor.app.R
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.order.Order
import ru.zalvilor.app.ui.privileges.tabs.ticket.privileges_orders.tabs.order.adapter.OrderAdapter
import ru.zalvilor.app.ui.privileges.tabs.ticket.privileges_orders.tabs.order.mvp.OrderMvpView
import ru.zalvilor.app.ui.privileges.tabs.ticket.privileges_orders.tabs.order.mvp.OrderPresenter

class OrderFragment : MvpAppCompatFragment(), OrderMvpView {

    @InjectPresenter
    lateinit var presenter: OrderPresenter

    lateinit var adapter: OrderAdapter

    /**
     * Passes an empty Bundle, because the fragment takes no arguments.
     */
    companion object {
        @JvmStatic
        fun newInstance(): OrderFragment {
            val fragment = OrderFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ProgressBar>(R.id.orders_progressBar).visibility = View.VISIBLE

        presenter.authShop()

        // The adapter is assigned before getOrders runs, so that onLoadOrders finds this lateinit
        // property initialised.
        adapter = OrderAdapter()
        requireView().findViewById<RecyclerView>(R.id.orders_rv).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.orders_rv).adapter = adapter

        adapter.setItems(emptyList())

        // Both the context and the saved email must be non-null, or the !! operator throws
        // NullPointerException.
        val email = Preferences(context!!).email!!
        presenter.getOrders(email)
    }

    override fun onSaveShopToken(token: String) {}

    /**
     * Only stops the spinner, so the list keeps whatever it showed before.
     */
    override fun onError() {
        requireView().findViewById<ProgressBar>(R.id.orders_progressBar).visibility = View.GONE
    }

    /**
     * Replaces the adapter's list with the result, then hides the spinner.
     */
    override fun onLoadOrders(orders: List<Order>) {
        adapter.setItems(orders)
        requireView().findViewById<ProgressBar>(R.id.orders_progressBar).visibility = View.GONE
    }

    /**
     * Shows the empty placeholder in place of the spinner.
     */
    override fun showNoData() {
        requireView().findViewById<View>(R.id.no_data).visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.orders_progressBar).visibility = View.GONE
    }
}
