/*
 * Shows one ticket's details in a bottom-sheet dialog, with pages supplied by TicketDetailAdapter
 * in a view pager. The ticket id goes into the arguments bundle in newInstance and is read back in
 * onViewCreated. It is then passed, with the stored token and user id, to the presenter, which
 * answers through loadTicketDetail. The adapter's two callbacks either start a wallet download
 * through the presenter once write-storage permission is granted, or open the ticket's PDF link
 * with an ACTION_VIEW intent. A downloads-folder observer runs between onStart and onStop, so it
 * watches only while the dialog is started.
 */
package ru.zalvilor.app.ui.privileges.tabs.ticket

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.rd.PageIndicatorView

import java.util.Locale

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.ticket.TicketDetail
import ru.zalvilor.app.extensions.toast
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.custom_layouts.HeightWrappingViewPager
import ru.zalvilor.app.ui.player.mvp.MvpBottomSheetDialogFragment
import ru.zalvilor.app.ui.privileges.tabs.ticket.mvp.TicketDetailMvpView
import ru.zalvilor.app.ui.privileges.tabs.ticket.mvp.TicketDetailPresenter
import ru.zalvilor.app.ui.profile.authorization.dataStore

class TicketDetailDialog : MvpBottomSheetDialogFragment(), TicketDetailMvpView {

    @InjectPresenter
    lateinit var presenter: TicketDetailPresenter
    lateinit var adapter: TicketDetailAdapter

    /**
     * Holds -1 until onViewCreated reads the real id from the arguments; the adapter and the
     * detail request both use the value read there.
     */
    var ticket_id: Long = -1L

    /**
     * Watches the path given by Environment.DIRECTORY_DOWNLOADS, and its startWatching and
     * stopWatching calls are paired with onStart and onStop.
     */
    var fileObserver: TicketDetailPresenter.DownloadsObserver =
        TicketDetailPresenter.DownloadsObserver(Environment.DIRECTORY_DOWNLOADS)
    override fun onStart() {
        super.onStart()
        fileObserver.startWatching()
    }

    override fun onStop() {
        fileObserver.stopWatching()
        super.onStop()
    }

    companion object {
        private const val ARG_TICKET_ID = "arg_ticket"

        /**
         * The id is kept in the arguments bundle so a recreated fragment can read it again;
         * putSerializable boxes it as a Long, and getLong in onViewCreated reads it back.
         */
        fun newInstance(ticket_id: Long): TicketDetailDialog {
            val fragment = TicketDetailDialog()

            val args = Bundle()
            args.putSerializable(ARG_TICKET_ID, ticket_id)
            fragment.targetFragment

            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The !! throws if this fragment has no dialog, for example when it is added as a plain
        // fragment rather than shown as a dialog.
        val dialog = dialog!!
        // The sheet frame is looked up only when the dialog is shown, after the dialog has built
        // the view tree that holds design_bottom_sheet.
        dialog.setOnShowListener { dialog ->

            val d = dialog as BottomSheetDialog
            val bottomSheet =
                d.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
            val coordinatorLayout = bottomSheet.parent as CoordinatorLayout
            val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
            // large peek height so the sheet opens fully
            bottomSheetBehavior.peekHeight = 2000
            // Requests a new layout so the changed peek height applies to the sheet that is
            // already on screen.
            coordinatorLayout.parent.requestLayout()
        }
        return inflater.inflate(R.layout.dialog_ticket_detail, container)
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetStyle
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ticket_id = requireArguments().getLong(ARG_TICKET_ID)
        // In the first callback, a missing permission only triggers the request and returns
        // without downloading, so the user must tap again after granting it. Otherwise the ticket
        // name is lowercased with the default locale before being passed to the presenter.
        adapter = TicketDetailAdapter(
            true, { ticketId: Long, nameTicket: String ->
                if (ContextCompat.checkSelfPermission(
                        requireContext().applicationContext,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(
                        requireContext().applicationContext,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED)
                {
                    ActivityCompat.requestPermissions(
                        requireActivity(),
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        0
                    )

                } else {
                    presenter.downloadWallet(
                        requireContext(),
                        url = "https://my.club.example/api/tickets/wallet?ticket_id=$ticketId",
                        nameTicket.lowercase(Locale.getDefault())
                    )
                    toast("Загрузка началась")
                }

            }, { ticketId: Long, nameTicket: String ->
                startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse("https://my.club.example/api/tickets/pdf?ticket_id=$ticketId")))
            }, ticket_id
        )
        // The pager starts with one default item, and loadTicketDetail replaces it with the
        // fetched tickets.
        adapter.setItems(
            listOf(
                TicketDetail(
                    month_limit = 0L,
                    date_end = "null",
                    access = "null",
                    body = "null",
                    full_name = "null",
                    user_photo = "null",
                    date_start = "null",
                    duration_days = 0L,
                    ticket_id = 0L,
                    barcode = "null",
                    date_of_birthday = "null",
                    venue = "null",
                    status_id = 0L,
                    status_name = "null",
                    doc = "null",
                    person_id = "null",
                    exam = "null",
                    themed_zone = 0L,
                    type_name = "null",
                    arena = "null",
                    limit = 0L,
                    month_id = 0,
                )
            )
        )

        view.findViewById<HeightWrappingViewPager>(R.id.ticketDetailViewPager).adapter = adapter

        // Hidden while the pager holds only its single initial page.
        view.findViewById<PageIndicatorView>(R.id.ticket_detail_pager_indicator).visibility = View.GONE

        // load ticket detail for the current user
        viewLifecycleOwner.lifecycleScope.launch {
            // The token and user info are each read once with first(), so later changes in the
            // preferences do not trigger another request.
            val repository = UserPreferencesRepository(
                requireContext().dataStore
            )
            presenter.getTicketDetailInfo(
                repository.getToken().first(),
                repository.getUserInfo().first().userId.toLong(), ticket_id
            )
        }
    }

    /**
     * Called by the presenter with the fetched tickets. With exactly one ticket the indicator
     * stays hidden. With any other count it is shown and attached to the pager, so three tickets
     * give a three-page indicator.
     */
    override fun loadTicketDetail(tickets: List<TicketDetail>) {
        adapter.isEmpty = false
        adapter.setItems(tickets)
        if (tickets.size == 1) requireView().findViewById<PageIndicatorView>(R.id.ticket_detail_pager_indicator).visibility =
            View.GONE
        else {
            requireView().findViewById<PageIndicatorView>(R.id.ticket_detail_pager_indicator).visibility =
                View.VISIBLE
            requireView().findViewById<PageIndicatorView>(R.id.ticket_detail_pager_indicator)
                .setViewPager(requireView().findViewById(R.id.ticketDetailViewPager))
        }
    }
}
