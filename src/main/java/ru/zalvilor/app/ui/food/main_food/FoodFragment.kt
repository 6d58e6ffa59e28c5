/*
 * Shows a food menu screen for one pickup point, with category tabs above a vertical list of
 * categories and a basket bar that sums what is in the cart. The fragment builds a FoodViewModel
 * and calls getData on every resume. It collects uiState while the view is resumed and turns each
 * emission into UI: the progress bar, an error toast, a catalog build or in-place update, the cart
 * totals and the pickup-point header. Tabs and the list stay in step both ways. A tab tap scrolls
 * the list, and scrolling selects the matching tab. The onTabSelected flag keeps the two
 * directions from fighting while a tap-driven scroll runs.
 */
package ru.zalvilor.app.ui.food.main_food

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.launch
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.food.CashStation
import ru.zalvilor.app.domain.food.CashStationContainer
import ru.zalvilor.app.domain.food.FoodMenuItemStId
import ru.zalvilor.app.domain.food.FoodMenuStId
import ru.zalvilor.app.domain.food.OrderList
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.food.adapters.FoodCategoryAdapter
import ru.zalvilor.app.ui.food.dialogs.SelectPlaceIssueDialog
import ru.zalvilor.app.ui.food.food_basket.FoodBasketFragment
import ru.zalvilor.app.ui.food.food_detail.FoodDetailDialogFragment
import ru.zalvilor.app.ui.food.main_food.mvp.FoodViewModel
import ru.zalvilor.app.ui.food.main_food.mvp.FoodViewModelFactory
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.AuthorizationActivity
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import ru.zalvilor.app.ui.profile_new.orders.OrdersFragment

/**
 * Argument keys for the pickup point. newInstance and the readers below use the same text as
 * literals, so a key must change in both places together.
 */
private const val CASH_ROUTE_IMAGE = "CASH_ROUTE_IMAGE"
private const val CASH_STATION_NAME = "CASH_STATION_NAME"
private const val CASH_STATION_ID = "CASH_STATION_ID"
private const val CASH_STATION_SECTOR = "CASH_STATION_SECTOR"
private const val FlOOR = "FlOOR"

/**
 * Bundle key for the on-seat-delivery flag. It is passed on to the basket screen and controls
 * whether the pickup-point label opens the place dialog.
 */
const val FROM_ON_SIT_DELIVERY = "FROM_ON_SIT_DELIVERY"

class FoodFragment : Fragment() {

    /**
     * Assigned in onViewCreated, which runs before onResume, so getData in onResume finds it set.
     */
    lateinit var viewModel: FoodViewModel
    /**
     * Stays null until the first successful catalog arrives. After that, later catalogs go through
     * updateItems instead of building a new adapter.
     */
    var adapter: FoodCategoryAdapter? = null
    /**
     * Set when a tab tap starts a scroll, and cleared only when the user drags the list. While it
     * is true, onScrolled does not change the selected tab.
     */
    private var onTabSelected = false
    /**
     * Bound to the main looper, so the delayed order message in onLoadOrderList runs on the UI
     * thread.
     */
    private var handler = Handler(Looper.getMainLooper())

