/*
 * Shows a food order's checkout screen and starts payment for it. onViewCreated builds the view
 * model and collects its uiState while the view is at least STARTED, then initView asks for the
 * order by the ORDER_ID argument. A successful order fills the basket list, which calls
 * onLoadPrice to fill the price rows, store totalPrice and hide the progress bar. It also arms the
 * pay button, which needs the agreement checkbox ticked. The pay button then opens PaymentFragment
 * when a PAY_URL argument is present, or starts the CloudPayments SDK with totalPrice otherwise.
 */
package ru.zalvilor.app.ui.food.create_food_order

import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import java.util.Collections
import kotlinx.coroutines.launch
import ru.cloudpayments.sdk.configuration.CloudpaymentsSDK
import ru.cloudpayments.sdk.configuration.PaymentConfiguration
import ru.cloudpayments.sdk.configuration.PaymentData
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.food.FoodCartItem
import ru.zalvilor.app.domain.food.OrderInfo
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.arena_video.CommonWebViewFragment
import ru.zalvilor.app.ui.food.adapters.FoodBasketAdapter
import ru.zalvilor.app.ui.food.create_food_order.mvp.CreateFoodOrderViewModel
import ru.zalvilor.app.ui.food.create_food_order.mvp.CreateFoodOrderViewModelFactory
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import ru.zalvilor.app.ui.shop.make_order.third_step.PriceAdapter
import ru.zalvilor.app.ui.shop.payment.PaymentFragment

/**
 * These values equal the literal bundle keys used in newInstance and read back through
 * requireArguments.
 */
const val UUID = "UUID"
const val COUNT = "COUNT"
const val ORDER_ID = "ORDER_ID"
const val MAX_AMOUNT = "MAX_AMOUNT"
const val PAY_URL = "PAY_URL"

class CreateFoodOrderFragment() : Fragment() {
    /**
     * Stays -1 until onLoadPrice runs, and createPayment sends whatever value it holds then.
     */
    var totalPrice: Int = -1
    lateinit var viewModel: CreateFoodOrderViewModel

    lateinit var adapter: FoodBasketAdapter

    companion object {
        /**
         * Lives in the companion, so every instance shares it, and initView overwrites it from the
         * arguments.
         */
        var orderId: Int = -1

        @JvmStatic
        fun newInstance(orderId: Int, commonCount: Int, payUrl: String) =
            CreateFoodOrderFragment().apply {
                arguments = Bundle().apply {
                    putInt("ORDER_ID", orderId)
                    putInt("COUNT", commonCount)
                    putString("PAY_URL", payUrl)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Assumes the host is MainActivity and inflates through its getLocalInflater instead of
        // the given inflater.
        return (activity as MainActivity).getLocalInflater(inflater).inflate(
            R.layout.fragment_create_food_order,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val repository = UserPreferencesRepository(requireContext().getDataStore())
        viewModel = ViewModelProvider(this, CreateFoodOrderViewModelFactory(repository)).get(CreateFoodOrderViewModel::class.java)
        // Collection is tied to the view lifecycle, so it stops below STARTED and restarts on
        // return, replaying the current state.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state ->
                    when(state.orderInfo){
                        is DataState.Default -> {}
                        is DataState.Error -> {
                            showProgressBar(false)
                            onLoadCartError()
                        }
                        is DataState.Loading -> {}
                        is DataState.Success<OrderInfo> -> {
                            // The cart has to be drawn before onLoadOrderInfo arms the pay button,
                            // because drawing it sets totalPrice through onLoadPrice.
                            onLoadCart(viewModel.orderItemToFoodCartItem(state.orderInfo.data.order_items, state.orderInfo.data.cash_station))
                            onLoadOrderInfo(state.orderInfo.data)
                        }
                    }
                    // Checked on every emission, independent of orderInfo, so the pickup point
                    // label can update even before the order arrives.
                    if (state.pickUpPointInfo != null)
                        requireView().findViewById<TextView>(R.id.text_place_of_issue_create_order).text =
                            state.pickUpPointInfo!!.nameSector
                }
            }
        }

        initView()
    }

