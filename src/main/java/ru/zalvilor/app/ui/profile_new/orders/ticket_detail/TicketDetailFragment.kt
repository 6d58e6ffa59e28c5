/*
 * Shows the tickets of one event. The event id from the arguments goes to the view model's
 * loadData. The fragment then collects two flows: a UI state that toggles loading and fills the
 * list and header, and one-shot effects that show notices or open a PDF. Adapter callbacks route
 * return, email and save actions back into the view model, or open a QR dialog. Saving stores the
 * ticket id and match name in fields, and saveFile then opens an existing file or asks the view
 * model to write it. The companion's shared permission flag lets a later onResume finish a pending
 * save.
 */
package ru.zalvilor.app.ui.profile_new.orders.ticket_detail

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import java.io.File
import ru.zalvilor.app.R
import ru.zalvilor.app.common.showCustomDialogNotice
import ru.zalvilor.app.common.showCustomDialogNoticeWithResult
import ru.zalvilor.app.common.showCustomDialogWithResultListenerWithHyperLink
import ru.zalvilor.app.common.utils.getDateTicketDetail
import ru.zalvilor.app.domain.ticket.TicketDetail
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.privileges.tabs.privileges.QRCodeFragment
import ru.zalvilor.app.ui.profile.authorization.dataStore
import ru.zalvilor.app.ui.profile_new.orders.ticket_detail.adapter.TicketDetailAdapter
import ru.zalvilor.app.ui.profile_new.orders.ticket_detail.mvp.EffectTicketDetail
import ru.zalvilor.app.ui.profile_new.orders.ticket_detail.mvp.TicketDetailViewModel
import ru.zalvilor.app.ui.profile_new.orders.ticket_detail.mvp.TicketDetailViewModelFactory

private const val IS_PARKING = "IS_PARKING"

/**
 * These public keys have the same string values as the companion's private keys, so a Bundle
 * written with one set reads back under the other.
 */
const val EVENT_ID = "EVENT_ID"
const val USER_ID = "USER_ID"

class TicketDetailFragment : Fragment() {

    /**
     * Assigned in onViewCreated; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: TicketDetailViewModel
    /**
     * Set by the clickSaveTicket callback just before checkPermissionStorage and read by saveFile,
     * which may run later from onResume, so they always hold the last ticket the user asked to
     * save.
     */
    private var saveMatchName: String = ""
    private var saveTicketId: Long = 0L


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException here.
        val localInflater = (activity as MainActivity).getLocalInflater(inflater)
        return localInflater.inflate(R.layout.fragment_ticket_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model is obtained through the fragment's ViewModelProvider, so it survives view
        // recreation and is cleared when the fragment is destroyed.
        viewModel = ViewModelProvider(
            this,
            TicketDetailViewModelFactory(
                UserPreferencesRepository(requireContext().dataStore)
            )
        )[TicketDetailViewModel::class.java]

        //CollectViewState
        viewLifecycleOwner.lifecycleScope.launch {
            // The block is cancelled when the view drops below STARTED and relaunched when it
            // returns, so state is only applied while the view is visible.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState
                    .collect {

                        // Default leaves the screen untouched, and Error hides the spinner but
                        // only logs, so a failed load shows an empty scroll view.
                        when (val tickets = it.tickets) {
                            is DataState.Default -> {}
                            is DataState.Error -> {
                                showLoading(false)
                                onError("tickets", tickets.error)
                            }
                            is DataState.Loading -> showLoading(true)
                            is DataState.Success -> {
                                showLoading(false)
                                onTicketsLoaded(tickets.data)
                            }
                        }
                    }
            }
        }

