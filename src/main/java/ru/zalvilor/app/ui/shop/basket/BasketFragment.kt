/*
 * Runs the shop basket screen. onViewCreated sets up the two lists, the checkout button and the
 * toolbar. It then starts one coroutine per stream, active while the view is at least STARTED,
 * plus one coroutine for the saved favourite ids. Last, it asks the view model for the basket, the
 * order info, the messages and the popular products. The answers reach the internal methods below,
 * which write straight into the inflated views, so they may run only between onViewCreated and
 * onDestroyView. The annotation fixes the JVM class name of this file's top-level declarations as
 * BasketFragmentKt.
 */
@file:JvmName("BasketFragmentKt")

package ru.zalvilor.app.ui.shop.basket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import ru.zalvilor.app.R
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.events_announce.MessageBasket
import ru.zalvilor.app.domain.shop.OrderResponse
import ru.zalvilor.app.domain.shop.ShopItem
import ru.zalvilor.app.domain.shop.basket.BasketItem
import ru.zalvilor.app.extensions.formatNumberWithSpace
import ru.zalvilor.app.extensions.replaceFragmentShop
import ru.zalvilor.app.extensions.toast
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.adapters.ShopItemsAdapter
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import ru.zalvilor.app.ui.shop.basket.mvp.BasketViewModel
import ru.zalvilor.app.ui.shop.basket.mvp.BasketViewModelFactory
import ru.zalvilor.app.ui.shop.make_order_new.MainMakeOrderFragment
import ru.zalvilor.app.ui.shop.mvvm.CommonShopViewModel
import ru.zalvilor.app.ui.shop.mvvm.CommonShopViewModelFactory
import ru.zalvilor.app.ui.shop.shopItemsAdapter

/**
 * The key contains a space, so use this constant rather than retyping the string.
 */
const val WHERE_FROM = "where from"

/**
 * The shop basket: its lines with quantity controls, the shop's messages, the order total and the
 * recommended products; "Оформить заказ" opens the checkout. The collectors beside this class
 * carry the view model's flows to it.
 */
class BasketFragment : Fragment() {

    /**
     * Each factory builds its own UserPreferencesRepository over the context's data store.
     * requireContext makes the first access fail unless the fragment is attached. viewModels
     * scopes the instance to the fragment, so it outlives a rebuilt view.
     */
    internal val viewModel: BasketViewModel by viewModels {
        BasketViewModelFactory(UserPreferencesRepository(requireContext().getDataStore()))
    }

    /**
     * Used only to build the recommended-products adapter, and scoped to the fragment like
     * viewModel.
     */
    private val commonViewModel: CommonShopViewModel by viewModels {
        CommonShopViewModelFactory(UserPreferencesRepository(requireContext().getDataStore()))
    }

    /**
     * True until the basket first loads: only then does loading order info show the spinner.
     */
    internal var isFirstLoading = true

    /**
     * Made anew in every onViewCreated, so calling shopRecomendedLoaded before the first view
     * exists throws UninitializedPropertyAccessException.
     */
    internal lateinit var itemsAdapter: ShopItemsAdapter

    /**
     * A new quantity above the stock left is refused; zero removes the line.
     */
    private val basketAdapter = ShopBasketAdapter(
        updateNamingItem = { id, count, available, item ->
            if (count > available) toast("Больше нет в наличии") else viewModel.editProductCount(item.product_id, count, id)
        },
        removeNamingProduct = { item -> viewModel.editProductCount(item.product_id, 0, item.id) }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_basket, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset for every new view, because the fragment instance, and this field with it,
        // survives on the back stack while its view is rebuilt.
        isFirstLoading = true
        // Passed as a lambda, so isAuthorized is read whenever the adapter calls it rather than
        // once here.
        itemsAdapter = shopItemsAdapter(commonViewModel) { viewModel.isAuthorized }
        view.findViewById<RecyclerView>(R.id.basket_items_recyclerView).adapter = basketAdapter
        view.findViewById<RecyclerView>(R.id.basket_recommended_recyclerView).adapter = itemsAdapter
        view.findViewById<TextView>(R.id.basket_make_order_textView).setOnClickListener {
            replaceFragmentShop(MainMakeOrderFragment())
        }
        initToolbar()

        // Each collector gets its own coroutine, so one suspended collect does not hold up the
        // others. repeatOnLifecycle cancels them on STOP and starts them again on START, and the
        // view's lifecycle scope ends them with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { collectBasket() }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { collectInfoOnOrder() }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { collectUiState() }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { collectEffects() }
        }
        // Not wrapped in repeatOnLifecycle, so it keeps collecting while the view is stopped,
        // until the view is destroyed. filterNotNull drops null values from the repository.
        viewLifecycleOwner.lifecycleScope.launch {
            UserPreferencesRepository(requireContext().getDataStore()).getSaveFavouritesShopId.filterNotNull()
                .collect(FavouriteIdsCollector(this@BasketFragment))
        }