    companion object {
        @JvmStatic
        fun newInstance(
            cashStation: Int? = null,
            name: String? = null,
            nameSector: String,
            floor: Int? = null,
            routeImage: String? = null,
            fromOnSitDelivery: Boolean
        ): FoodFragment {
            // Null station id and floor are stored as 0. Null name and route image stay null, and
            // getString later returns null for them.
            val args = Bundle()
            val fragment = FoodFragment()
            args.putInt("CASH_STATION_ID", cashStation ?: 0)
            args.putInt("FlOOR", floor ?: 0)
            args.putString("CASH_STATION_SECTOR", nameSector)
            args.putString("CASH_STATION_NAME", name)
            args.putString("CASH_ROUTE_IMAGE", routeImage)
            args.putBoolean("FROM_ON_SIT_DELIVERY", fromOnSitDelivery)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Inflates through MainActivity's own inflater. The host activity must be MainActivity, or the
     * cast throws.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = (activity as MainActivity).getLocalInflater(inflater)
        .inflate(R.layout.fragment_food, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The preferences repository reads the context's DataStore. The factory hands it to the
        // view model, which is scoped to this fragment and survives configuration changes.
        val userPreferencesRepository = UserPreferencesRepository(requireContext().getDataStore())
        val viewModelFactory = FoodViewModelFactory(userPreferencesRepository)

        viewModel = ViewModelProvider(this, viewModelFactory).get(FoodViewModel::class.java)

        // The collector is tied to the view lifecycle and restarts each time the view returns to
        // RESUMED. Each restart handles the current state again, then every later emission.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.uiState.collect {
                    when (it.dataState) {
                        is DataState.Default -> {}
                        is DataState.Error -> {
                            showProgressbar(false)
                            onLoadCatalogError("")
                        }

                        is DataState.Loading -> {
                            showProgressbar(true)
                        }
                        is DataState.Success<*> -> {
                            showProgressbar(false)
                            // A Success emission is treated as carrying the category list.
                            val catalog = (it.dataState as DataState.Success<List<FoodMenuStId>>).data
                            // A second or later catalog finds the adapter and the tabs already
                            // built, so only the items are replaced. Tabs, scroll listener and tab
                            // listener are not added again.
                            if (adapter != null && requireView().findViewById<TabLayout>(R.id.food_tabLayout).tabCount != 0) {
                                onUpdateCatalogWithCart(catalog)
                            } else {
                                onLoadCatalogWithCart(catalog)
                            }
                            try {
                                // Определение объема корзины
                                onLoadCart(catalog)
                            } catch (e: Exception){}
                        }
                    }
                    // -1 means no station chosen yet. Any other id fills the pickup-point header
                    // and rebinds its click handlers. This happens on every emission, and
                    // setOnClickListener replaces the previous handler each time.
                    if (it.cashStationId != -1) {
                        onLoadCashStationSelected(it.cashStationId)
                    }
                }
            }
        }
        initView()
    }

    override fun onResume() {
        // Requests fresh data on each return to the screen, so cart amounts changed in the basket
        // or detail screens show up here.
        viewModel.getData()
        super.onResume()
    }

    fun initView() {
        initToolbar()

        // The basket bar replaces the main container with the basket screen and passes on the
        // on-seat-delivery flag. The "mainFood" back-stack entry returns to this menu.
        requireView().findViewById<LinearLayout>(R.id.basket_layout).setOnClickListener {
            requireActivity().supportFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.main_container, FoodBasketFragment.newInstance(requireArguments().getBoolean("FROM_ON_SIT_DELIVERY")))
                .addToBackStack("mainFood").commit()
        }
    }

    /**
     * Hides the activity's shared toolbar in favour of this screen's own. Its back arrow pops the
     * activity back stack.
     */
    private fun initToolbar() {
        (activity as MainActivity).toolbar.isVisible = false
        requireView().findViewById<Toolbar>(R.id.food_toolbar)
            .setNavigationIcon(R.drawable.ic_arrow_left)
        requireView().findViewById<Toolbar>(R.id.food_toolbar)
            .setNavigationOnClickListener {
                requireActivity().supportFragmentManager.popBackStack()
            }
    }

    /**
     * Any failure while updating the items is only logged, so the list keeps its previous content.
     */
    fun onUpdateCatalogWithCart(catalog: List<FoodMenuStId>) {
        try {
            adapter!!.updateItems(catalog)
        } catch (e: Exception){
            Log.d("tag", "${e.message}")
        }
    }

    /**
     * Builds the adapter, one tab per category and both listeners. Tab index i and list position i
     * refer to the same category, and the scroll sync relies on that.
     */
    fun onLoadCatalogWithCart(catalog: List<FoodMenuStId>) {
        val linearLayoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.food_recyclerView).layoutManager =
            linearLayoutManager
        // First callback: a count from the list's amount control. A nonzero count updates the cart
        // only for an authorized user, and otherwise starts authorization. A zero count deletes
        // the item without checking authorization.
        adapter = FoodCategoryAdapter(ArrayList(catalog),
            { count, foodId ->
                //проверка на ноль
                if (count != 0) {
                    //если пользователь авторизирован
                    if (viewModel.uiState.value.isAuthorized) {
                        viewModel.updateCartItems(foodId, count)
                        Log.i("tag", " amount $count")
                    } else requireActivity().startActivity(AuthorizationActivity.newIntentTwo(requireActivity(), true))
                } else viewModel.deleteCartItems(foodId, count)
            }, { foodItem ->
                val detailDialog =
                    FoodDetailDialogFragment.newInstance(foodItem)
                // A new listener is registered for each opened detail dialog. When the dialog
                // returns the flag set to true, one unit is added to the item's current amount, or
                // authorization starts for an unauthorized user.
                if (!detailDialog.isVisible) {
                    detailDialog.show(requireActivity().supportFragmentManager, null)
                    detailDialog.setFragmentResultListener("request_key_detail_food"){_, bundle ->
                        if (bundle.getBoolean("detail_food_extra_key")) {
                            //если пользователь авторизирован то кладем товар в корзину
                            if (viewModel.uiState.value.isAuthorized != false) {
                                viewModel.updateCartItems(foodItem.id,foodItem.amount + 1)
                                //если не авторизирован запускаем авторизацию
                            } else requireActivity().startActivity(AuthorizationActivity.newIntentTwo(requireActivity(), true))

                        }
                    }

                }

            })
        requireView().findViewById<RecyclerView>(R.id.food_recyclerView).adapter = adapter!!
        // Keeps up to 7 off-screen category views ready, so scrolling back does not rebind them.
        requireView().findViewById<RecyclerView>(R.id.food_recyclerView).setItemViewCacheSize(7)
        // Clears tabs left from an earlier build, so the tab indices match this catalog.
        requireView().findViewById<TabLayout>(R.id.food_tabLayout).removeAllTabs()

        val tabCategoryList = catalog.map {
            val tab = requireView().findViewById<TabLayout>(R.id.food_tabLayout).newTab()
            val view = LayoutInflater.from(requireContext()).inflate(R.layout.tab_item, null)
            val image = view.findViewById<ImageView>(R.id.tab_icon)
            val text = view.findViewById<TextView>(R.id.tab_title)

            // Glide loads each category image into the tab icon, and the title holds the category
            // name. The tab listener later finds the list position by that title.
            Glide.with(this).load(it.category_image).into(image)
            text.text = "${it.name}"

            tab.customView = view

            requireView().findViewById<TabLayout>(R.id.food_tabLayout).addTab(tab)
        }
        // One listener object is kept in a local value, so onScrolled can remove it and add it
        // back around selections it makes itself.
        val onTabChangeListener = object: TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                val itemName = tab?.customView?.findViewById<TextView>(R.id.tab_title)?.text
                if (adapter!!.items.isNotEmpty()) {
                    // Finds the first category whose name equals the tab title. filter()[0] throws
                    // if none matches, and a null name throws on the !! as well.
                    val indexOf = adapter!!.items.indexOf(adapter!!.items.filter { it.name!! == itemName }[0])
                    // SNAP_TO_START scrolls the tapped category's top to the top of the list, not
                    // just into view.
                    val smoothScroller: LinearSmoothScroller =
                        object : LinearSmoothScroller(activity!!.applicationContext) {
                            override fun getVerticalSnapPreference(): Int {
                                return SNAP_TO_START
                            }
                        }
                    smoothScroller.targetPosition = indexOf
                    Log.i("tag", "POS ADAPTER TabUnselected $indexOf")
                    (requireView().findViewById<RecyclerView>(R.id.food_recyclerView).layoutManager as LinearLayoutManager).startSmoothScroll(
                        smoothScroller
                    )
                }
            }
            // Same lookup and scroll as a reselect. It also sets onTabSelected, so the scroll
            // events this scroll produces do not move the tab selection.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (adapter!!.items.isNotEmpty()) {
                    val itemName = tab?.customView?.findViewById<TextView>(R.id.tab_title)?.text
                    val indexOf =
                        adapter!!.items.indexOf(adapter!!.items.filter { it.name!! == itemName }[0])
                    val smoothScroller: LinearSmoothScroller =
                        object : LinearSmoothScroller(activity!!.applicationContext) {
                            override fun getVerticalSnapPreference(): Int {
                                return SNAP_TO_START
                            }
                        }
                    smoothScroller.targetPosition = indexOf
                    Log.i("tag", "POS ADAPTER TabSelected $indexOf")
                    (requireView().findViewById<RecyclerView>(R.id.food_recyclerView).layoutManager as LinearLayoutManager).startSmoothScroll(
                        smoothScroller
                    )
                    onTabSelected = true
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

        }

        // Snapshot of the tabs in index order, so onScrolled can select a tab by list position.
        val listTabElement = mutableListOf<TabLayout.Tab>()
        val countTab = requireView().findViewById<TabLayout>(R.id.food_tabLayout).tabCount
        if (countTab >= 0) {
            // The range includes countTab. getTabAt returns null past the last tab, and the let
            // skips it. For example, with 3 tabs, i runs 0..3 and the list ends with 3 entries.
            for (i in 0..countTab) {
                requireView().findViewById<TabLayout>(R.id.food_tabLayout).getTabAt(i)
                    ?.let { listTabElement.add(it) }

            }
        }
        requireView().findViewById<RecyclerView>(R.id.food_recyclerView)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Chooses the tab from the visible list positions, but only when the scroll did
                // not come from a tab tap.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val visibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    val visibleLastItem = (requireView().findViewById<RecyclerView>(R.id.food_recyclerView).layoutManager as  LinearLayoutManager).findLastVisibleItemPosition()
                    val lastItemPosition = recyclerView.adapter?.let {
                        it.itemCount - 1
                    }

                    if (onTabSelected == false) {
                        // When the last category is visible but not at the top, its tab is
                        // selected anyway, so a short final category can still be highlighted.
                        // Example: 5 categories, first visible 2, last visible 4, so tab 4 is
                        // selected.
                        if (lastItemPosition == visibleLastItem && lastItemPosition != visibleItemPosition) {
                            if (requireView().findViewById<TabLayout>(R.id.food_tabLayout).selectedTabPosition != visibleLastItem) {
                                // clearOnTabSelectedListeners removes every tab listener. Without
                                // that, selectTab would fire onTabSelected and start a smooth
                                // scroll back against the user's scroll. The shared listener is
                                // added back straight after.
                                requireView().findViewById<TabLayout>(R.id.food_tabLayout).clearOnTabSelectedListeners()
                                requireView().findViewById<TabLayout>(R.id.food_tabLayout)
                                    .selectTab(listTabElement[visibleLastItem])
                                requireView().findViewById<TabLayout>(R.id.food_tabLayout)
                                    .addOnTabSelectedListener(onTabChangeListener)
                                Log.i("tag", "if(ddd == visibleLastItem && ddd != visibleItem)  " + visibleItemPosition + "  / "+ requireView().findViewById<TabLayout>(R.id.food_tabLayout).selectedTabPosition)
                            }
                        } else if (requireView().findViewById<TabLayout>(R.id.food_tabLayout).selectedTabPosition != visibleItemPosition) {
                            // -1 means no visible item, and there is no tab to select for it.
                            if (visibleItemPosition != -1) {
                                requireView().findViewById<TabLayout>(R.id.food_tabLayout).clearOnTabSelectedListeners()
                                requireView().findViewById<TabLayout>(R.id.food_tabLayout)
                                    .selectTab(listTabElement[visibleItemPosition])
                                requireView().findViewById<TabLayout>(R.id.food_tabLayout)
                                    .addOnTabSelectedListener(onTabChangeListener)
                            }
                            Log.i("tag", "selectedTabPosition != visibleItem  $visibleItemPosition  / "+ requireView().findViewById<TabLayout>(R.id.food_tabLayout).selectedTabPosition)
                        }
                    }
                    super.onScrolled(recyclerView, dx, dy)
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // A finger drag hands control back to the scroll listener, so tab sync resumes
                    // after a tap-driven scroll.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        onTabSelected = false
                    }
                }
            })
        requireView().findViewById<TabLayout>(R.id.food_tabLayout).addOnTabSelectedListener(onTabChangeListener)
    }

    fun onLoadCatalogError(error: String) {
        Toast.makeText(requireContext(), "Ошибка$error ", Toast.LENGTH_SHORT).show()
    }

    /**
     * Flattens the items of all categories and skips categories whose item list is null. Only
     * items with a nonzero amount count toward the totals and toward whether the basket bar is
     * shown.
     */
    internal fun onLoadCart(data: List<FoodMenuStId>) {
        var totalPrice = 0
        var totalAmount = 0
        val menuItems = mutableListOf<FoodMenuItemStId>()
        data.map { menu ->
            menu.menu_items?.map {
                menuItems.add(it)
            }
        }
        menuItems.filter { it.amount != 0 }.forEach { item ->
            totalPrice += item.amount * item.price!!.toInt()
            totalAmount += item.amount.toString().toInt()
        }
        if (menuItems.filter { it.amount != 0 }.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.basket_layout).visibility =
                View.VISIBLE
            try {
                // Worked cases: 21 gives ТОВАР, 3 gives ТОВАРА, and 12 and 25 give ТОВАРОВ.
                val lastOrderText = when {
                    // Russian plural forms for the word: 11–14 (mod 100) and endings 0, 5–9 take
                    // one form; ending 1 takes another; endings 2–4 take the third.
                    totalAmount % 100 in 11..14 -> "ТОВАРОВ"
                    totalAmount % 10 == 1 -> "ТОВАР"
                    totalAmount % 10 in 2..4 -> "ТОВАРА"
                    else -> "ТОВАРОВ"
                }
                requireView().findViewById<TextView>(R.id.count_items_in_basket_textView).text =
                    "$totalAmount $lastOrderText В КОРЗИНЕ"
                // Integer division drops the remainder. Example: 2 items at 15050 give 30100,
                // shown as "301 ₽".
                requireView().findViewById<TextView>(R.id.sum_basket_textView).text =
                    "${totalPrice / 100} ₽"
            } catch (e: Exception) {
                Log.d("tAG", "${e.message}")
            }
        } else {
            // With no nonzero amounts, the basket bar is removed from the layout.
            requireView().findViewById<LinearLayout>(R.id.basket_layout).visibility =
                View.GONE
        }
    }

    fun onLoadCartError() {

    }

    /**
     * Delegates to the project's visible extension on View.
     */
    fun showProgressbar(isShow: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.food_progressBar).apply {
            visible(isShow)
        }
    }

    /**
     * The header text is built from the fragment arguments, not from the state. A floor passed as
     * null shows as 0, and a null sector shows as "null".
     */
    internal fun onLoadCashStationSelected(cashStationId: Int) {
        requireView().findViewById<TextView>(R.id.food_selection_cash_station_textView).text =
            "Этаж ${requireArguments().getInt("FlOOR")}, ${requireArguments().getString("CASH_STATION_SECTOR")}"
        requireView().findViewById<TextView>(R.id.food_selection_cash_station_textView).setOnClickListener {
            // For on-seat delivery the header is not clickable in effect. Otherwise it opens the
            // place dialog with a one-station list built from the arguments and the id from the
            // state.
            if (!requireArguments().getBoolean("FROM_ON_SIT_DELIVERY")) {
                val nameSector = requireArguments().getString("CASH_STATION_SECTOR")
                val floor = requireArguments().getInt("FlOOR")
                val name = requireArguments().getString("CASH_STATION_NAME")
                val routeImage = requireArguments().getString("CASH_ROUTE_IMAGE")
                val cashStations =
                    listOf(CashStation(cashStationId, null, floor, nameSector, name, null, null, null, routeImage))
                val dialog = SelectPlaceIssueDialog.newInstance(
                    CashStationContainer(cashStations)
                )
                dialog.show(requireFragmentManager(), null)
            }
        }
        // This icon goes back to the previous screen, where the pickup point was chosen.
        requireView().findViewById<ImageView>(R.id.image_overwrite_pickup_point).setOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }
        // Opens the orders history screen with arguments 3 and false, on a back-stack entry named
        // with an empty string.
        requireView().findViewById<ImageView>(R.id.food_history_button).setOnClickListener {
            requireActivity().supportFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.main_container, OrdersFragment.newInstance(3, false))
                .addToBackStack("").commit()
        }
    }

    fun onLoadOrderList(orderList: List<OrderList>) {

        // Shows the message after 500 ms on the main thread.
        handler.postDelayed({showMessage(orderList)}, 500)
    }
    /**
     * Open orders are those whose status is neither issued nor sent to the kitchen display. Queue
     * numbers of assembled and paid orders are gathered separately, and orders with no queue
     * number are skipped.
     */
    private fun showMessage(orderList: List<OrderList>) {
            val filteredListOrders = mutableListOf<OrderList>()
            val arraySobrans = mutableListOf<String>()
            val arrayPays = mutableListOf<String>()
            orderList.forEach {
                if (it.status_name != "Выдан" && it.status_name != "Блюдо отправлено на КДС"
                )
                    filteredListOrders.add(it)
                if (it.status_name == "Собран") {
                    val queueNumber = it.rkeeper_order_queue
                    if (queueNumber != null) {
                        arraySobrans.add(queueNumber)
                    }
                }
                if (it.status_name == "Оплачен") {
                    val queueNumber = it.rkeeper_order_queue
                    if (queueNumber != null) {
                        arrayPays.add(queueNumber)
                    }
                }
            }
            // With no open orders, a general pickup hint is shown instead. If open orders exist
            // but none are assembled or paid, neither branch runs and the message area keeps its
            // previous state.
            if (filteredListOrders.isNotEmpty()) {
                if (arraySobrans.isNotEmpty()) {
                    // joinTo writes into the new buffer and returns it, so the text shows the
                    // numbers joined by commas, for example "12,15".
                    val buffer = StringBuffer()
                    if (arraySobrans.size > 1) {
                        requireView().findViewById<TextView>(R.id.text_message_food_menu)
                            .apply {
                                text =
                                    "Ваши заказы №${arraySobrans.joinTo(buffer, ",") } готовы к выдаче"

                            }
                    } else {
                        requireView().findViewById<TextView>(R.id.text_message_food_menu)
                            .apply {
                                text =
                                    "Ваш заказ №${arraySobrans[0]} готов к выдаче"

                            }
                    }
                    requireView().findViewById<ConstraintLayout>(R.id.conteiner_message_food_menu)
                        .visible(true)
                }
                // Both branches write the same TextView. When there are both assembled and paid
                // orders, the paid text is written last and is the one left on screen.
                if (arrayPays.isNotEmpty()) {
                    val buffer = StringBuffer()
                    if (arrayPays.size > 1) {
                        requireView().findViewById<TextView>(R.id.text_message_food_menu)
                            .apply {
                                text =
                                    "Ваши заказы №${arrayPays.joinTo(buffer, ",") } готовятся"

                            }
                    } else {
                        requireView().findViewById<TextView>(R.id.text_message_food_menu)
                            .apply {
                                text =
                                    "Ваш заказ №${arrayPays[0]} готовится"

                            }
                    }
                    requireView().findViewById<ConstraintLayout>(R.id.conteiner_message_food_menu)
                        .visible(true)
                }
            } else {
                requireView().findViewById<TextView>(R.id.text_message_food_menu)
                    .apply {
                        text =
                            "Горячее можно забрать только в точке выдачи онлайн заказов!"

                    }
                requireView().findViewById<ConstraintLayout>(R.id.conteiner_message_food_menu)
                    .visible(true)
            }
        }


}
