/*
 * Shows the food cart screen: it loads the cart through a view model, lists its items, shows the
 * total price and item count, and lets the user clear the cart or place an order. The view model
 * is built in onViewCreated and must exist before initView asks it for the cart. Cart results
 * arrive as uiState. The first result builds the adapter through onLoadCart, and later results may
 * refresh it. One-shot navigation events come through effectFlow. commonCount carries the last
 * computed item total into the order screen that opens when an order is created.
 */
package ru.zalvilor.app.ui.food.food_basket

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import ru.zalvilor.app.R
import ru.zalvilor.app.common.showCustomDialogNotice
import ru.zalvilor.app.common.showCustomDialogWithResultListener
import ru.zalvilor.app.domain.food.FoodCartItem
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.food.adapters.FoodBasketAdapter
import ru.zalvilor.app.ui.food.create_food_order.CreateFoodOrderFragment
import ru.zalvilor.app.ui.food.food_basket.mvp.Effect
import ru.zalvilor.app.ui.food.food_basket.mvp.FoodBasketViewModel
import ru.zalvilor.app.ui.food.food_basket.mvp.FoodBasketViewModelFactory
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import java.util.Collections

class FoodBasketFragment : Fragment() {

    /**
     * Assigned in onViewCreated before any collector or click handler can reach it.
     */
    lateinit var viewModel: FoodBasketViewModel
    /**
     * Stays uninitialized until the first cart result reaches onLoadCart, so reading it earlier
     * throws.
     */
    lateinit var adapter: FoodBasketAdapter
    /**
     * Total amount over items with a positive amount, written by the price loops and passed to
     * CreateFoodOrderFragment; if no item qualifies it keeps its previous value.
     */
    var commonCount: Int = 0

