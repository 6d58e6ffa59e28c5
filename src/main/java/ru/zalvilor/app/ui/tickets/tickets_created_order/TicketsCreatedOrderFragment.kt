/*
 * Shows a ticket order that has just been created and lets the user cut its price and pay for it.
 * On view creation it builds the view model, asks for the order's seats and starts two collectors.
 * The state collector switches the loading view and renders seats, date, email and prices. The
 * effect collector handles bonuses, successful discounts, errors and the payment redirect. Promo
 * codes and bonus amounts come in through static LiveData in the companion object, which the
 * observers in onInitView forward to the view model and then reset.
 */
package ru.zalvilor.app.ui.tickets.tickets_created_order

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface.BOLD
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.launch
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.common.showCustomDialogNotice
import ru.zalvilor.app.domain.analytics.EventNativePaymentButtonClicked
import ru.zalvilor.app.domain.ticket.CreatedOrderTickets
import ru.zalvilor.app.domain.ticket.ResponseBonuses
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.dataStore
import ru.zalvilor.app.ui.shop.make_order.third_step.PriceAdapter
import ru.zalvilor.app.ui.shop.payment.PaymentFragment
import ru.zalvilor.app.ui.tickets.tickets_basket.basket_adapters.TicketsBasketInnerAdapter
import ru.zalvilor.app.ui.tickets.tickets_created_order.mvvm.EffectTicketsCreatedOrder
import ru.zalvilor.app.ui.tickets.tickets_created_order.mvvm.TicketsCreatedOrderViewModel
import ru.zalvilor.app.ui.tickets.tickets_created_order.mvvm.TicketsCreatedOrderViewModelFactory
import ru.zalvilor.app.ui.tickets.tickets_created_order.view_pager_fragments.TicketsAvanCardFragment
import ru.zalvilor.app.ui.tickets.tickets_created_order.view_pager_fragments.TicketsPromocodeFragment

private const val ORDER_ID = "orderId"

/**
 * Key in the arguments Bundle for the order id; every call that needs the id reads it from there
 * through requireArguments().
 */
private const val ARG_PARAM1 = "orderId"
private const val ARG_PARAM_FROM_MIN_TICKETS = "fromMinTickets"

/**
 * The suppression covers the deprecated FragmentPagerAdapter constructor used by TabPagerAdapter.
 */
@Suppress("DEPRECATION")
class TicketsCreatedOrderFragment : Fragment() {
    /**
     * Assigned in onViewCreated, so touching it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: TicketsCreatedOrderViewModel
    /**
     * Ceiling for a write-off, taken from the last bonuses effect; it stays 0 until one arrives,
     * so until then any positive request only shows the limit dialog.
     */
    private var maxLoylityPoints = 0
    /**
     * Last accepted write-off amount, which onLoadLoyality subtracts from the balance it
     * publishes.
     */
    private var writtenOffBonuses = 0

    /**
     * These LiveData live in the companion object, so every instance shares them and any class can
     * post to them; they outlive each fragment and its view.
     */
    companion object {
        var isApplyTicketsPromoCode = MutableLiveData<Boolean>()
        var promoCodeTicketsLiveData = MutableLiveData<String>()

        /**
         * Receives the remaining bonus balance computed in onLoadLoyality.
         */
        var loylityTicketsLiveData = MutableLiveData<Int>()
        var isApplyTicketsAvanCard = MutableLiveData<Boolean>()
        var loyltyTicketsPounts =
            MutableLiveData<Int>()// 0 — без списания, иначе количество баллов к списанию

        /**
         * A null fromMinTickets is stored as false, so the close button then pops to
         * "NotMainTickets".
         */
        @JvmStatic
        fun newInstance(
            orderId: Int,
            fromMinTickets: Boolean? = null,
        ) =
            TicketsCreatedOrderFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_PARAM1, orderId)
                    putBoolean(ARG_PARAM_FROM_MIN_TICKETS, fromMinTickets ?: false)
                }
            }
    }

    /**
     * Each new instance resets the shared flags and inputs, so values from an earlier screen do
     * not leak in. postValue delivers them later on the main thread, before the observers in
     * onInitView read them.
     */
    init {
        isApplyTicketsPromoCode.postValue(false)
        isApplyTicketsAvanCard.postValue(false)
        loyltyTicketsPounts.postValue(0)
        promoCodeTicketsLiveData.postValue("")
        Log.i("tag", "Init")
    }

    @SuppressLint("Range")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tickets_create_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProvider scoped to this fragment returns the same view model when the view is
        // recreated, so the factory and repository are used only on the first creation.
        val dataStore: DataStore<Preferences> = requireContext().dataStore
        val userPreferencesRepository = UserPreferencesRepository(dataStore)
        val viewModelFactory = TicketsCreatedOrderViewModelFactory(userPreferencesRepository)
        viewModel = ViewModelProvider(this, viewModelFactory)[TicketsCreatedOrderViewModel::class.java]
