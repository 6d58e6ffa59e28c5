/*
 * Shows the result of a placed food order. onViewCreated builds OrderCreatedViewModel from a
 * preferences repository and collects its uiState while the view is at least STARTED; initView
 * then wires the close buttons and toolbar, shows the wait screen and asks the view model for the
 * order whose id came through the arguments. A successful load fills in the queue number and,
 * after 8 seconds on the main-thread handler, either hides the wait screen or opens the order
 * history. Pending handler callbacks are cleared on every new success and when the view is
 * destroyed.
 */
package ru.zalvilor.app.ui.food.order_created

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.food.OrderInfo
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.food.history.FoodHistoryFragment
import ru.zalvilor.app.ui.food.history.FoodHistoryOrderInfoFragment
import ru.zalvilor.app.ui.food.order_created.mvp.OrderCreatedViewModel
import ru.zalvilor.app.ui.food.order_created.mvp.OrderCreatedViewModelFactory
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.main_page_arena.MainPageArenaFragment
import ru.zalvilor.app.ui.profile.authorization.dataStore

/**
 * Bundle key written by newInstance and read back in initView; both sides must use this same key.
 */
private const val ORDER_ID = "ORDER_ID"

/**
 * A simple [Fragment] subclass.
 * Use the [OrderCreatedFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class OrderCreatedFragment : Fragment() {

    /**
     * Assigned in onViewCreated before initView runs, because initView calls getOrderInfo on it;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: OrderCreatedViewModel

    /**
     * Bound to the main looper so the delayed callback in onLoadOrder runs on the UI thread; its
     * queue is shared by all onLoadOrder calls.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // MainActivity.
        return (activity as MainActivity).getLocalInflater(inflater)
            .inflate(R.layout.fragment_order_created, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val prefs = UserPreferencesRepository(requireContext().dataStore)

        // Scoped to this fragment, so the same view model and its state survive configuration
        // changes.
        viewModel = ViewModelProvider(this, OrderCreatedViewModelFactory(prefs))[OrderCreatedViewModel::class.java]

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and restarts on the next
            // start, so the current state is delivered again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { uiState ->
                    when (uiState.orderInfo) {
                        is DataState.Default -> {
                        }
                        is DataState.Error -> {
                            onErrorLoadOrder()
                        }
                        is DataState.Loading -> {
                        }
                        is DataState.Success -> {
                            onLoadOrder(uiState.orderInfo.data)
                        }
                    }

                    // Handled apart from orderInfo: for floor "2" and sector "A" the label reads
                    // "2 этаж, A".
                    uiState.pickUpPointInfo?.let { pickUpPoint ->
                        requireView()
                            .findViewById<TextView>(R.id.food_selection_cash_station_textView_order_created)
                            .text =
                            pickUpPoint.floor + " этаж, " + pickUpPoint.nameSector
                    }
                }
            }
        }
        initView()
    }

    fun initView() {
        // Returns to MainPageArenaFragment without a back stack entry; commitAllowingStateLoss
        // lets this commit even after the state has been saved.
        requireView().findViewById<ImageView>(R.id.image_croos_exit).setOnClickListener {
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.main_container, MainPageArenaFragment())
                .commitAllowingStateLoss()
        }

        initToolbar((activity as MainActivity).toolbar)
        // Stays on until the delayed callback in onLoadOrder hides it.
        showProgressBar(true)

        // Does the same as the cross icon above.
        requireView().findViewById<FrameLayout>(R.id.cross_close_order).setOnClickListener {
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.main_container, MainPageArenaFragment())
                .commitAllowingStateLoss()
        }

        // Opens the details of the same order and adds a back stack entry, so Back returns to this
        // screen.
        requireView().findViewById<TextView>(R.id.button_go_to_order).setOnClickListener {
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(
                    R.id.main_container,
                    FoodHistoryOrderInfoFragment.newInstance(
                        requireArguments().getInt(ORDER_ID),
                        true
                    )
                )
                .addToBackStack(null)
                .commit()
        }
        // The result arrives asynchronously through the uiState collector, not as a return value.
        viewModel.getOrderInfo(orderId = requireArguments().getInt(ORDER_ID))

    }

    private fun initToolbar(toolbar: Toolbar) {
        toolbar.visibility = android.view.View.VISIBLE
        // Clearing first keeps repeated calls from adding the food menu items twice.
        toolbar.menu.clear()
        toolbar.title = "Оформление заказа"
        toolbar.navigationIcon = null
        toolbar.inflateMenu(R.menu.food_menu)
        toolbar.menu.findItem(R.id.food_menu_action).apply {
            this.setOnMenuItemClickListener {
                // Opens the history in more_fragment rather than in main_container.
                requireActivity().supportFragmentManager.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(
                        R.id.more_fragment,
                        FoodHistoryFragment.newInstance(true)
                    )
                    .addToBackStack(null)
                    .commit()
                // Marks the click as handled.
                true
            }
        }
    }

    fun onErrorLoadOrder() {

    }

    fun onLoadOrder(orderInfo: OrderInfo) {
        // A null queue number shows as empty text.
        requireView().findViewById<TextView>(R.id.order_created_id_textView).text =
            orderInfo.rkeeper_order_queue ?: ""

        Log.i("tag", "Order number ${orderInfo.rkeeper_order_queue}")
        // Fixed text, whatever order was loaded.
        requireView().findViewById<TextView>(R.id.order_created_time_textView).text =
            "15 минут"

        // A repeated success emission, for example after a restart, replaces the earlier timer, so
        // only one callback is ever pending.
        handler.removeCallbacksAndMessages(null)
        // After 8000 ms, a known queue number hides the wait screen; otherwise the order history
        // replaces the main container.
        handler.postDelayed({
            if (orderInfo.rkeeper_order_queue != null) {
                showProgressBar(false)
            } else {
                requireActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.main_container, FoodHistoryFragment.newInstance(false))
                    .addToBackStack(null)
                    .commit()
            }

        }, 8000)
    }

    /**
     * The two containers always have opposite visibility: true shows the wait screen and hides the
     * order content.
     */
    fun showProgressBar(isShow: Boolean) {
        requireView().findViewById<ConstraintLayout>(R.id.container_please_wait)
            .visible(isShow)
        requireView().findViewById<ConstraintLayout>(R.id.createв_food_order_container)
            .visible(isShow.not())
    }

    override fun onDestroyView() {
        // Drops any pending delayed callback so it cannot call requireView or requireActivity
        // after the view is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(orderId: Int) = OrderCreatedFragment()
            .apply {
                // The id is kept in the arguments because they are restored when the system
                // recreates the fragment.
                arguments = Bundle().apply {
                    putInt(ORDER_ID, orderId)
                }
            }
    }
}
