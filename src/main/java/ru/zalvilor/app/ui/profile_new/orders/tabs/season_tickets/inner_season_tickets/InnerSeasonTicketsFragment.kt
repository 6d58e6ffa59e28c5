/*
 * Shows one order's season tickets. The order details come from the fragment arguments written by
 * newInstance, while the ticket list is fetched through a ViewModel. onViewCreated builds the
 * ViewModel and starts collecting its UI state while the view is at least started; initView then
 * requests the data for the ticket number and sets up the toolbar. Loading toggles a progress bar
 * against the content. A success fills the header fields and a list whose rows each open a QR
 * dialog for the order's bar code.
 */
package ru.zalvilor.app.ui.profile_new.orders.tabs.season_tickets.inner_season_tickets

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.launch

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.season_tickets.SeasonTicketInfo
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.privileges.tabs.privileges.QRCodeFragment
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import ru.zalvilor.app.ui.profile_new.orders.tabs.season_tickets.inner_season_tickets.mvp.InnerSeasonTicketsViewModel
import ru.zalvilor.app.ui.profile_new.orders.tabs.season_tickets.inner_season_tickets.mvp.InnerSeasonTicketsViewModelFactory

/**
 * Bundle keys shared by newInstance, which writes them, and the methods that read the arguments
 * back. A key changed on only one side makes reads return defaults (0 for ints, null for strings).
 */
private const val ARG_PERSON_ID = "crmPersonId"
private const val ARG_NUMBER_TICKET = "numberTicket"
private const val ARG_TITLE = "title"
private const val ARG_CODE = "barCode"
private const val ORDER_ID = "orderId"
private const val DATE_TIME = "dateTime"
private const val SEAT_NAME = "seatName"
private const val PAYMENT_TYPE = "paymentType"

class InnerSeasonTicketsFragment : Fragment() {

