/*
 * Shows the details of one food order whose id and origin flag arrive in the fragment arguments.
 * onViewCreated builds the view model, then starts collecting its uiState before initView requests
 * the order. Each Success state fills the toolbar, text fields, item list and pickup dialog button
 * from the loaded OrderList. Loading and Error states only switch between the progress bar and the
 * scrollable content. viewModel must be assigned before initView runs, since initView immediately
 * calls getOrder through it.
 */
package ru.zalvilor.app.ui.food.history

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import java.text.DecimalFormat

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

import ru.zalvilor.app.R
import ru.zalvilor.app.common.utils.getOrderFoodDateTime
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.food.CashStation
import ru.zalvilor.app.domain.food.CashStationContainer
import ru.zalvilor.app.domain.food.OrderList
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.food.dialogs.SelectPlaceIssueDialog
import ru.zalvilor.app.ui.food.history.adapters.FoodHistoryOrderInfoAdapter
import ru.zalvilor.app.ui.food.history.mvp.FoodHistoryOrderInfoViewModel
import ru.zalvilor.app.ui.food.history.mvp.FoodHistoryOrderInfoViewModelFactory
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import ru.zalvilor.app.ui.profile_new.orders.OrdersFragment

/**
 * Argument key for the order id; newInstance writes it and onCreate reads it.
 */
private const val ID = "orderID"

/**
 * Argument key for the flag that decides where the toolbar back button leads.
 */
private const val FROM_ORDER_CREATED = "FROM_ORDER_CREATED"

class FoodHistoryOrderInfoFragment : Fragment() {
    /**
     * Stays 0 when the fragment was created without arguments.
     */
    private var orderID: Int = 0
    lateinit var viewModel: FoodHistoryOrderInfoViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            orderID = it.getInt(ID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Assumes the host is MainActivity; any other host makes this cast throw.
        val localInflater = (activity as MainActivity).getLocalInflater(inflater)
        return localInflater.inflate(R.layout.fragment_food_history_order_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the fragment, so the view model and its state outlive a recreated view; the
        // factory supplies a repository backed by the app's DataStore.
        viewModel = ViewModelProvider(this, FoodHistoryOrderInfoViewModelFactory(
            UserPreferencesRepository(requireContext().getDataStore())
        ))[FoodHistoryOrderInfoViewModel::class.java]

        // Collection runs in the view lifecycle scope, so it stops when the view is destroyed and
        // restarts with a fresh collector on the next onViewCreated.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collect {
                // Default does nothing, and Error only hides the progress bar, leaving the content
                // views as they were.
                when (it.order) {
                    is DataState.Default -> {

                    }
                    is DataState.Error -> showProgressbar(false)
                    is DataState.Loading -> showProgressbar(true)
                    is DataState.Success -> {
                        showProgressbar(false)
                        loadHistoryOrder((it.order as DataState.Success).data)
                    }
                }
            }
        }

