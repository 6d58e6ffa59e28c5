/*
 * Shows the ticket basket and lets the user remove reserved seats or place an order. On view
 * creation it builds the view model, asks it to load the basket, and collects two flows: UI state
 * while STARTED (progress or the rendered basket) and one-shot effects while RESUMED (open the
 * created-order screen or show an error notice). Rendering picks an empty layout or a list with
 * per-item removal and a price summary. The order confirmation dialog calls createOrderTicket, and
 * confirmed removals call unReserveTicketBasket. Navigation depends on the two boolean arguments
 * set by newInstance and on back-stack entries named "MainTickets", "MainSeasonTickets" and
 * "NotMainTickets".
 */
package ru.zalvilor.app.ui.tickets.tickets_basket

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.launch

import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.common.showCustomDialogNotice
import ru.zalvilor.app.common.showCustomDialogWithResultListener
import ru.zalvilor.app.domain.analytics.EventNativeMakeOrderClicked
import ru.zalvilor.app.domain.analytics.EventNativeReservedTicketRemoved
import ru.zalvilor.app.domain.analytics.EventNativeReservedTicketRemovedApprove
import ru.zalvilor.app.domain.ticket.TicketsWidgetBasket
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.custom_confirm_dialog.CustomConfirmHawkDialog
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.dataStore
import ru.zalvilor.app.ui.shop.make_order.third_step.PriceAdapter
import ru.zalvilor.app.ui.tickets.MainTicketsFragment
import ru.zalvilor.app.ui.tickets.season_ticket.MainSeasonTicketsFragment
import ru.zalvilor.app.ui.tickets.tickets_basket.basket_adapters.TicketsBasketAdapter
import ru.zalvilor.app.ui.tickets.tickets_basket.mvvm.EffectTicketsBasket
import ru.zalvilor.app.ui.tickets.tickets_basket.mvvm.TicketsBasketViewModel
import ru.zalvilor.app.ui.tickets.tickets_basket.mvvm.TicketsBasketViewModelFactory
import ru.zalvilor.app.ui.tickets.tickets_created_order.TicketsCreatedOrderFragment

/**
 * Every handler reads its flags with requireArguments(), which throws if no arguments bundle was
 * set, so instances should come from newInstance.
 */
class TicketsBasketFragment : Fragment() {

    /**
     * Assigned in onViewCreated. The click handlers built later in onLoadTicketsBasket depend on
     * it already being set.
     */
    private lateinit var viewModel: TicketsBasketViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_tickets_basket, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val factory = TicketsBasketViewModelFactory(
            UserPreferencesRepository(requireContext().dataStore)
        )
        // ViewModelProvider keeps one instance per fragment across configuration changes, so the
        // factory only takes effect when no instance exists yet.
        viewModel = ViewModelProvider(this, factory)[TicketsBasketViewModel::class.java]

