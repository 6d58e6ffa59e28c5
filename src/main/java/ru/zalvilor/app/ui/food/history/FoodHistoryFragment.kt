/*
 * Shows the user's food orders in two lists: active orders still waiting in a queue, and past
 * orders. In onViewCreated a FoodHistoryViewModel is built around a preferences repository over
 * the data store, a collector on its uiState is started, and initView asks the view model for the
 * order list. A Loading state shows the progress bar, while a Success state hands the orders and
 * the cash station id to loadHistoryOrderList, which splits them and binds two RecyclerViews.
 * Tapping an order opens its detail screen in main_container and sends an analytics event, and an
 * active order can also open the pickup place dialog.
 */
@file:JvmName("FoodHistoryFragmentKt")

package ru.zalvilor.app.ui.food.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import kotlinx.coroutines.launch

import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.domain.analytics.EventFoodOrderDetailChosen
import ru.zalvilor.app.domain.food.CashStation
import ru.zalvilor.app.domain.food.CashStationContainer
import ru.zalvilor.app.domain.food.OrderList
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.food.dialogs.SelectPlaceIssueDialog
import ru.zalvilor.app.ui.food.history.adapters.FoodHistoryAdapter
import ru.zalvilor.app.ui.food.history.mvp.FoodHistoryViewModel
import ru.zalvilor.app.ui.food.history.mvp.FoodHistoryViewModelFactory
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.getDataStore

/**
 * Bundle key for the flag set in newInstance and read in initToolbar to decide whether this
 * fragment's own toolbar stays visible.
 */
const val IS_SHOO_TOOLBAR = "is_show_toolbar"

