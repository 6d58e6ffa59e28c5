/*
 * onViewCreated gets the ReportBugViewModel through its factory and wires the toolbar, clear,
 * attach and send controls. It then starts collecting the model's effects and UI state while the
 * view is at least STARTED, and asks the model for the stored messages. A picked picture is copied
 * to the cache and held in image until the next send, which clears it along with the text field.
 * onResume and onPause switch the model's report-bug-open flag on and off.
 */
package ru.zalvilor.app.ui.ask_question.report_bug_history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.zalvilor.app.R
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.ask_question.copyToCache
import ru.zalvilor.app.ui.ask_question.report_bug_history.mvvm.ReportBugEffect
import ru.zalvilor.app.ui.ask_question.report_bug_history.mvvm.ReportBugViewModel
import ru.zalvilor.app.ui.ask_question.report_bug_history.mvvm.ReportBugViewModelFactory
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.dataStore

/**
 * The bug report chat: the user's reports (with an optional picture) go to the support bot and
 * are kept with the club's answers in the local history. While it is open, the push handler knows
 * an answer can be shown here.
 */
class ReportBugFragment : Fragment() {

    /**
     * This is assigned in onViewCreated. onResume and onPause rely on that having run first, which
     * the fragment lifecycle ensures.
     */
    private lateinit var viewModel: ReportBugViewModel
    /**
     * The adapter belongs to the fragment rather than to its view, so it survives a view
     * recreation and is attached to the new list.
     */
    private val adapter = ReportBugAdapter()
    /**
     * Holds the picture waiting to be sent. It is null when only text would be sent and is reset
     * after every send.
     */
    private var image: File? = null

    /**
     * As a property initializer, the registration happens while the fragment is constructed,
     * before it is created, which registerForActivityResult requires. GetContent delivers a null
     * uri when the user cancels the picker.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            val context = requireContext().applicationContext
            // The coroutine is tied to the view, so it is cancelled rather than touching a
            // destroyed view if the view goes away during the copy.
            viewLifecycleOwner.lifecycleScope.launch {
                image = withContext(Dispatchers.IO) { context.copyToCache(uri) }
                // A null result from the copy leaves image null and the label empty.
                requireView().findViewById<TextView>(R.id.report_bug_image_textView).text = image?.name ?: ""
            }
        }
    }

    companion object {
        /**
         * Kept in the companion, so it is shared by every instance of this fragment for the life
         * of the process and can be set without one.
         */
        private var permission = false

        fun setPermission(isGranted: Boolean) {
            permission = isGranted
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_report_bug, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ViewModel is scoped to this fragment, so it survives configuration changes. The
        // factory is used only when no model exists yet.
        viewModel = ViewModelProvider(
            this, ReportBugViewModelFactory(UserPreferencesRepository(requireContext().dataStore))
        ).get(ReportBugViewModel::class.java)

        view.findViewById<Toolbar>(R.id.report_bug_toolbar).setNavigationOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }
        view.findViewById<TextView>(R.id.report_bug_clear_textView).setOnClickListener { viewModel.deleteAllMessage() }
        val recyclerView = view.findViewById<RecyclerView>(R.id.report_bug_recyclerView)
        // stackFromEnd fills the list from the bottom, keeping the newest message at the bottom
        // like a chat.
        recyclerView.layoutManager = LinearLayoutManager(context).apply { stackFromEnd = true }
        recyclerView.adapter = adapter
        // Stored pictures are sized against the list, so its size is handed over once it is known.
        recyclerView.post {
            viewModel.parentWidth = recyclerView.width
            viewModel.parentHeight = recyclerView.height
        }
        view.findViewById<ImageView>(R.id.report_bug_attach_imageView).setOnClickListener {
            pickImage.launch("image/*")
        }
        view.findViewById<ImageView>(R.id.report_bug_send_imageView).setOnClickListener {
            val message = view.findViewById<EditText>(R.id.report_bug_message_editText)
            // Nothing is sent when the text is blank and no picture is attached; a picture alone
            // is sent with empty text.
            if (message.text.isBlank() && image == null) return@setOnClickListener
            // The send is not awaited here, so the field and the picture are cleared right away.
            viewModel.sendQuestion(message.text.toString().trim(), image)
            message.setText("")
            image = null
            view.findViewById<TextView>(R.id.report_bug_image_textView).text = ""
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels both collectors when the view stops and starts them again
            // when it starts.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The effect collector gets its own launch because collect suspends until its flow
                // ends. Without this launch, uiState would not be collected while effects are.
                launch {
                    viewModel.effectFlow.collect { effect ->
                        when (effect) {
                            is ReportBugEffect.ReportBugError -> Toast.makeText(context, effect.error, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                viewModel.uiState.collect { state ->
                    val messages = state.dataState
                    // The spinner shows only while the state is Loading; every other state hides
                    // it.
                    view.findViewById<ProgressBar>(R.id.report_bug_progressBar).visibility =
                        if (messages is DataState.Loading) View.VISIBLE else View.GONE
                    // Only Success updates the list and the empty label; any other state leaves
                    // them as they were.
                    if (messages is DataState.Success) {
                        adapter.loadMessages(messages.data)
                        view.findViewById<View>(R.id.report_bug_no_messages).visibility =
                            if (messages.data.isEmpty()) View.VISIBLE else View.GONE
                        // With 5 messages this scrolls to position 4. The isNotEmpty check keeps
                        // an empty list from asking for position -1.
                        if (messages.data.isNotEmpty()) recyclerView.scrollToPosition(messages.data.size - 1)
                    }
                }
            }
        }
        // This runs on every view creation, so the history is reloaded when the view is recreated.
        viewModel.getAllMessage()
    }

    override fun onResume() {
        super.onResume()
        // The flag is true only between resume and pause. It is false while another screen covers
        // this one or the app is in the background.
        viewModel.setReportBugIsOpen(true)
    }

    override fun onPause() {
        super.onPause()
        viewModel.setReportBugIsOpen(false)
    }
}
