/*
 * Shows the user's orders in a list, loads them through a view model, and opens detail or payment
 * screens when an item is tapped. onViewCreated builds the view model from a preferences
 * repository over the context's data store. It then collects UI state while the view is at least
 * STARTED, switches between the progress bar and the content, and passes successful order lists to
 * the adapter. Both navigation callbacks replace the activity's main container and add the
 * transaction to the back stack, so Back returns to this list.
 */
package ru.zalvilor.app.ui.profile_new.orders.tabs.attributes

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.domain.analytics.EventMerchOrderDetailChosen
import ru.zalvilor.app.domain.order.Order
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import ru.zalvilor.app.ui.profile_new.orders.attributes_detail.AttributesDetailFragment
import ru.zalvilor.app.ui.profile_new.orders.tabs.attributes.adapter.AttributesAdapter
import ru.zalvilor.app.ui.profile_new.orders.tabs.attributes.mvp.OrderAttributesViewModel
import ru.zalvilor.app.ui.profile_new.orders.tabs.attributes.mvp.OrderAttributesViewModelFactory
import ru.zalvilor.app.ui.shop.payment.PaymentFragment

class OrderAttributesFragment : Fragment() {

    lateinit var viewModel: OrderAttributesViewModel

    /**
     * The first callback passes the adapter's value to AttributesDetailFragment.newInstance with
     * false, then sends an analytics event. The second callback receives an order id and a payment
     * link.
     */
    private val adapterAttributes: AttributesAdapter = AttributesAdapter({
        requireActivity().supportFragmentManager.beginTransaction()
            .setTransition(TRANSIT_FRAGMENT_OPEN)
            .replace(
                R.id.main_container,
                AttributesDetailFragment.newInstance(it, false)
            ).addToBackStack("").commit()
        // commit() only schedules the transaction, so this event is sent before the detail screen
        // is actually shown.
        Analytics.sendEvent(EventMerchOrderDetailChosen())
    }) { orderId, paymentLink ->
        requireActivity().supportFragmentManager.beginTransaction()
            .setTransition(TRANSIT_FRAGMENT_OPEN)
            .replace(
                R.id.main_container,
                PaymentFragment.newInstance("https://shop.example${paymentLink}",
                    orderId)
            ).addToBackStack("").commit()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The cast throws if this fragment is hosted by any activity other than MainActivity.
        val localInflater = (activity as MainActivity).getLocalInflater(inflater)
        return localInflater.inflate(R.layout.fragment_order_attributes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val dataStore = requireContext().getDataStore()
        val repository = UserPreferencesRepository(dataStore)

        // The view model is scoped to this fragment, so the factory and repository are only used
        // when no view model exists yet for this owner.
        viewModel = ViewModelProvider(this, OrderAttributesViewModelFactory(repository)).get(OrderAttributesViewModel::class.java)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and restarts when it
            // returns, and the view lifecycle owner ties it to this view instance.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state ->
                    when (state.ordersAttributes) {
                        is DataState.Default -> {}
                        is DataState.Error   -> {
                            showProgress(false)
                            onError()
                        }
                        is DataState.Loading -> showProgress(true)
                        is DataState.Success -> {
                            showProgress(false)
                            onLoadOrdersAttributes(state.ordersAttributes.data)
                        }
                    }
                }
            }
        }
        // viewModel must already be assigned here, because initView calls getOrders on it.
        initView()
    }

    fun initView() {
        // This runs on every onViewCreated, so recreating the view requests the orders again.
        viewModel.getOrders()
        requireView().findViewById<RecyclerView>(R.id.order_attributes_recyclerView).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.order_attributes_recyclerView).adapter =
            adapterAttributes
    }

    /**
     * true shows the progress bar and hides the order container, and false does the opposite.
     */
    private fun showProgress(isShow: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.progress_order_attributes).apply { visible(isShow) }
        requireView().findViewById<LinearLayout>(R.id.container_order_fragment).apply { visible(!isShow) }
    }

    private fun onLoadOrdersAttributes(items: List<Order>) {
        Log.i("tag", "onLoadOrdersAttributes ${items.size}")
        // Each Success hands its whole list to the adapter.
        adapterAttributes.setAttributesItems(items)
    }

    fun onError() {

    }

    companion object {
        @JvmStatic
        fun newInstance() = OrderAttributesFragment().apply {
            arguments = Bundle()
        }
    }
}