    lateinit var viewModel: InnerSeasonTicketsViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflation goes through the hosting MainActivity, so the cast throws ClassCastException
        // if this fragment is attached to any other activity.
        return (activity as MainActivity)
            .getLocalInflater(inflater)
            .inflate(R.layout.fragment_inner_season_tickets, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val store = requireContext().getDataStore()
        val repository = UserPreferencesRepository(store)
        // Obtained through the fragment's ViewModelProvider, so it survives view recreation and is
        // cleared when the fragment is destroyed.
        viewModel = ViewModelProvider(this, InnerSeasonTicketsViewModelFactory(repository))
            .get(InnerSeasonTicketsViewModel::class.java)

        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle restarts collection each time the view reaches STARTED and cancels
            // it when the view drops below that state, so no view updates run while the fragment
            // is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { uiState ->
                    when (val it = uiState.seasonTicketsInfo) {
                        is DataState.Default -> {}
                        is DataState.Error -> {
                            // An error only hides the progress bar and logs, which makes the
                            // content area visible with whatever it held before.
                            showProgress(false)
                            onError("", "")
                        }
                        is DataState.Loading -> {
                            showProgress(true)
                        }
                        is DataState.Success -> {
                            showProgress(false)
                            onLoadSeasonTicketsInfo(it.data)
                        }
                    }
                }
            }
        }
        // initView runs after the collector has been launched, and the request it makes reports
        // its results through the same uiState.
        initView()

    }

    private fun initView() {
        // The ticket number falls back to 0 if the argument is missing.
        viewModel.getSeasonTicketsInfo(requireArguments().getInt(ARG_NUMBER_TICKET))

        // The title text sits three levels down: the included toolbar layout, its Toolbar, then
        // the TextView. A missing title argument falls back to a fixed literal.
        requireView().findViewById<View>(R.id.inner_season_tickets_toolbar)
            .findViewById<Toolbar>(R.id.common_custom_toolbar)
            .findViewById<TextView>(R.id.common_custom_toolbar_text)
            .text = requireArguments().getString(ARG_TITLE, "Абонементы")

        requireView().findViewById<View>(R.id.inner_season_tickets_toolbar)
            .findViewById<Toolbar>(R.id.common_custom_toolbar)
            .apply {
                setNavigationIcon(R.drawable.ic_arrow_left)
                setNavigationOnClickListener {
                    // Back pops the activity's fragment back stack rather than finishing the
                    // activity.
                    requireActivity().supportFragmentManager.popBackStack()
                }
            }
    }

    /**
     * The progress bar and the scroll content are always shown oppositely; for example, true shows
     * the spinner and hides the content.
     */
    private fun showProgress(isShow: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.progress_inner_season_tickets)
            .visible(isShow)

        requireView().findViewById<NestedScrollView>(R.id.container_inner_season_tickets)
            .visible(!isShow)
    }

    private fun onLoadSeasonTicketsInfo(seasonTicketInfo: List<SeasonTicketInfo>) {

        // ORDER_ID is stored as an Int and shown through toString; for example, 1042 becomes
        // "1042".
        requireView().findViewById<TextView>(R.id.text_inner_season_tickets_number_order).setText(requireArguments().getInt(ORDER_ID).toString())
        requireView().findViewById<TextView>(R.id.text_inner_season_tickets_date_time).setText(requireArguments().getString(DATE_TIME))
        requireView().findViewById<TextView>(R.id.text_inner_season_tickets_bar_code).setText(requireArguments().getString(ARG_CODE))
        requireView().findViewById<TextView>(R.id.text_inner_season_tickets_place).setText(requireArguments().getString(SEAT_NAME))
        // Only an empty payment type hides the label and the value. A non-empty one shows both,
        // and a missing (null) argument also takes the else branch, showing them with no text.
        if (requireArguments().getString(PAYMENT_TYPE)?.isEmpty() == true) {
            requireView().findViewById<TextView>(R.id.textView255).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.text_inner_season_tickets_type_paymant).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.textView255).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.text_inner_season_tickets_type_paymant).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.text_inner_season_tickets_type_paymant).setText(requireArguments().getString(PAYMENT_TYPE))
        }

        // The loaded list is copied into a new list before it is handed to the adapter.
        val items = mutableListOf<SeasonTicketInfo>()
        items.addAll(seasonTicketInfo)

        val adapter = InnerSeasonTicketsAdapter(items) {

            // Every row opens the same dialog with the order's bar-code argument rather than
            // anything from the tapped item. A null argument becomes an empty string.
            QRCodeFragment.newInstance(requireArguments().getString(ARG_CODE) ?: "")
                .show(requireActivity().supportFragmentManager, null)

        }

        // Each success creates a new layout manager and a new adapter, replacing the previous
        // ones.
        requireView().findViewById<RecyclerView>(R.id.recycler_inner_season_tickets).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        requireView().findViewById<RecyclerView>(R.id.recycler_inner_season_tickets).adapter = adapter

    }

    fun onError(nameRequest: String, error: String) {
        Log.i("tag", "$nameRequest  $error")
    }

    companion object {
        /**
         * Puts every value into the argument bundle, so the values are restored with the fragment
         * when the system recreates it.
         */
        @JvmStatic
        fun newInstance(
            orderId: Int,
            crmPersonId: Int,
            numberTicket: Int,
            toolbarTitle: String,
            barCode: String,
            dateTime: String,
            seatName: String,
            paymentType: String
        ) =
            InnerSeasonTicketsFragment().apply {
                arguments = Bundle().apply {
                    putInt(ORDER_ID, orderId)
                    putInt(ARG_PERSON_ID, crmPersonId)
                    putInt(ARG_NUMBER_TICKET, numberTicket)
                    putString(ARG_TITLE, toolbarTitle)
                    putString(ARG_CODE, barCode)
                    putString(DATE_TIME, dateTime)
                    putString(SEAT_NAME, seatName)
                    putString(PAYMENT_TYPE, paymentType)
                }
            }
    }
}