        // The load is requested on every view creation, including a return from the back stack,
        // and before either collector starts.
        viewModel.getTicketsWidgetBasket()
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels collection when the view stops and restarts it on start,
            // so state is never applied to a view that is not shown.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect {
                    when (it.ticketsWidgetBasket) {
                        is DataState.Default -> {}
                        is DataState.Error -> {
                            // Error only hides the progress bar and shows the content container;
                            // no message is shown for a failed load.
                            showLoading(false)
                        }
                        is DataState.Loading -> {
                            showLoading(true)
                        }
                        is DataState.Success -> {
                            // showLoading(false) runs first because it makes the content container
                            // visible; for an empty basket, onLoadTicketsBasket then hides that
                            // container again.
                            showLoading(false)
                            onLoadTicketsBasket(it.ticketsWidgetBasket.data, it.userEmail)
                        }
                    }
                }
            }
        }


        viewLifecycleOwner.lifecycleScope.launch {
            // Effects are collected only while RESUMED, so fragment transactions and dialogs here
            // are never committed after the state has been saved.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.effectFlowTicketsBasket.collect {
                    when (it) {
                        is EffectTicketsBasket.CreateOrderTicketsResponse -> {
                            // The created-order screen replaces this one on the back stack, so
                            // Back returns here. The fromMinTickets flag is passed along to it.
                            requireActivity().supportFragmentManager.beginTransaction()
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .replace(
                                    R.id.main_container, TicketsCreatedOrderFragment.newInstance(
                                        it.orderId,
                                        requireArguments().getBoolean("fromMinTickets")
                                    )
                                )
                                .addToBackStack("")
                                .commit()
                        }
                        is EffectTicketsBasket.ErrorUnReserveTicketBasket -> {
                            val error = it.error

                            // The notice has an empty title and the effect's error text as its
                            // message.
                            showCustomDialogNotice("", error, requireActivity().supportFragmentManager)
                        }
                    }
                }
            }
        }

        initToolbar()
    }

    /**
     * The whole basket UI is rebuilt on each Success emission, replacing the adapters and click
     * listeners each time.
     */
    private fun onLoadTicketsBasket(basket: List<TicketsWidgetBasket>, email: String?) {
        if(basket.isEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.tickets_empty_basket_layout)
                .visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.container_tickets_basket)
                .visibility = View.GONE

            // The button label reads "go to season tickets" when fromMainSeasonTickets is set, and
            // "go to tickets" otherwise.
            requireView().findViewById<TextView>(R.id.text_go_to_tickets_empty_basket).text =
                if (requireArguments().getBoolean("fromMainSeasonTickets")) "Перейти к абонементам"
                else "Перейти к билетам"
            requireView().findViewById<TextView>(R.id.text_go_to_tickets_empty_basket)
                .setOnClickListener {
					// Only the first true flag counts. fromMinTickets just pops back to and
					// including "MainTickets". The other two branches pop their named entry and
					// then push a fresh list screen. popBackStack is asynchronous, so the replace
					// committed next is queued behind the pop.
					if (requireArguments().getBoolean("fromMinTickets")) {
						requireActivity().supportFragmentManager.popBackStack(
							"MainTickets",
							FragmentManager.POP_BACK_STACK_INCLUSIVE
						)
					} else if (requireArguments().getBoolean("fromMainSeasonTickets")) {
                        requireActivity().supportFragmentManager.popBackStack(
                            "MainSeasonTickets",
                            FragmentManager.POP_BACK_STACK_INCLUSIVE
                        )
                        requireActivity().supportFragmentManager.beginTransaction()
                            .setReorderingAllowed(true)
                            .replace(R.id.main_container, MainSeasonTicketsFragment())
                            .addToBackStack(null)
                            .commit()
                    } else {
                        requireActivity().supportFragmentManager.popBackStack(
                            "NotMainTickets",
                            FragmentManager.POP_BACK_STACK_INCLUSIVE
                        )
                        requireActivity().supportFragmentManager.beginTransaction()
                            .setReorderingAllowed(true)
                            .replace(
                                R.id.main_container,
                                MainTicketsFragment.newInstance(0)
                            )
                            .addToBackStack(null)
                            .commit()
                    }
				}

        } else {
            requireView().findViewById<LinearLayout>(R.id.tickets_empty_basket_layout).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.container_tickets_basket).visibility = View.VISIBLE
            // Tapping remove on an item opens a confirmation dialog and logs the removal event at
            // once. Only a confirmed choice calls unReserveTicketBasket with it and logs the
            // approve event.
            val basketAdapter = TicketsBasketAdapter(basket, email){
                showCustomDialogWithResultListener("", "Удалить выбранную позицию ?", requireActivity().supportFragmentManager){
                    viewModel.unReserveTicketBasket(it)

                    //ANALYTICS
                    Analytics.sendEvent(event = EventNativeReservedTicketRemovedApprove())
                }

                //ANALYTICS
                Analytics.sendEvent(event = EventNativeReservedTicketRemoved())
            }
            requireView().findViewById<TextView>(R.id.text_create_order_tickets_basket_inner).setOnClickListener {

                val dialogShop = CustomConfirmHawkDialog.newSettings(
                    title = "",
                    message = "Пожалуйста, внимательно проверьте ваш заказ. После этого шага изменения в заказе будут невозможны.",
                    cancelButton = true
                )
                dialogShop.show(requireActivity().supportFragmentManager, "ShopDialog")
                // The listener is registered on this dialog instance after show(). getBoolean
                // returns false for a missing key, so only an explicit true result places the
                // order.
                dialogShop.setFragmentResultListener("request_key_tickets") { requestKey, bundle ->
                    val success = bundle.getBoolean("extra_key_tickets")
                    if (success)
                        viewModel.createOrderTicket()
                }

                //ANALYTICS
                Analytics.sendEvent(event = EventNativeMakeOrderClicked())
            }

            requireView().findViewById<RecyclerView>(R.id.recyclerview_tickets_basket).layoutManager =
                LinearLayoutManager(requireContext())
            requireView().findViewById<RecyclerView>(R.id.recyclerview_tickets_basket).adapter =
                basketAdapter

            // The email comes from the same UI state as the basket and may be null.
            requireView().findViewById<TextView>(R.id.text_tikets_basket_email).text = email

            // Gather the prices of all seats in the basket
            val prices = mutableListOf<Double>()
            // Seats whose list is null and seats with a null price add nothing to prices.
            val seatsBasket = basket.map { it.seats?.map { seatPrice ->
                if (seatPrice.price != null) prices.add(seatPrice.price)
            } }

            // Summing then truncating drops fractions, so 1500.0 + 750.5 gives 2250. An empty
            // price list gives 0.
            val amountValue = prices.sum().toInt()

            // The summary has two rows showing the same amount: a plain "ticket cost" row and a
            // styled total row appended below.
            val price = arrayListOf(
                Pair(
                    SpannableString("Стоимость билетов"),
                    SpannableString("$amountValue ₽")
                )
            )
            // Each span covers the whole word, making the total label bold, black and 1.3 times
            // the normal size.
            val totalSpannable = SpannableString("ИТОГО")
            totalSpannable.setSpan(
                StyleSpan(Typeface.BOLD), 0, totalSpannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            totalSpannable.setSpan(
                ForegroundColorSpan(Color.BLACK), 0, totalSpannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            totalSpannable.setSpan(
                RelativeSizeSpan(1.3f), 0, totalSpannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val priceSpannable = SpannableString("$amountValue ₽")
            // A factor of 1.0 keeps the amount at its normal size; only the bold span below
            // changes its look.
            priceSpannable.setSpan(
                RelativeSizeSpan(1.0f), 0, priceSpannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            priceSpannable.setSpan(
                StyleSpan(Typeface.BOLD), 0, priceSpannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            price.add(
                Pair(
                    totalSpannable,
                    priceSpannable
                )
            )

            requireView().findViewById<RecyclerView>(R.id.recycler_amount_tickets_basket).layoutManager =
                LinearLayoutManager(requireContext())
            requireView().findViewById<RecyclerView>(R.id.recycler_amount_tickets_basket).adapter =
                PriceAdapter(price)
        }
    }

    /**
     * The progress bar and the content container are always set to opposite visibility.
     */
    private fun showLoading(isShow: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.progress_bar_tickets_basket).visible(isShow)
        requireView().findViewById<LinearLayout>(R.id.container_tickets_basket).visible(!isShow)
    }

    private fun initToolbar() {

        // The title view sits inside a common toolbar that is nested within this screen's toolbar,
        // hence the chained lookups.
        requireView().findViewById<Toolbar>(R.id.tickets_basket_widget_toolbar)
            .findViewById<Toolbar>(R.id.common_custom_toolbar)
            .findViewById<TextView>(R.id.common_custom_toolbar_text).text = "Корзина"

        val toolbar = requireView().findViewById<Toolbar>(R.id.tickets_basket_widget_toolbar)
            .findViewById<Toolbar>(R.id.common_custom_toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left)
        toolbar.setNavigationOnClickListener {
                // When opened from the main tickets screen, Back pops every entry up to and
                // including "MainTickets". Otherwise it pops only the top entry.
                if(requireArguments().getBoolean("fromMinTickets")) {
                    requireActivity().supportFragmentManager.popBackStack(
                        "MainTickets",
                        FragmentManager.POP_BACK_STACK_INCLUSIVE
                    )
                } else
                    requireActivity().supportFragmentManager.popBackStack()
            }
    }

    companion object {
        @JvmStatic
        fun newInstance(fromMinTickets: Boolean? = null, fromMainSeasonTickets: Boolean? = null): TicketsBasketFragment {
            val fragment = TicketsBasketFragment()
            val bundle = Bundle()
            // A null flag is stored as false, so both keys are always present in the arguments.
            bundle.putBoolean("fromMinTickets", fromMinTickets ?: false)
            bundle.putBoolean("fromMainSeasonTickets", fromMainSeasonTickets ?: false)
            fragment.arguments = bundle
            return fragment
        }
    }
}
