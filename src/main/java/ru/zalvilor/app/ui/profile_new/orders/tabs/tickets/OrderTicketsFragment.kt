/*
 * Shows the user's orders for one tab, tickets or parking, chosen by a boolean argument.
 * onViewCreated builds the view model, starts the loads, and collects two flows while started:
 * state, which showState redraws in full, and one-shot effects, which reload unpaid orders or open
 * payment. showState keeps the event tickets that match this tab and splits them into coming and
 * past by comparing each day with today. Every click opens another screen through open, which adds
 * it to the back stack.
 */
package ru.zalvilor.app.ui.profile_new.orders.tabs.tickets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.domain.analytics.EventMyOrdersCancelTicketsOrder
import ru.zalvilor.app.domain.analytics.EventMyOrdersPayTicketsOrder
import ru.zalvilor.app.domain.analytics.EventMyOrdersTicketsOrderDetails
import ru.zalvilor.app.domain.analytics.EventParkingOrderDetailChosen
import ru.zalvilor.app.domain.analytics.EventTicketOrderDetailChosen
import ru.zalvilor.app.domain.analytics.EventTicketSeasonOrderDetailChosen
import ru.zalvilor.app.domain.ticket.TicketDetail
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.dataStore
import ru.zalvilor.app.ui.profile_new.adapter.TicketAdapter
import ru.zalvilor.app.ui.profile_new.adapter.UnpaidTicketsAdapter
import ru.zalvilor.app.ui.profile_new.orders.tabs.season_tickets.adapters.SeasonTicketsCommonAdapter
import ru.zalvilor.app.ui.profile_new.orders.tabs.season_tickets.inner_season_tickets.InnerSeasonTicketsFragment
import ru.zalvilor.app.ui.profile_new.orders.tabs.tickets.mvp.EffectOrderTickets
import ru.zalvilor.app.ui.profile_new.orders.tabs.tickets.mvp.OrderTicketsViewModel
import ru.zalvilor.app.ui.profile_new.orders.tabs.tickets.mvp.OrderTicketsViewModelFactory
import ru.zalvilor.app.ui.profile_new.orders.tabs.tickets.mvp.OrderTicketsViewState
import ru.zalvilor.app.ui.profile_new.orders.ticket_detail.TicketDetailFragment
import ru.zalvilor.app.ui.profile_new.orders.tickets_unpaid_detail.UnpaidTicketsDetailFragment
import ru.zalvilor.app.ui.shop.payment.PaymentFragment

const val PERSON_ID = "PERSON_ID"
/**
 * Argument key written by newInstance and read by isParking.
 */
const val IS_PARKING = "IS_PARKING"

/**
 * The tickets tab of my orders (or, with IS_PARKING, the parking tab): unpaid orders to pay or
 * cancel, season tickets, then the coming and the past events. A parking ticket is one whose name
 * or type names parking.
 */
class OrderTicketsFragment : Fragment() {

    private lateinit var viewModel: OrderTicketsViewModel
    /**
     * Stays -1 until the coroutine in onViewCreated has read the stored user info; a season ticket
     * opened before then is passed -1.
     */
    private var userId = -1
    /**
     * Read from the arguments on every access; requireArguments throws if the fragment has none,
     * and a missing key reads as false.
     */
    private val isParking get() = requireArguments().getBoolean(IS_PARKING)