class FoodHistoryFragment : Fragment() {
    lateinit var viewModel: FoodHistoryViewModel
    lateinit var arraya: List<String>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The cast means the fragment must be hosted by MainActivity, otherwise a
        // ClassCastException is thrown, and the layout is inflated through that activity's local
        // inflater rather than the one passed in.
        return (activity as MainActivity).getLocalInflater(inflater).inflate(
            R.layout.fragment_food_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModeFactory = FoodHistoryViewModelFactory(
            UserPreferencesRepository(requireContext().getDataStore()))
        // The provider is scoped to this fragment, so the same view model survives configuration
        // changes and the factory is only used when none exists yet.
        viewModel = ViewModelProvider(this, viewModeFactory)[FoodHistoryViewModel::class.java]
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED, is cancelled when it drops
            // below, and resumes on return, so no UI is touched while the view is stopped or
            // destroyed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { uiState ->
                    when (uiState.orderList) {
                        is DataState.Default -> Unit
                        is DataState.Error -> {
                            showProgressbar(isShow = false)
                            errorLoadHistoryOrderList()
                        }
                        is DataState.Loading -> showProgressbar(isShow = true)
                        is DataState.Success -> {
                            showProgressbar(isShow = false)
                            // Inside this branch orderList is smart-cast to Success, so its data
                            // is the list of orders.
                            loadHistoryOrderList(uiState.orderList.data, uiState.cashStationId)
                        }
                    }
                }
            }
        }
        initView()
    }

    fun initView() {
        initToolbar()
        // The first load is requested here, after the collector above has been launched, so its
        // Loading and Success states reach the UI.
        getHistoryOrders()
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh_history_food)
            .setOnRefreshListener {
                getHistoryOrders()
                // The swipe spinner is cleared at once, and load progress is then shown by the
                // separate progress bar through the Loading state.
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh_history_food).isRefreshing =
                    false
            }
    }

    private fun getHistoryOrders() {
        viewModel.getHistoryOrderList()
    }

    /**
     * Runs on every Success state and rebuilds both lists from scratch. Example: status not issued
     * with queue "12" goes to active, while queue "0" or null goes to passive, as does an issued
     * order with queue "5".
     */
    fun loadHistoryOrderList(orderList: List<OrderList>, cashStationId: Int) {
            val ordersActive = ArrayList<OrderList>()
            val ordersPassive = ArrayList<OrderList>()
            // Orders not yet issued and holding a queue number are active, the rest are history
            orderList.forEach {
                if (it.status_name=="Выдан") {
                    ordersPassive.add(it)
                } else if (it.rkeeper_order_queue == "0" || it.rkeeper_order_queue == null) {
                    ordersPassive.add(it)
                } else {
                    ordersActive.add(it)
                }
            }

            // An empty group clears its list and hides its header.
            if(ordersActive.isNotEmpty()) {
                // Tapping an active row replaces main_container with the order details and adds
                // the step to the back stack, so Back returns here. The place dialog callback
                // passes along the cash station id from the current UI state.
                val adapter =
                    FoodHistoryAdapter(
                        ordersActive, activeOrders = true,
                        returnId = { orderId ->
                            requireActivity().supportFragmentManager.beginTransaction()
                                .replace(
                                    R.id.main_container,
                                    FoodHistoryOrderInfoFragment.newInstance(
                                        idOrder = orderId,
                                        fromOrderCreated = false
                                    )
                                ).addToBackStack(null)
                                .commit()
                            Analytics.sendEvent(EventFoodOrderDetailChosen())
                        },
                        showDialog = { orderList ->
                            showDialogPlace(orderList, cashStationId)
                        }
                    )


                requireView().findViewById<RecyclerView>(R.id.food_history_recyclerView).apply {
                    layoutManager =
                        (LinearLayoutManager(
                            this@FoodHistoryFragment.context
                        ))
                    this.adapter = adapter
                }
                // The header is made visible here and hidden again when the group is empty.
                requireView().findViewById<TextView>(R.id.active_orders_food).visibility =
                    View.VISIBLE
            } else {
                // Removing the adapter clears rows left over from an earlier load when a refresh
                // no longer has active orders.
                requireView().findViewById<RecyclerView>(R.id.food_history_recyclerView).adapter = null
                requireView().findViewById<TextView>(R.id.active_orders_food).visibility =
                    View.GONE
            }
            if(ordersPassive.isNotEmpty()){
                // The place dialog callback is empty for this group, so only the active group's
                // callback leads to showDialogPlace.
                val passiveOrdersAdapter =
                    FoodHistoryAdapter(
                        ordersPassive, activeOrders = false,
                        returnId = { orderId ->
                            requireActivity().supportFragmentManager.beginTransaction()
                                .replace(
                                    R.id.main_container,
                                    FoodHistoryOrderInfoFragment.newInstance(
                                        idOrder = orderId,
                                        fromOrderCreated = false
                                    )
                                ).addToBackStack(null)
                                .commit()
                            Analytics.sendEvent(EventFoodOrderDetailChosen())
                        },
                        showDialog = {
                        }
                    )


                requireView().findViewById<RecyclerView>(R.id.food_history_recyclerView_all_order)
                    .apply {
                        layoutManager =
                            (LinearLayoutManager(
                                this@FoodHistoryFragment.context
                            ))
                        this.adapter = passiveOrdersAdapter
                    }
                requireView().findViewById<TextView>(R.id.passive_orders_food).visibility =
                    View.VISIBLE

            } else {
                // Clearing the adapter drops past orders left over from an earlier load, as for
                // the active group.
                requireView().findViewById<RecyclerView>(R.id.food_history_recyclerView_all_order).adapter = null
                requireView().findViewById<TextView>(R.id.passive_orders_food).visibility =
                    View.GONE
            }
    }

    /**
     * Builds a one-station container for the dialog from the cash station id in the UI state plus
     * the order's mobile_app_name and route_image, and leaves the other station fields null.
     */
    private fun showDialogPlace(orderList: OrderList, cashStationId: Int) {
        val place =
            SelectPlaceIssueDialog.newInstance(
                CashStationContainer( listOf(
                CashStation(
                        cashStationId,
                        null,
                        null,
                        orderList.cash_station_properties.mobile_app_name,
                        null,
                        null,
                        null,
                        null,
                        orderList.cash_station_properties.route_image
                    )
                )
                )
            )
        place.show(requireFragmentManager(), null)
    }

    /**
     * Always hides the activity's shared toolbar. The fragment's own toolbar stays visible only
     * when the argument is true, and a missing flag counts as false. requireArguments throws if
     * the fragment was created without arguments, so it should be built through newInstance.
     */
    fun initToolbar() {
        (activity as MainActivity).apply {
            toolbar.visibility = View.GONE
        }
        if (!requireArguments().getBoolean(
                IS_SHOO_TOOLBAR,
                false
            )
        ) {
            requireView().findViewById<Toolbar>(R.id.food_history_toolbar).visibility =
                View.GONE
        }
        requireView().findViewById<Toolbar>(R.id.food_history_toolbar)
            .setNavigationOnClickListener {
                // Back navigation pops the fragment back stack, returning to the screen that added
                // this fragment.
                requireActivity().supportFragmentManager.popBackStack()
            }
        requireView().findViewById<Toolbar>(R.id.food_history_toolbar)
            .setNavigationIcon(R.drawable.ic_arrow_left)
    }

    /**
     * Keeps the progress bar and the list container mutually exclusive, so only one of them is
     * shown at a time.
     */
    private fun showProgressbar(isShow: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.progress_bar_history_food)
            .visible(isShow)
        requireView().findViewById<NestedScrollView>(R.id.conteiner_adapter_common)
            .visible(!isShow)
    }

    fun errorLoadHistoryOrderList() {

    }

    companion object {
        @JvmStatic
        fun newInstance(showToolbar: Boolean): FoodHistoryFragment =
            FoodHistoryFragment().apply {
                // The flag is stored in the arguments bundle, so it is still there when the system
                // recreates the fragment.
                arguments = Bundle().apply {
                    putBoolean(IS_SHOO_TOOLBAR, showToolbar)
                }
            }
    }
}