    private fun initView(){
        initToolbar()
        // The progress bar is hidden only in onLoadCart or on Error, so the Loading state leaves
        // it showing.
        showProgressBar(true)
        // Must run after the viewModel is assigned in onViewCreated, since getData is called on it
        // right away.
        orderId = requireArguments().getInt("ORDER_ID")
        viewModel.getData(orderId)
        requireView().findViewById<TextView>(R.id.text_personal_data_food).setOnClickListener {
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.main_container, CommonWebViewFragment.newInstance("https://www.club.example/api/v3/flatpages/food/offer/"))
                .addToBackStack(null)
                .commit()
        }
    }

    fun onLoadOrderInfo(orderInfo: OrderInfo?){
        // Each Success emission replaces this listener, and the listener captures the latest
        // orderInfo.
        requireView().findViewById<TextView>(R.id.create_food_order_pay_textView).setOnClickListener {
            val isAgree = requireView().findViewById<CheckBox>(R.id.checkBox2).isChecked
            if (isAgree){
                val payUrl = requireArguments().getString("PAY_URL")
                // An empty or missing PAY_URL sends payment through the SDK with the order uuid,
                // while a non-empty one opens the web payment screen.
                if (payUrl.isNullOrEmpty()){
                    createPayment(orderInfo!!.uuid)
                } else {
                    paymentOrder(requireArguments().getString("PAY_URL"))
                }
            } else {
                // Shown when the agreement checkbox is unticked, and no payment starts.
                Toast.makeText(requireContext(), "Вы не ознакомлены с условиями оферты и правилами обработки персональных данных", Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun initToolbar(){
        (activity as MainActivity).toolbar.visibility = View.GONE
        requireView().findViewById<Toolbar>(R.id.create_order_toolbar).setNavigationIcon(R.drawable.ic_arrow_left)
        // Pops every back stack entry down to and including the one named "mainFood".
        requireView().findViewById<Toolbar>(R.id.create_order_toolbar).setNavigationOnClickListener { requireActivity().supportFragmentManager.popBackStack("mainFood", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    fun onLoadPrice(sum: Int, discount: Int) {
        // COUNT comes from the arguments, not from the loaded items, so it can differ from the
        // list shown.
        val count = requireArguments().getInt("COUNT")
        // Russian plural form of "item" for the count
        val productTextRes = when {
            // The 11..14 check must come first, so 12 or 112 get the plural form while 21 or 101
            // fall to the singular form.
            count % 100 in 11..14 -> "товаров"
            count % 10 == 1 -> "товар"
            count % 10 in 2..4 -> "товара"
            else -> "товаров"
        }
        requireView().findViewById<TextView>(R.id.count_products_create_order).text = "$count $productTextRes"
        // This rounded sum, not sum minus discount, is what createPayment later charges.
        totalPrice = sum
        val ls= ArrayList<Pair<SpannableString, SpannableString>>()
        ls.add(Pair(SpannableString("Сумма заказа"), SpannableString("$sum ₽")))
        // The bonus is 5% truncated toward zero, for example a sum of 1234 gives (61.7).toInt() =
        // 61.
        ls.add(Pair(SpannableString("Бонусы за заказ"), SpannableString("+ ${(sum * 0.050).toInt()}")))
        val adapter = PriceAdapter(ls)
        requireView().findViewById<RecyclerView>(R.id.create_food_order_basket_price_recyclerView).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.create_food_order_basket_price_recyclerView).adapter = adapter
        // With a discount of 0 the shown total equals sum, and otherwise it is sum minus discount,
        // e.g. 500 and 50 give "450 ₽".
        if (discount == 0){
            requireView().findViewById<TextView>(R.id.text_sum_food_create_order).text = "$sum ₽"
        } else {
            requireView().findViewById<TextView>(R.id.text_sum_food_create_order).text = "${sum - discount} ₽"
        }
    }

    fun onLoadCartError(){
        Toast.makeText(requireContext(), "Ошибка", Toast.LENGTH_SHORT).show()
    }

    fun onLoadCart(items: List<FoodCartItem>){
        // Sorts the passed list in place by menu_item id ascending, and each item needs a non-null
        // menu_item.
        Collections.sort(items){ o1: FoodCartItem, o2: FoodCartItem ->
            o1.menu_item!!.id.compareTo(o2.menu_item!!.id)
        }
        // The adapter gets a copy of the sorted list and a no-op callback.
        adapter = FoodBasketAdapter(ArrayList(items), { _, _ -> }, true)
        requireView().findViewById<RecyclerView>(R.id.create_food_order_basket_recyclerView).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.create_food_order_basket_recyclerView).adapter = adapter

        var sum = 0
        // Only items with a positive amount add to the sum, and amount and price must be non-null
        // for those items.
        items.filter { it.amount!! > 0 }.map {
            sum += (it.amount!! * it.price!!)
        }
        val discount = 0
        // Integer division truncates, for example amounts 2 and 1 at prices 15050 and 999 give
        // 31099 / 100 = 310; discount is always 0 here.
        onLoadPrice(sum / 100, discount)
        showProgressBar(false)
    }

    fun showProgressBar(isShow: Boolean) {
        // The spinner and the scroll container are always toggled in opposite directions, so only
        // one is shown at a time.
        requireView().findViewById<ProgressBar>(R.id.create_food_order_progressBar).visible(isShow)
        requireView().findViewById<NestedScrollView>(R.id.create_food_order_main_container).visible(!isShow)
    }

    private fun paymentOrder(payUrl: String?) {
        // A null URL does nothing, and the ORDER_ID argument is passed to PaymentFragment as a
        // string.
        if (payUrl != null) {
            requireActivity().supportFragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.main_container, PaymentFragment.newInstance(payUrl, requireArguments().getInt("ORDER_ID").toString()))
                .addToBackStack("")
                .commit()
        }
    }

    fun createPayment(uuid: String) {
        val payID = "YOUR_CLOUDPAYMENTS_PUBLIC_ID"
        // The amount is the whole-number sum stored by onLoadPrice, sent as a string.
        val paymentAmount = totalPrice.toString()
        val paymentConfiguration = PaymentConfiguration(
            paymentData = PaymentData(
                publicId = payID,
                paymentAmount = paymentAmount,
                currency = "RUB",
                invoiceLabel = uuid
            ),
            resultMessages = null,
            logging = true,
            useDualMessagePayment = true
        )

        // Casts the context to AppCompatActivity to launch the SDK's payment flow with this
        // configuration.
        CloudpaymentsSDK.getInstance().start(paymentConfiguration, requireContext() as AppCompatActivity, 300)

    }

}