    companion object {
        @JvmStatic
        fun newInstance(isParking: Boolean) = OrderTicketsFragment().apply {
            arguments = Bundle().apply { putBoolean(IS_PARKING, isParking) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_order_tickets, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val repository = UserPreferencesRepository(requireContext().dataStore)
        // Scoped to this fragment, so the view model and its state survive view recreation.
        viewModel = ViewModelProvider(this, OrderTicketsViewModelFactory(repository)).get(OrderTicketsViewModel::class.java)
        viewLifecycleOwner.lifecycleScope.launch { userId = repository.userInfo.first().userId }
        // All four lists get a vertical layout manager here, before showState sets any adapter.
        listOf(R.id.order_tickets_unpaid_recyclerView, R.id.order_tickets_season_recyclerView,
            R.id.order_tickets_future_recyclerView, R.id.order_tickets_past_recyclerView).forEach {
            view.findViewById<RecyclerView>(it).layoutManager = LinearLayoutManager(context)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors are cancelled when the view drops below STARTED and are relaunched
            // when it starts again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // State is collected in a child coroutine, so the effect collection below it runs
                // at the same time.
                launch { viewModel.uiState.collect { showState(it) } }
                viewModel.effectFlowOrderTickets.collect { effect ->
                    when (effect) {
                        // The cancelled order is gone, so the unpaid orders are read again.
                        is EffectOrderTickets.UpdateOrderTickets -> viewModel.getUnpaidTickets()
                        is EffectOrderTickets.PaymentForTheOrder -> effect.response.redirectUrl?.let { url ->
                            open(PaymentFragment.newInstance(url, ""))
                        }
                    }
                }
            }
        }
        viewModel.loadData()
        // Only the tickets tab asks for unpaid orders; the parking tab never requests them.
        if (!isParking) viewModel.getUnpaidTickets()
    }

    /**
     * Rebuilds each adapter from the whole state on every emission, rather than changing existing
     * adapters.
     */
    private fun showState(state: OrderTicketsViewState) {
        // Returns if the view is already gone, since collection can outlive it briefly.
        val view = view ?: return
        val tickets = state.loadTickets
        // The spinner follows only the tickets load, not the unpaid orders load.
        view.findViewById<ProgressBar>(R.id.order_tickets_progressBar).visibility =
            if (tickets is DataState.Loading) View.VISIBLE else View.GONE
        // Unpaid orders appear only on Success; loading or error yields an empty list, which also
        // hides their title below.
        val unpaid = (state.loadUnpaidTickets as? DataState.Success)?.data?.unpaidTickets.orEmpty()
        view.findViewById<RecyclerView>(R.id.order_tickets_unpaid_recyclerView).adapter = UnpaidTicketsAdapter(unpaid,
            goToPaid = { id ->
                Analytics.sendEvent(EventMyOrdersPayTicketsOrder())
                id?.let { viewModel.paymentForTheOrder(it) }
            },
            goToCanceled = { id ->
                Analytics.sendEvent(EventMyOrdersCancelTicketsOrder())
                id?.let { viewModel.rejectOrderUnpaid(it) }
            },
            goToSeats = { order ->
                Analytics.sendEvent(EventMyOrdersTicketsOrderDetails())
                open(UnpaidTicketsDetailFragment.newInstance(order))
            })
        view.findViewById<View>(R.id.order_tickets_unpaid_title).visibility = if (unpaid.isEmpty()) View.GONE else View.VISIBLE

        // Until tickets succeed, the no-data view shows only for an Error with no unpaid orders;
        // Loading hides it. The other lists keep whatever adapters they had before.
        if (tickets !is DataState.Success) {
            view.findViewById<View>(R.id.order_tickets_no_data).visibility =
                if (tickets is DataState.Error && unpaid.isEmpty()) View.VISIBLE else View.GONE
            return
        }
        // The parking tab never shows season tickets.
        val season = if (isParking) emptyList() else tickets.data.listSeasonTickets
        view.findViewById<RecyclerView>(R.id.order_tickets_season_recyclerView).adapter =
            SeasonTicketsCommonAdapter(season) { orderId, ticketId, name, barcode, dateSale, seat, paymentType ->
                Analytics.sendEvent(EventTicketSeasonOrderDetailChosen())
                open(InnerSeasonTicketsFragment.newInstance(orderId, userId, ticketId, name, barcode, dateSale, seat, paymentType))
            }
        // Each event ticket lands in exactly one tab, because the parking check is either true or
        // false.
        val events = tickets.data.listEventTickets.filter { it.isParkingTicket() == isParking }
        // Locale.ENGLISH keeps the digits ASCII, so the string compares correctly with ticket days
        // in the same zero-padded year-month-day form.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Date())
        // The comparison is inclusive, so a ticket dated today counts as coming; past holds only
        // earlier days.
        val (future, past) = events.partition { it.day >= today }
        view.findViewById<RecyclerView>(R.id.order_tickets_future_recyclerView).adapter =
            TicketAdapter(true) { openTicket(it) }.apply { setItems(future) }
        view.findViewById<RecyclerView>(R.id.order_tickets_past_recyclerView).adapter =
            TicketAdapter(false) { openTicket(it) }.apply { setItems(past) }
        view.findViewById<View>(R.id.order_tickets_season_title).visibility = if (season.isEmpty()) View.GONE else View.VISIBLE
        view.findViewById<View>(R.id.order_tickets_future_title).visibility = if (future.isEmpty()) View.GONE else View.VISIBLE
        view.findViewById<View>(R.id.order_tickets_past_title).visibility = if (past.isEmpty()) View.GONE else View.VISIBLE
        // Null refund rules clear the text instead of keeping old text.
        view.findViewById<TextView>(R.id.order_tickets_refund_rules_textView).text = tickets.data.ticket_refund_rules ?: ""
        // events counts only this tab's filtered tickets, so parking tickets do not prevent the
        // empty message on the tickets tab.
        view.findViewById<View>(R.id.order_tickets_no_data).visibility =
            if (season.isEmpty() && events.isEmpty() && unpaid.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Either field is enough to match, and a null field counts as no match.
     */
    private fun TicketDetail.isParkingTicket() =
        listOf(name, type_name).any { it?.contains("парков", ignoreCase = true) == true }

    private fun openTicket(ticket: TicketDetail) {
        // The event sent depends on the tab, while the same detail screen opens with the tab flag.
        Analytics.sendEvent(if (isParking) EventParkingOrderDetailChosen() else EventTicketOrderDetailChosen())
        open(TicketDetailFragment.newInstance(ticket.id.toInt(), isParking))
    }

    /**
     * Replaces the activity's main container and adds the change to the back stack, so Back
     * returns to this tab.
     */
    private fun open(fragment: Fragment) {
        requireActivity().supportFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .replace(R.id.main_container, fragment)
            .addToBackStack("")
            .commit()
    }
}