    companion object {
        @JvmStatic
        fun newInstance(fromOnSitDelivery: Boolean) = FoodBasketFragment().apply {
            arguments = Bundle().apply {
                putBoolean("FROM_ON_SIT_DELIVERY", fromOnSitDelivery)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The cast requires the host activity to be MainActivity, whose inflater is used for the
        // layout.
        val nowInflater = (activity as MainActivity).getLocalInflater(inflater)
        return nowInflater.inflate(R.layout.fragment_food_basket, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val factory =
            FoodBasketViewModelFactory(
                UserPreferencesRepository(
                    requireContext().getDataStore()
                )
            )
        // Scoped to this fragment, so the same view model is returned for the fragment's later
        // views instead of a new one being built.
        viewModel = ViewModelProvider(this, factory)[FoodBasketViewModel::class.java]

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts each time the view reaches STARTED and is cancelled when it drops
            // below, so UI updates never touch a stopped view.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect {
                    when (it.cartState) {
                        is DataState.Error -> {
                            showProgressBar(false)
                            onCreateOrderError()
                        }
                        is DataState.Success -> {
                            showProgressBar(false)
                            val container = (it.cartState as DataState.Success).data
                            // On the first result the lateinit adapter is unset, so reading
                            // adapter.items throws and the catch builds the list through
                            // onLoadCart.
                            try {
                                if (adapter.items.isNotEmpty()) {
                                    onLoadCart(container)
                                } else {
                                    onUpdateCartSuccess(container)
                                }
                            } catch (e: Exception) {
                                onLoadCart(container)
                            }
                        }
                        is DataState.Loading -> {
                            showProgressBar(true)
                        }
                        else -> {}
                    }

                    when (it.orderState) {
                        is DataState.Error -> {
                        }
                        is DataState.Success -> {
                        }
                        is DataState.Loading -> {
                        }
                        else -> {}
                    }
                    Log.i(
                        "tag",
                        " it.onSiteDeliveryInfo " + it.onSiteDeliveryInfo + " // it.pickUpPointInfo " + it.pickUpPointInfo + " ")
                    // On-site delivery shows sector, row and seat in the format string; otherwise
                    // the pickup point's sector name is shown.
                    val fromOnSiteDelivery = requireArguments().getBoolean("FROM_ON_SIT_DELIVERY")
                    if (fromOnSiteDelivery
                    ) {
                        val onSiteDeliveryInfo = it.onSiteDeliveryInfo
                        requireView().findViewById<TextView>(R.id.text_place_of_issue).text =
                            resources.getString(
                                R.string.format_for_delivery_on_seat_basket, onSiteDeliveryInfo?.sectorName,
                                onSiteDeliveryInfo?.row,
                                onSiteDeliveryInfo?.place
                            )
                        requireView().findViewById<TextView>(R.id.text_name_place_food_basket).text = "Доставка:"
                    } else {
                        requireView().findViewById<TextView>(R.id.text_place_of_issue).text =
                            it.pickUpPointInfo?.nameSector
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Effects are handled only while resumed, so fragment transactions run on a resumed
            // screen.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.effectFlow.collect {
                    when (it) {
                        Effect.Navigation.Back -> requireActivity().supportFragmentManager.popBackStack()
                        is Effect.Navigation.ToFoodCreated -> {
                            // Replacing main_container and adding the entry to the back stack
                            // under "food" lets Back return to this cart.
                            requireActivity()
                                .supportFragmentManager
                                .beginTransaction()
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .replace(
                                    R.id.main_container,
                                    CreateFoodOrderFragment.newInstance(
                                        it.orderId,
                                        commonCount,
                                        it.payUrl
                                    )
                                )
                                .addToBackStack("food")
                                .commit()
                        }
                    }
                }
            }
        }

        // Runs after both collectors are launched and after viewModel is set, because initView
        // calls viewModel.getCart.
        initView()

        requireView().findViewById<ImageView>(R.id.image_delete_basket).setOnClickListener {
            val manager =
                requireActivity().supportFragmentManager
            showCustomDialogWithResultListener(
                "Очистить корзину",
                "Вы действительно хотите удалить все позиции из корзины?",
                manager
            ) {
                // After the clear request is sent, the screen is popped without waiting for a
                // result.
                viewModel.cleanBasket()
                requireActivity().supportFragmentManager.popBackStack()
            }
        }
    }

    /**
     * The progress bar is shown before the request, and the Success or Error branch in the uiState
     * collector hides it again.
     */
    private fun initView() {
        initToolbar()
        showProgressBar(true)
        viewModel.getCart()

        requireView().findViewById<TextView>(R.id.food_basket_create_order_and_pay_textView)
            .setOnClickListener {
                val manager =
                    requireActivity().supportFragmentManager
                showCustomDialogWithResultListener(
                    "Оформить заказ?",
                    "Нажав на кнопку \"Оформить заказ\", дальнейшее изменение этого  заказа будет невозможным.",
                    manager
                ) {
                    // The order result comes back through effectFlow as ToFoodCreated, carrying
                    // the order id and payment URL.
                    viewModel.createOrder(requireArguments().getBoolean("FROM_ON_SIT_DELIVERY"))
                }
            }
    }

    override fun onResume() {
        super.onResume()
    }

    fun initToolbar() {
        (activity as MainActivity).toolbar.visibility = View.GONE

        requireView()
            .findViewById<Toolbar>(R.id.basket_toolbar)
            .setNavigationIcon(R.drawable.ic_arrow_left)

        requireView()
            .findViewById<Toolbar>(R.id.basket_toolbar)
            .setNavigationOnClickListener {
                requireActivity().supportFragmentManager.popBackStack()
            }
    }

    /**
     * sum is expected already divided by 100; count picks the Russian plural form, with 11..14
     * checked first so that 1 and 21 give "товар", 3 gives "товара", and 11, 112 and 5 give
     * "товаров".
     */
    fun onLoadPrice(sum: Int, count: Int) {
        requireView().findViewById<TextView>(R.id.text_sum).text = "$sum ₽"

        val countWord = when {
            count % 100 in 11..14 -> "товаров"
            count % 10 == 1 -> "товар"
            count % 10 in 2..4 -> "товара"
            else -> "товаров"
        }

        requireView().findViewById<TextView>(R.id.count_products).text = "$count " + countWord
    }

    fun onLoadCart(items: List<FoodCartItem>) {

        // Sorts the given list in place by menu item id; every item must have a non-null menu_item
        // or the !! throws.
        Collections.sort(items, Comparator { o1, o2 -> o1.menu_item!!.id.compareTo(o2.menu_item!!.id) })

        // The adapter callback sends a nonzero quantity as an update and a zero quantity as a
        // delete of that id.
        adapter = FoodBasketAdapter(ArrayList(items), { id, value ->
            when {
                value != 0 -> {
                    viewModel.updateCartItems(id, value)
                }
                value == 0 -> {
                    viewModel.deleteCartItems(id, null)
                }
            }

        }, false)

        requireView().findViewById<RecyclerView>(R.id.food_basket_recyclerView).layoutManager =
            LinearLayoutManager(activity)

        requireView().findViewById<RecyclerView>(R.id.food_basket_recyclerView).adapter = adapter

        var sum = 0
        var countProducts = 0

        // map is used only for its side effects. Items with amount 0 are skipped, and amount and
        // price must be non-null for every remaining item.
        items
            .filter { it.amount!! > 0 }
            .map {
                sum += (it.amount!! * it.price!!)
                countProducts += (it.amount!!)
                commonCount = countProducts
            }

        // Integer division drops the remainder, so two items at price 15050 give 30100, shown as
        // 301 ₽.
        onLoadPrice(sum / 100, countProducts)
        showProgressBar(false)
    }

    fun onUpdateCartSuccess(list: List<FoodCartItem>) {

        // Uses the same ordering as onLoadCart, so the refreshed list keeps the sequence the
        // adapter was built with.
        Collections.sort(list, Comparator { o1, o2 -> o1.menu_item!!.id.compareTo(o2.menu_item!!.id) })

        var sum = 0
        var countProducts = 0
        list
            .filter { it.amount!! > 0 }
            .map {
                sum += (it.amount!! * it.price!!)
                countProducts += (it.amount!!)
                commonCount = countProducts
            }

        onLoadPrice(sum / 100, countProducts)
        // Unlike onLoadCart, this reuses the existing adapter, so adapter must already be
        // initialized.
        adapter.setItems(list)
    }

    fun onLoadCartError() {

    }

    /**
     * The progress bar and the main scroll container are always shown opposite each other, so
     * content is hidden while loading.
     */
    fun showProgressBar(isShow: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.food_basket_progressBar).visible(isShow)
        requireView().findViewById<NestedScrollView>(R.id.food_basket_main_container).visible(!isShow)
    }

    /**
     * Called from the cartState Error branch in the uiState collector and shows a generic notice
     * dialog.
     */
    private fun onCreateOrderError() {
        val manager =
            requireActivity().supportFragmentManager
        showCustomDialogNotice(
            "Ошибка",
            "Произошла ошибка, повторите позже",
            manager
        )
    }

}