        // Must come after the view model assignment above, because initView calls getOrder.
        initView()
    }

    fun initView() {
        val prefs = Preferences(requireContext())
        val isDarkTheme = prefs.isDarkTheme()
        // Only the light theme tints the geo icon; the dark theme keeps the drawable's own colour.
        if (!isDarkTheme) {
            requireView().findViewById<ImageView>(R.id.image_geo_info_order).setColorFilter(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.black_100_arena
                )
            )
        }

        getOrder()
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh_history_food_order_info)
            .setOnRefreshListener {
                getOrder()
                // The swipe spinner is cleared immediately rather than when loading ends; load
                // progress is shown by the uiState-driven progress bar instead.
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh_history_food_order_info).isRefreshing =
                    false
            }
    }

    private fun getOrder() {
        viewModel.getOrder(orderID)
    }

    /**
     * Runs on every Success state, so a refresh re-binds all views and re-registers the listeners.
     */
    fun loadHistoryOrder(order: OrderList) {
        initToolbar()
        requireView().findViewById<TextView>(R.id.text_place_of_issue_history_order).text =
            order.cash_station_properties.mobile_app_name
        // The stored total is divided by 100 before it is shown next to the currency sign.
        requireView().findViewById<TextView>(R.id.food_history_totalprice_text).text =
            "Сумма: " + order.total_price / 100 + " Р"
        requireView().findViewById<TextView>(R.id.text_history_order_info_number_order).text =
            order.rkeeper_order_queue ?: ""
        requireView().findViewById<TextView>(R.id.text_history_order_info_date_time_order).text =
            getOrderFoodDateTime(order.created_at)
        requireView().findViewById<RecyclerView>(R.id.food_history_recycler_item_order).layoutManager =
            LinearLayoutManager(context)

        // Sums the amount of every line item rather than counting lines, so two lines with amounts
        // 2 and 3 give 5; an empty list gives 0.
        var countProducts = 0
        order.order_items.map {
            countProducts += it.amount
        }

        // The 11..14 check must come first: 12 would otherwise match the ending-in-2 rule, but it
        // falls to "товаров"; 21 gives "товар", 3 gives "товара", 0 gives "товаров".
        val countProductDeclension = when {
            // Russian noun agreement for the summed amount.
            countProducts % 100 in 11..14 -> "товаров"
            countProducts % 10 == 1 -> "товар"
            countProducts % 10 in 2..4 -> "товара"
            else -> "товаров"
        }
        requireView().findViewById<TextView>(R.id.text_count_products_info_order).text =
            "$countProducts $countProductDeclension"

        requireView().findViewById<TextView>(R.id.text_status_order_info).text =
            order.status_name.toString()
        val timeOrder = getOrderFoodDateTime(order.created_at)
        // Issue time is the order time plus 15 minutes
        try {
            // Expects text shaped like "date, HH:mm"; with no comma, indexOf returns -1 and
            // substring throws, so the catch below leaves the issue time view unchanged.
            val date = timeOrder.substring(0, timeOrder.indexOf(","))
            val time = timeOrder.substring(timeOrder.indexOf(",") + 2)
            var hh = timeOrder.substring(timeOrder.indexOf(",") + 2, timeOrder.indexOf(":"))
            // Example: "14:50" gives 65, which is at least 60, so the minutes become "05", the
            // hour becomes 15 and the result is "15:05"; "14:30" gives "14:45" with no carry.
            val mm = time.substring(time.indexOf(":") + 1).toInt() + 15
            val decimalFormat = DecimalFormat("00")
            var minutes = mm.toString()
            if (mm >= 60) {
                // Exactly 60 is formatted as "00" so the carried hour shows ":00" rather than
                // ":0".
                minutes = if (mm == 60) decimalFormat.format(0L)
                else decimalFormat.format(mm - 60)
                hh = (hh.toInt() + 1).toString()
            }
            val timeBld = "$date, ${hh}:${minutes}"

            requireView().findViewById<TextView>(R.id.text_time_of_issue_order).text = timeBld
        } catch (e: Exception) {
            Log.i("tag", "TIME EXEPTION HISTORY $e")
        }
        requireView().findViewById<TextView>(R.id.text_hold_bonus).text =
            "Начислено: ${order.hold_bonus}"

        // The bonus icon is chosen from the theme on each load.
        requireView().findViewById<ImageView>(R.id.image_bonuses_order_info).setImageResource(
            if (Preferences(requireContext()).isDarkTheme())
                R.drawable.ic_avancard_point_orange
            else
                R.drawable.ic_avancard_point
        )

        // The adapter gets the order's item list and a click callback that does nothing.
        requireView().findViewById<RecyclerView>(R.id.food_history_recycler_item_order).adapter =
            FoodHistoryOrderInfoAdapter(order.order_items) { _: Int, _: Int ->

            }

        // The pickup dialog gets a single station built from the view model's station id plus the
        // order's station name and route image, with every other field null.
        requireView().findViewById<LinearLayout>(R.id.button_show_place_issue).setOnClickListener {
            SelectPlaceIssueDialog.newInstance(
                CashStationContainer(
                    listOf(
                        CashStation(
                            viewModel.uiState.value.cashStationId,
                            null,
                            null,
                            order.cash_station_properties.mobile_app_name,
                            null,
                            null,
                            null,
                            null,
                            order.cash_station_properties.route_image
                        )
                    )
                )
            ).show(requireFragmentManager(), null)
        }
    }

    /**
     * Only logs the error.
     */
    fun errorLoadHistoryOrder(error: Throwable) {
        Log.i("tag", " error Load $error")
    }

    /**
     * Hides the activity's shared toolbar and uses this layout's own toolbar, titled for order
     * info.
     */
    fun initToolbar() {
        (activity as MainActivity).toolbar.visibility = View.GONE

        requireView().findViewById<Toolbar>(R.id.food_history_toolbar_order_info)
            .setNavigationOnClickListener {
                // When the flag is true, the back button opens the orders list in main_container
                // and adds it to the back stack. Otherwise it pops the back stack.
                when (requireArguments().getBoolean(FROM_ORDER_CREATED)) {
                    true -> {
                        val userId = viewModel.uiState.value.userInfo!!.userId
                        val email = viewModel.uiState.value.userInfo!!.email
                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(
                                R.id.main_container,
                                OrdersFragment.newInstance(3, true)
                            )
                            .addToBackStack(null)
                            .commit()
                    }
                    false -> requireActivity().supportFragmentManager.popBackStack()
                }
            }

        requireView().findViewById<Toolbar>(R.id.food_history_toolbar_order_info).visible(true)

        requireView().findViewById<Toolbar>(R.id.food_history_toolbar_order_info)
            .setNavigationIcon(R.drawable.ic_arrow_left)

        requireView().findViewById<TextView>(R.id.title_toolbar_order_info).text =
            "Информация о заказе"
    }

    /**
     * Shows the progress bar and hides the content, or the other way round, so only one is visible
     * at a time.
     */
    private fun showProgressbar(isShow: Boolean) =
        requireView().findViewById<ProgressBar>(R.id.progress_bar_order_info)
            .visible(isShow).also {
                requireView().findViewById<NestedScrollView>(R.id.food_history_conteiner_order_ifo)
                    .visible(!isShow)
            }

    companion object {

        /**
         * Stores the order id and origin flag as arguments, which onCreate and the toolbar handler
         * read back.
         */
        @JvmStatic
        fun newInstance(idOrder: Int, fromOrderCreated: Boolean) =
            FoodHistoryOrderInfoFragment().apply {
                arguments = Bundle().apply {
                    putInt(ID, idOrder)
                    putBoolean(FROM_ORDER_CREATED, fromOrderCreated)
                    Log.i("tag", "putInt$idOrder")
                }
            }
    }
}