        // Runs on every view creation, so coming back from the back stack reloads all four.
        viewModel.getBasket()
        viewModel.getInfoOnOrder()
        viewModel.getBasketMessage()
        viewModel.loadPopularProducts()
    }

    override fun onDestroyView() {
        // basketAdapter is a field that outlives this view, and a RecyclerView registers itself
        // with its adapter, so the adapter is detached to let the old view be released.
        view?.findViewById<RecyclerView>(R.id.basket_items_recyclerView)?.adapter = null
        super.onDestroyView()
    }

    private fun initToolbar() {
        // The toolbar lives in an included layout, so it is looked up through the include's id
        // first. requireView limits this to after the view exists.
        val toolbar = requireView().findViewById<View>(R.id.include_basket_toolbar).findViewById<Toolbar>(R.id.common_shop_toolbar)
        toolbar.findViewById<TextView>(R.id.common_shop_toolbar_title).text = "Корзина"
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left_black_66)
        // Back pops the activity's fragment manager, not a child manager.
        toolbar.setNavigationOnClickListener { requireActivity().supportFragmentManager.popBackStack() }
    }

    internal fun showLoading(show: Boolean) {
        // The spinner gets show and the scroll content gets its opposite.
        requireView().findViewById<ProgressBar>(R.id.basket_progressBar).visible(show)
        requireView().findViewById<NestedScrollView>(R.id.basket_content_scrollView).visible(!show)
    }

    /**
     * Shows the lines and keeps the toolbar badges' count (total quantity) in step with them.
     */
    internal fun onLoadBasket(items: List<BasketItem>) {
        // Only the first element of each removeListItemId pair is handed to the adapter.
        basketAdapter.setListBasketItem(items, viewModel.removeListItemId.map { it.first })
        // The empty notice and the checkout button are always opposites: an empty list shows the
        // notice and hides the button.
        requireView().findViewById<TextView>(R.id.basket_empty_textView).visible(items.isEmpty())
        requireView().findViewById<TextView>(R.id.basket_make_order_textView).visible(items.isNotEmpty())
        viewLifecycleOwner.lifecycleScope.launch {
            // Stores total quantity, not the number of lines: lines of 2 and 3 store 5. The write
            // runs on the view's scope, so it is cancelled if the view goes first.
            UserPreferencesRepository(requireContext().getDataStore()).updateShopCountItemInBasket(items.sumOf { it.quantity })
        }
    }

    internal fun checkOrderInfo(orderResponse: OrderResponse) {
        // toInt drops the fraction, so a sum of 1499.9 is formatted as 1499.
        requireView().findViewById<TextView>(R.id.basket_total_textView).text =
            "Итого: ${formatNumberWithSpace(orderResponse.price.sum.toInt())} ₽"
    }

    internal fun saveShopSessionId(sessionId: String) {
        Preferences(requireContext()).setShopSessionId(sessionId)
    }

    internal fun onLoadMessageBasket(messages: List<MessageBasket>) {
        requireView().findViewById<TextView>(R.id.basket_messages_textView).apply {
            // The messages of every MessageBasket are flattened into one text, one per line:
            // entries holding [a] and [b, c] give three lines. An empty result hides the view.
            text = messages.flatMap { it.messages }.joinToString("\n")
            visible(text.isNotEmpty())
        }
    }

    internal fun shopRecomendedLoaded(items: List<ShopItem>) {
        itemsAdapter.setItems(items)
    }

    companion object {
        /**
         * Set when the server refuses the basket to an unauthorised user, which shows it empty.
         */
        var emptyBasket = false

        /**
         * Kept in the arguments so the value survives the fragment being recreated from saved
         * state.
         */
        fun newInstance(whereFrom: String) = BasketFragment().apply {
            arguments = bundleOf(WHERE_FROM to whereFrom)
        }
    }
}
