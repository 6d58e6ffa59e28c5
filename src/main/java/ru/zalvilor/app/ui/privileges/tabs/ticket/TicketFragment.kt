/*
 * A Moxy fragment that lists the user's ticket events. On view creation it builds the adapter and
 * list. A coroutine then reads the saved token and user id from the preferences DataStore and
 * passes them to the presenter. The presenter answers through TicketMvpView: loadTickets hides the
 * progress bar and fills the list, and showError hides the progress bar and shows the no-data
 * view.
 */
@file:JvmName("TicketFragmentKt")

package ru.zalvilor.app.ui.privileges.tabs.ticket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.ticket.TicketEvent
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.privileges.adapter.TicketAdapter
import ru.zalvilor.app.ui.privileges.tabs.ticket.mvp.TicketMvpView
import ru.zalvilor.app.ui.privileges.tabs.ticket.mvp.TicketPresenter
import ru.zalvilor.app.ui.profile.authorization.dataStore

/**
 * Bundle key; being private, only this file can refer to it.
 */
private const val WHERE_FROM = "where_from"

/**
 * The user's ticket events; a tap opens the event's tickets in TicketDetailDialog.
 */
class TicketFragment : MvpAppCompatFragment(), TicketMvpView {

    /**
     * Moxy sets this field through TicketFragment$$PresentersBinder, which refers to it by the
     * name "presenter", so a rename must change both.
     */
    @InjectPresenter
    lateinit var presenter: TicketPresenter

    /**
     * A new adapter is created with each new view.
     */
    private lateinit var adapter: TicketAdapter

    companion object {
        @JvmStatic
        fun newInstance(whereFrom: String) = TicketFragment().apply {
            // The caller's origin string is kept in the arguments under WHERE_FROM.
            arguments = Bundle().apply { putString(WHERE_FROM, whereFrom) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_ticket, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = TicketAdapter(childFragmentManager)
        view.findViewById<RecyclerView>(R.id.ticket_rv).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.ticket_rv).adapter = adapter
        viewLifecycleOwner.lifecycleScope.launch {
            // first() takes the value stored now and stops collecting, so the request is made once
            // per view creation.
            val repository = UserPreferencesRepository(requireContext().dataStore)
            presenter.getTicketsEvent(repository.getToken().first(), repository.getUserInfo().first().userId.toLong())
        }
    }

    /**
     * An empty list still hides the progress bar and shows the no-data view; for example, 0 events
     * leave an empty list under the no-data view.
     */
    override fun loadTickets(list: List<TicketEvent>) {
        requireView().findViewById<ProgressBar>(R.id.ticket_progressBar).visibility = View.GONE
        requireView().findViewById<View>(R.id.no_data).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        // The list is copied into a new ArrayList for the adapter.
        adapter.setItems(ArrayList(list))
    }

    /**
     * No list update happens here, so rows set by an earlier loadTickets stay in the adapter.
     */
    override fun showError() {
        requireView().findViewById<ProgressBar>(R.id.ticket_progressBar).visibility = View.GONE
        requireView().findViewById<View>(R.id.no_data).visibility = View.VISIBLE
    }
}
