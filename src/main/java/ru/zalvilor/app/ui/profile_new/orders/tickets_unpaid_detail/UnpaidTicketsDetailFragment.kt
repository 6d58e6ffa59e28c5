/*
 * Shows the details of one unpaid ticket order and lets the user pay for it or cancel it. The
 * factory method stores the order in the arguments Bundle, and onViewCreated reads it back. The
 * seats are grouped into one list section per calendar day. The pay and cancel buttons call the
 * view model with the order id. The view model answers through an effect flow, which leads either
 * to the payment screen or to a confirmation dialog that closes this screen.
 */
package ru.zalvilor.app.ui.profile_new.orders.tickets_unpaid_detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import ru.zalvilor.app.R
import ru.zalvilor.app.common.showCustomDialogNoticeWithResult
import ru.zalvilor.app.domain.ticket.SeatsUnpaidTickets
import ru.zalvilor.app.domain.ticket.UnpaidTicket
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import ru.zalvilor.app.ui.profile_new.orders.tickets_unpaid_detail.adapters.UnpaidTicketsDetailAdapter
import ru.zalvilor.app.ui.profile_new.orders.tickets_unpaid_detail.mvvm.EffectUnpaidTicketsDetail
import ru.zalvilor.app.ui.profile_new.orders.tickets_unpaid_detail.mvvm.UnpaidTicketsDetailViewModel
import ru.zalvilor.app.ui.profile_new.orders.tickets_unpaid_detail.mvvm.UnpaidTicketsDetailViewModelFactory
import ru.zalvilor.app.ui.shop.payment.PaymentFragment

/**
 * Bundle key shared by newInstance, which writes the order, and onViewCreated, which reads it;
 * both must use the same key.
 */
private const val ARG_PARAM1 = "param1"

class UnpaidTicketsDetailFragment : Fragment() {
    private lateinit var viewModel: UnpaidTicketsDetailViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The host activity must be MainActivity, because its inflater is used to inflate the
        // layout.
        val activity = (activity as MainActivity)
        val localInflater = activity.getLocalInflater(inflater)
        return localInflater.inflate(R.layout.fragment_unpaid_tickets_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val factory =
            UnpaidTicketsDetailViewModelFactory(UserPreferencesRepository(getDataStore(requireContext())))
        // The factory supplies the preferences repository, and the view model is scoped to this
        // fragment.
        viewModel = ViewModelProvider(this@UnpaidTicketsDetailFragment, factory).get(UnpaidTicketsDetailViewModel::class.java)

        val viewTicketsUnpaid = viewLifecycleOwner
        viewTicketsUnpaid.lifecycleScope.launch {
            // Effects are collected only while the view is resumed; collection stops on pause and
            // starts again on resume.
            viewTicketsUnpaid.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.effectFlowUnpaidTicketsDetail.collect { event ->
                    when (event) {
                        is EffectUnpaidTicketsDetail.PaymentForTheOrder -> {
                            // With no redirect URL, the payment effect is ignored and no
                            // navigation happens.
                            if (event.response.redirectUrl != null) {
                                requireActivity().supportFragmentManager.beginTransaction()
                                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                    .replace(
                                        R.id.main_container,
                                        PaymentFragment.newInstance(
                                            event.response.redirectUrl,
                                            ""
                                        )
                                    )
                                    .addToBackStack("")
                                    .commit()
                            }
                        }

                        is EffectUnpaidTicketsDetail.RejectOrderUnpaid -> {
                            // The order number from the effect is placed in the dialog title.
                            showCustomDialogNoticeWithResult(
                                "Ваш заказ №${event.orderId}",
                                "успешно отменен!",
                                requireActivity().supportFragmentManager
                            )
                            {
                                // Once the user acknowledges the dialog, this screen is popped to
                                // return to the previous one.
                                requireActivity().supportFragmentManager.popBackStack()
                            }
                        }
                    }
                }
            }
        }

        // Null when the arguments do not hold a parcelable under this key; the screen then shows
        // no seats and no button actions.
        val unpaidTicket = requireArguments().getParcelable<UnpaidTicket>(ARG_PARAM1)

        unpaidTicket?.seats?.let { unpaidSeats ->
            // seats grouped by calendar day, one adapter section per day
            val seatsList = ArrayList<Pair<String, ArrayList<SeatsUnpaidTickets>>>()
            // Seats with the same calendarDay share one group. For example, three seats on two
            // days give two sections, holding two seats and one seat.
            val seatsMap = unpaidTicket.seats.groupBy { it.calendarDay }
            seatsMap
                .map {
                    // A null day key becomes an empty section title.
                    seatsList.add(Pair(it.key ?: "", it.value as ArrayList<SeatsUnpaidTickets>))
                }

            // The adapter receives the ordered list of (day, seats) sections.
            val adapter = UnpaidTicketsDetailAdapter(seatsList)
            view.findViewById<RecyclerView>(R.id.recycler_unpaid_tickets_detail).apply {
                layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                this.adapter = adapter
            }

            // Both buttons are wired only when the order has an id, and both actions send that
            // same id to the view model.
            unpaidTicket.id?.let { id ->
                if (unpaidTicket.price != null && unpaidTicket.price!!.toInt() == 0) {
                    // An order whose price converts to the integer 0 shows a different label, but
                    // its button still calls paymentForTheOrder.
                    view.findViewById<TextView>(R.id.text_button_paid_order_unpaid_detail).text = "Получить"
                }
                view.findViewById<TextView>(R.id.text_button_paid_order_unpaid_detail).setOnClickListener {
                        viewModel.paymentForTheOrder(id)
                }
                view.findViewById<TextView>(R.id.text_button_cancel_order_unpaid_detail).setOnClickListener {
                    viewModel.rejectOrderUnpaid(id)
                }
            }
        }

        // The title falls back to an empty number when the order or its id is null.
        initToolbar("Заказ №${unpaidTicket?.id ?: ""}")
    }

    /**
     * The title text and the navigation view both live inside the included toolbar layout, found
     * through this chain of lookups.
     */
    private fun initToolbar(title: String) = with(requireView().findViewById<View>(R.id.unpaid_detail_toolbar)) {
        findViewById<View>(R.id.common_custom_toolbar).apply {
            findViewById<TextView>(R.id.common_custom_toolbar_text).apply {
                text = title
            }
            findViewById<Toolbar>(R.id.common_custom_toolbar).apply {
                setNavigationIcon(R.drawable.ic_arrow_left)
                setNavigationOnClickListener {
                    // Back navigation pops this fragment from the activity's back stack.
                    requireActivity().supportFragmentManager.popBackStack()
                }
            }
        }

    }

    companion object {
        /**
         * Lets Java callers use newInstance as a static method.
         */
        @JvmStatic
        fun newInstance(order: UnpaidTicket) =
            UnpaidTicketsDetailFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_PARAM1, order)
                }
            }
    }
}