        //Collect single event
        viewLifecycleOwner.lifecycleScope.launch {
            // Effects are collected only while RESUMED, so dialogs are never shown on a paused
            // fragment.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.effectFlowTicketsDetail.collect() { effect ->
                    when (effect) {
                        is EffectTicketDetail.Notification -> {
                            val message = effect.text
                            // Only this exact text ("ticket returned successfully") closes the
                            // screen, and only after the user dismisses the notice; any other
                            // notification just shows a dialog.
                            if (effect.text == "Билет успешно возвращен") {
                                showCustomDialogNoticeWithResult(
                                    "",
                                    message,
                                    requireActivity().supportFragmentManager
                                ) {
                                    requireActivity().supportFragmentManager.popBackStack()
                                }
                            } else {
                                showCustomDialogNotice(
                                    "",
                                    message,
                                    requireActivity().supportFragmentManager
                                )
                            }
                        }
                        is EffectTicketDetail.SavePDFFile -> {
                            // A null pdf means the view model could not produce the file, so a
                            // "ticket cannot be downloaded right now" notice is shown instead.
                            if (effect.pdf != null) {
                                openPdf(effect.pdf)
                            } else {
                                showCustomDialogNotice(
                                    "",
                                    "В данный момент скачать билет невозможно",
                                    requireActivity().supportFragmentManager
                                )
                            }
                        }
                    }
                }
            }
        }

        initToolbar()
        initView()
    }

    fun initToolbar() {
        requireView()
            .findViewById<Toolbar>(R.id.ticket_detail_toolbar)
            .setOnClickListener {
                requireActivity().supportFragmentManager.popBackStack()
            }
    }

    fun initView() {
        showLoading(true)
        // getInt returns 0 when the EVENT_ID argument is absent, so a fragment created without
        // newInstance loads event 0.
        viewModel.loadData(eventId = requireArguments().getInt(EVENT_ID))
    }

    /**
     * The progress bar and the scroll view get opposite flags, so one is shown while the other is
     * hidden.
     */
    fun showLoading(isShow: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.ticket_detail_progressBar)
            .visible(isShow)
        requireView().findViewById<NestedScrollView>(R.id.ticket_detail_scrollView)
            .visible(!isShow)
    }

    private fun onTicketsLoaded(items: List<TicketDetail>) {
        Log.i("tag", " onTicketsLoaded items " + items)
        showLoading(false)

        requireView().findViewById<RecyclerView>(R.id.ticket_detail_tickets_recyclerView)
            .layoutManager = LinearLayoutManager(requireContext())

        requireView().findViewById<RecyclerView>(R.id.ticket_detail_tickets_recyclerView)
            .adapter = TicketDetailAdapter(
            items = items,
            clickQr = { ticketCode ->
                QRCodeFragment.newInstance(ticketCode)
                    .show(requireActivity().supportFragmentManager, null)
            },
            clickUndoTicket = { orderId, ticketId ->
                showCustomDialogWithResultListenerWithHyperLink(
                    "",
                    "Вы уверены, что хотите вернуть билет? Возврат будет осуществлен согласно Оферте",
                    "Оферте",
                    requireActivity().supportFragmentManager
                ) {
                    // The return request runs only from the confirmation dialog's result callback,
                    // after the user accepts the terms linked on the word "Оферте".
                    viewModel.undoTicket(orderId, ticketId)
                }
            },
            clickUndoTicketEmail = { ticketId ->
                viewModel.sendTicketByEmail(ticketId = ticketId)
            },
            clickSaveTicket = { ticketId, matchName ->
                saveTicketId = ticketId
                saveMatchName = matchName
                checkPermissionStorage()
            }
        )

        // first() throws NoSuchElementException on an empty list, so the header needs at least one
        // ticket; the number, date and place all come from that first ticket.
        val firshElement = items.first()
        requireView().findViewById<TextView>(R.id.ticket_detail_number_textView)
            .setText(firshElement.id.toString())

        requireView().findViewById<TextView>(R.id.ticket_detail_date_and_time_textView)
            .setText("${getDateTicketDetail(firshElement.day)}, ${firshElement.time.substring(0, 5)}")

        requireView().findViewById<TextView>(R.id.text_place_ticket_detail)
            .setText(
                if (requireArguments().getBoolean(IS_PARKING))
                    "Парковочная зона ${firshElement.sectorName}"
                else firshElement.arenaName
            )
    }

    override fun onResume() {
        super.onResume()
        // When the shared flag is set, the pending save runs once on the next resume and the flag
        // is cleared, so repeated resumes do not save again.
        if (permission) {
            saveFile()
            permission = false
        }
    }

    private fun saveFile() {
        // The app-specific external Downloads directory is used, so no storage permission is
        // needed for this path on recent Android versions.
        val downloadsPath = requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        val file = File(downloadsPath, "Билет: $saveMatchName.pdf")
        // An existing file with the same match name is opened directly; otherwise the view model
        // writes it and answers through the SavePDFFile effect.
        if (file.exists()) {
            openPdf(file)
        } else {
            viewModel.saveTicket(saveTicketId, file)
        }
    }

    private fun checkPermissionStorage() {
        // Build flavor check: the Huawei flavor always goes through the storage permission check
        if ("googleVersion".contains("huaweiVersion")) {
            if ((activity as MainActivity).checkPermissionStorage()) {
                saveFile()
            }
        } else {
            // On Android 10 (Q) and later the file is saved at once; on older versions
            // MainActivity's checkPermissionStorage must return true first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saveFile()
            } else {
                if ((activity as MainActivity).checkPermissionStorage()) {
                    saveFile()
                }
            }
        }
    }


    fun openPdf(file: File) {
        try {
            // The authority is the package name plus ".provider", so it must match the
            // FileProvider declared for the app. getUriForFile throws IllegalArgumentException for
            // a file outside the provider's configured paths.
            val uri: Uri = FileProvider.getUriForFile(
                requireContext(),
                requireContext().applicationContext.packageName + ".provider",
                file
            )
            // The read grant flag lets the receiving viewer open the content URI without its own
            // storage access.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(uri, "application/pdf")
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION;
            // When no app handles the PDF type, the URI is sent without an explicit type, letting
            // the system pick any viewer for it.
            if (intent.resolveActivity(requireContext().packageManager) != null) {
                startActivity(intent)
            } else {
                val browserIntent =
                    Intent(
                        Intent.ACTION_VIEW,
                        uri
                    )
                browserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(browserIntent)

            }
        } catch (e: Exception) {
            Log.i("tag", "openPdf ERROR " + e)
            showCustomDialogNotice(
                "",
                "В данный момент скачать билет невозможно",
                requireActivity().supportFragmentManager
            )
        }
    }

    /**
     * Errors are only written to the log under the given request name; the user sees no message.
     */
    fun onError(nameRequest: String, error: String) {
        Log.i("tag", "$nameRequest Error: $error")
    }

    companion object {
        private const val EVENT_ID = "EVENT_ID"
        private const val IS_PARKING = "IS_PARKING"
        /**
         * This is a companion field, so it is shared by every instance of the fragment; the first
         * instance that resumes while it is true performs the save.
         */
        var permission = false
        @JvmStatic
        fun newInstance(eventId: Int, isParking: Boolean): TicketDetailFragment =
            TicketDetailFragment().apply {
                // Writes the keys that initView and onTicketsLoaded read back through
                // requireArguments.
                arguments = Bundle().apply {
                    putInt(EVENT_ID, eventId)
                    putBoolean(IS_PARKING, isParking)
                }
            }
    }
}