Log.i("tag", "TicketsCreatedOrderFragment ORDER_ID ${requireArguments().getInt(ARG_PARAM1)}" )
        // Seats are requested on every view creation; requireArguments() throws if the fragment
        // was not built with newInstance.
        viewModel.getOrderSeats(requireArguments().getInt(ARG_PARAM1))
        // Collection is cancelled when the view stops and starts again on start, so the UI is only
        // touched while it is visible.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(
                Lifecycle.State.STARTED
            ) { onViewCreatedStartedCollector() }
        }
        // Effects are collected only while the view is at least RESUMED.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(
                Lifecycle.State.RESUMED
            ) { onViewCreatedResumedCollector() }
        }
        // Must run after viewModel is assigned, because the observers set up there call into it.
        onInitView()
        fillViewPager()
        initToolbar()
    }

    // Состояние загрузки и данные заказа, пока экран запущен
    private suspend fun onViewCreatedStartedCollector() {
        // Loading shows the spinner and hides the content; any other state hides it again, but
        // only Success renders data.
        viewModel.uiState.collect { state ->
            val order = state.ticketsCreatedOrderInfo
            showLoading(order is DataState.Loading)
            if (order is DataState.Success) onLoadOrderSeats(order.data, state.userEmail)
        }
    }

    // Бонусы и результаты применения скидок, пока экран активен
    private suspend fun onViewCreatedResumedCollector() {
        viewModel.effectFlowTicketsCreatedOrder.collect { effect ->
            when (effect) {
                is EffectTicketsCreatedOrder.LoyaltyPointsAvanCard -> onLoadLoyality(effect.bonuses)
                is EffectTicketsCreatedOrder.UpdateOrderSeats -> successfulApplication(effect.isPromoCode)
                is EffectTicketsCreatedOrder.Erorr ->
                    showCustomDialogNotice("", effect.error, requireActivity().supportFragmentManager)
                // The payment page opens only when the response carries a redirect URL.
                is EffectTicketsCreatedOrder.PaymentForTheOrder -> effect.response.redirectUrl?.let {
                    // Replaces the main container with the payment page and adds it to the back
                    // stack, so Back returns to this order.
                    requireActivity().supportFragmentManager.beginTransaction()
                        .replace(R.id.main_container, PaymentFragment.newInstance(it, ""))
                        .addToBackStack("").commit()
                }
            }
        }
    }

    /**
     * Both branches reload the seats so the prices show the discount, confirm with a dialog and
     * raise the matching shared flag to true.
     */
    internal fun successfulApplication(isPromoCode: Boolean) {
        if (isPromoCode) {
            viewModel.getOrderSeats(requireArguments().getInt(ARG_PARAM1))
            showCustomDialogNotice(
                "",
                "Промокод применен",
                requireActivity().supportFragmentManager
            )
            isApplyTicketsPromoCode.postValue(true)
        } else {
            viewModel.getOrderSeats(requireArguments().getInt(ARG_PARAM1))
            showCustomDialogNotice(
                "",
                "Списание Баллов применено",
                requireActivity().supportFragmentManager
            )
            isApplyTicketsAvanCard.postValue(true)
        }
    }

    private fun onInitView() {


        // Null or empty text marks the promo code as not applied; any other text is sent to the
        // view model together with this order's id.
        promoCodeTicketsLiveData.observe(this.viewLifecycleOwner) {
            if (it.isNullOrEmpty()) {
                isApplyTicketsPromoCode.postValue(false)
            } else {
                viewModel.usingPromoCode(requireArguments().getInt(ARG_PARAM1), it)
                // Resetting to "" stops LiveData from replaying the same code to a re-attached
                // observer.
                promoCodeTicketsLiveData.postValue("")
            }
        }

        // Example with maxLoylityPoints 500: a request of 600 shows "Для списания Вам доступно 500
        // бонусов" and the value stays at 600. A request of 300 sends "300", stores 300 and resets
        // the input to 0.
        loyltyTicketsPounts.observe(this.viewLifecycleOwner) { points ->
            Log.i("tag", "onInitView loyltyTicketsPounts ${points}")
            // The reset to 0 also comes back here and posts false to isApplyTicketsAvanCard; the
            // true value comes only from successfulApplication.
            if (points == 0) {

                isApplyTicketsAvanCard.postValue(false)
            } else {

                if (points > this.maxLoylityPoints) {
                    showCustomDialogNotice(
                        "",
                        "Для списания Вам доступно ${this.maxLoylityPoints} бонусов",
                        requireActivity().supportFragmentManager
                    )
                } else {
                    viewModel.writeBonusesAvanCard(
                        requireArguments().getInt(ARG_PARAM1),
                        points.toString()
                    )
                    this.writtenOffBonuses = points
                    loyltyTicketsPounts.postValue(0)
                }
            }
        }

        // The answer comes back as a PaymentForTheOrder effect. The analytics event is sent on
        // every tap, whatever the result.
        requireView().findViewById<TextView>(R.id.go_to_pay_tickets_create_order).setOnClickListener {
            viewModel.paymentForTheOrder(requireArguments().getInt(ARG_PARAM1))
            Analytics.sendEvent(EventNativePaymentButtonClicked())
        }

    }


    /**
     * With bonusesAmount 1000 and writtenOffBonuses 300, maxLoylityPoints becomes 1000 and 700 is
     * published. With a null amount both are 0.
     */
    internal fun onLoadLoyality(loyality: ResponseBonuses) {
        this.maxLoylityPoints = loyality.bonusesAmount?.toInt() ?: 0
        loylityTicketsLiveData.postValue(
            if (loyality.bonusesAmount != null) {
                if (writtenOffBonuses != 0) {
                    loyality.bonusesAmount!!.toInt() - writtenOffBonuses
                } else {
                    loyality.bonusesAmount!!.toInt()
                }
            } else {
                0
            }
        )

    }

    /**
     * When orderSeats is null the adapter is set to null and the list stays empty.
     */
    internal fun onLoadOrderSeats(data: CreatedOrderTickets, email: String?) {
        requireView().findViewById<RecyclerView>(R.id.recycler_create_tickets).adapter =
            data.orderSeats?.let { orderSeats ->
                TicketsBasketInnerAdapter(orderSeats, false) { }
            }
        requireView().findViewById<RecyclerView>(R.id.recycler_create_tickets).layoutManager =
            LinearLayoutManager(requireContext())


        // The date shown is the device's current time, formatted in the Russian locale, not a time
        // read from the order.
        val current = Calendar.getInstance()
        val formatter =
            SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale("ru")).format(current.time)
        requireView().findViewById<TextView>(R.id.text_create_tickets_order_date).text = formatter
        requireView().findViewById<TextView>(R.id.text_create_tickets_email).text = email

        // Seats with a null price or priceOrigin are skipped. The sums are truncated by toInt, so
        // prices of 1500.5 and 999.9 sum to 2500.4 and give 2500.
        val list = mutableListOf<Double>()
        val originList = mutableListOf<Double>()
        data.orderSeats?.map {
            it.price?.let { price -> list.add(price) }
            it.priceOrigin?.let { priceOrigin -> originList.add(priceOrigin) }
        }

        val intPrice = list.sum().toInt()
        loadPrice(
            intPrice,originList.sum().toInt(),data.orderPaymentPrice
        )
        // A total of 0 labels the button as getting the ticket; the click handler calls
        // paymentForTheOrder either way.
        requireView().findViewById<TextView>(R.id.go_to_pay_tickets_create_order).text =
            if (intPrice == 0) {
                "Получить билет"
            } else {
                "Перейти к оплате "
            }

    }

    /**
     * Builds three rows: the original-price sum, "Скидка" showing orderPaymentPrice truncated (or
     * 0 when it is null), and a bold "ИТОГО" row with intPrice.
     */
    private fun loadPrice(intPrice: Int,priceOrigin: Int, orderPaymentPrice: Double?) {
        var list = arrayListOf(
            Pair(
                SpannableString("Стоимость билетов"),
                SpannableString("${priceOrigin} ₽")
            ),
            Pair(SpannableString("Скидка"), SpannableString("${orderPaymentPrice?.toInt() ?: 0} ₽")),
        )
        var totalLabelSpan = SpannableString("ИТОГО")
        // Every span covers the whole string; the EXCLUSIVE flags only matter if text is later
        // inserted at the edges, which this code never does.
        totalLabelSpan.setSpan(StyleSpan(BOLD), 0, totalLabelSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        totalLabelSpan.setSpan(ForegroundColorSpan(Color.BLACK), 0, totalLabelSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        totalLabelSpan.setSpan(RelativeSizeSpan(1.3f), 0, totalLabelSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        var totalPriceSpan = SpannableString("${intPrice}₽")
        totalPriceSpan.setSpan(RelativeSizeSpan(1f), 0, totalPriceSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        totalPriceSpan.setSpan(StyleSpan(BOLD), 0, totalPriceSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        list.add(Pair(totalLabelSpan, totalPriceSpan))
        // A new adapter is set on each load, so a reload after a discount replaces the rows
        // instead of adding to them.
        requireView().findViewById<RecyclerView>(R.id.recycler_amount_tickets_create_order).adapter =
            PriceAdapter(list)
        requireView().findViewById<RecyclerView>(R.id.recycler_amount_tickets_create_order).layoutManager =
            LinearLayoutManager(requireContext())

    }

    /**
     * The spinner and the scroll container always get opposite visibility.
     */
    internal fun showLoading(isShow: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.progress_tickets_create_order).visible(isShow)
        requireView().findViewById<NestedScrollView>(R.id.container_create_order_nested)
            .visible((!isShow))
    }

    @SuppressLint("SetTextI18n")
    private fun initToolbar() {
        requireView().findViewById<Toolbar>(R.id.tickets_create_order_toolbar)
            .findViewById<TextView>(R.id.tickets_create_order_text_toolbar).text =
            "Оформление заказа"

        requireView().findViewById<Toolbar>(R.id.tickets_create_order_toolbar)
            .findViewById<ImageView>(R.id.image_button_cross_tickets_create_order)
            .setOnClickListener {
                // Pops every entry up to and including the named one. If no entry has that name,
                // FragmentManager pops nothing and the screen stays open.
                if (requireArguments().getBoolean(ARG_PARAM_FROM_MIN_TICKETS)) {
                    requireActivity().supportFragmentManager.popBackStack(
                        "MainTickets",
                        androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE
                    )
                } else {
                    requireActivity().supportFragmentManager.popBackStack(
                        "NotMainTickets",
                        androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE
                    )
                }
            }

    }

    private fun fillViewPager() {
        // childFragmentManager keeps the tab fragments nested inside this fragment and tied to its
        // lifecycle.
        requireView().findViewById<ViewPager>(R.id.create_tickets_viewPager).adapter =
            TabPagerAdapter(childFragmentManager)
        // setupWithViewPager takes the tab titles from getPageTitle.
        requireView().findViewById<TabLayout>(R.id.create_tickets_tab_layout)
            .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.create_tickets_viewPager))
        requireView().findViewById<TabLayout>(R.id.create_tickets_tab_layout)
            .addOnTabSelectedListener(
                object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {}

                    override fun onTabUnselected(tab: TabLayout.Tab?) {}

                    override fun onTabReselected(tab: TabLayout.Tab?) {}
                }
            )
    }


    /**
     * Inner class so it can call the fragment's getString. Position 0 is the bonus-card tab and
     * position 1 the promo-code tab.
     */
    private inner class TabPagerAdapter(fm: androidx.fragment.app.FragmentManager) :
        FragmentPagerAdapter(fm) {
        val tabs: List<Pair<String, Fragment>> = listOf(
            Pair(
                getString(R.string.text_AvanCard),
                TicketsAvanCardFragment()
            ),
            Pair(
                getString(R.string.text_promocode),
                TicketsPromocodeFragment()
            ),

            )


        /**
         * FragmentPagerAdapter calls getItem only when no fragment is already attached for that
         * position. After recreation it reuses the restored fragment, not the instance in tabs.
         */
        override fun getItem(position: Int): Fragment = tabs[position].second
        override fun getCount(): Int = tabs.size

        override fun getPageTitle(position: Int): CharSequence =
            tabs[position].first
    }


}
