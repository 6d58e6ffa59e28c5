/*
 * Builds the contact-us screen: typed text, contact fields and an optional picked file go through
 * AskQuestionViewModel, and the outcome is shown as toasts. onViewCreated reads the isError
 * argument and gets the view model from a factory over the user preferences data store. It wires
 * the toolbar, attach and send controls, and while the view is STARTED collects the effect flow,
 * which prefills name, e-mail and phone, and the ui state. The isSending flag ties incoming states
 * to a send the user started, so onState reacts only to results of such sends.
 */
package ru.zalvilor.app.ui.ask_question

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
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
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.zalvilor.app.R
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.ask_question.mvvm.AskQuestionEffect
import ru.zalvilor.app.ui.ask_question.mvvm.AskQuestionViewModel
import ru.zalvilor.app.ui.ask_question.mvvm.AskQuestionViewModelFactory
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.dataStore

/**
 * Bundle key for the flag that picks error-report mode over question mode.
 */
private const val ARG_IS_ERROR = "ARG_IS_ERROR"

/** Copies the picked content into the app's cache, where the request body reads it from. */
internal fun Context.copyToCache(uri: Uri): File? = try {
    // Names the copy after the text past the last '/' of the uri's last segment: a segment
    // "docs/report.pdf" gives "report.pdf", and a null or empty result gives "attachment". A later
    // pick with the same name overwrites the earlier cached copy.
    val file = File(cacheDir, uri.lastPathSegment?.substringAfterLast('/')?.ifEmpty { null } ?: "attachment")
    contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
    file
} catch (e: Exception) {
    null
}

/**
 * Contact us: a question with name, e-mail, phone and an optional file goes to the club's mail;
 * with isError the message alone goes to the support bot as an error report.
 */
class AskQuestionFragment : Fragment() {

    private lateinit var viewModel: AskQuestionViewModel
    private var file: File? = null
    private var isSending = false

    /**
     * Registered as a property initializer because activity-result launchers must be registered
     * before the fragment is started.
     */
    private val pickFile = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            // The application context is captured so the background copy holds no reference to the
            // fragment.
            val context = requireContext().applicationContext
            viewLifecycleOwner.lifecycleScope.launch {
                // The copy runs on the IO dispatcher; the result is assigned back on the main
                // thread before the label updates.
                file = withContext(Dispatchers.IO) { context.copyToCache(uri) }
                requireView().findViewById<TextView>(R.id.ask_question_file_textView).text = file?.name ?: ""
            }
        }
    }

    companion object {
        private var permission = false

        fun setPermission(isGranted: Boolean) {
            permission = isGranted
        }

        @JvmStatic
        fun newInstance(isError: Boolean) = AskQuestionFragment().apply {
            arguments = Bundle().apply { putBoolean(ARG_IS_ERROR, isError) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_ask_question, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val isError = requireArguments().getBoolean(ARG_IS_ERROR)
        viewModel = ViewModelProvider(
            this, AskQuestionViewModelFactory(UserPreferencesRepository(requireContext().dataStore))
        ).get(AskQuestionViewModel::class.java)

        view.findViewById<Toolbar>(R.id.ask_question_toolbar).apply {
            setTitle(if (isError) R.string.title_report_error else R.string.title_ask_question)
            setNavigationOnClickListener { requireActivity().supportFragmentManager.popBackStack() }
        }
        // An error report is the message alone; the contact fields and the file belong to a question.
        view.findViewById<View>(R.id.ask_question_contacts_container).visibility = if (isError) View.GONE else View.VISIBLE
        view.findViewById<TextView>(R.id.ask_question_attach_textView).setOnClickListener {
            // Accepts any MIME type.
            pickFile.launch("*/*")
        }
        view.findViewById<TextView>(R.id.ask_question_send_textView).setOnClickListener { send(isError) }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on the next start.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Runs in its own child coroutine because collect never returns, and the ui state
                // collection below must also start.
                launch {
                    viewModel.effectFlow.collect { effect ->
                        when (effect) {
                            is AskQuestionEffect.GetUserInfo -> with(effect.userInfo) {
                                // Trimming drops the space when a name part is empty: first "Ann"
                                // with an empty last name shows "Ann", and both empty show an
                                // empty field.
                                view.findViewById<EditText>(R.id.ask_question_name_editText).setText("$firstName $lastName".trim())
                                view.findViewById<EditText>(R.id.ask_question_email_editText).setText(email)
                                view.findViewById<EditText>(R.id.ask_question_phone_editText).setText(phone)
                            }
                        }
                    }
                }
                viewModel.uiState.collect { state -> onState(state) }
            }
        }
        // Requests the stored user details, which come back as a GetUserInfo effect to prefill the
        // form.
        viewModel.getUserInfo()
    }

    private fun send(isError: Boolean) {
        // Reads a field's current text with surrounding spaces removed, so whitespace-only input
        // counts as empty.
        val text = { id: Int -> requireView().findViewById<EditText>(id).text.toString().trim() }
        val message = text(R.id.ask_question_message_editText)
        // A message is always required; an e-mail is required only for a question, since error
        // reports hide the contact fields.
        if (message.isEmpty() || (!isError && text(R.id.ask_question_email_editText).isEmpty())) {
            Toast.makeText(context, R.string.text_fill_required_fields, Toast.LENGTH_SHORT).show()
            return
        }
        // Set before the call so the next non-Loading state is taken as this send's result.
        isSending = true
        viewModel.sendQuestion(
            email = text(R.id.ask_question_email_editText),
            name = text(R.id.ask_question_name_editText),
            phone = text(R.id.ask_question_phone_editText),
            message = message,
            file = file,
            isSendToBot = isError
        )
    }

    /** The state starts as Loading before anything is sent, so only a send shows the progress. */
    private fun onState(state: DataState<String>) {
        requireView().findViewById<ProgressBar>(R.id.ask_question_progressBar).visibility =
            if (isSending && state is DataState.Loading) View.VISIBLE else View.GONE
        // States arriving while no send is pending, or while still loading, change nothing beyond
        // the progress bar.
        if (!isSending || state is DataState.Loading) return
        // Cleared first so the same result delivered again after a restart shows no second toast.
        isSending = false
        if (state is DataState.Success) {
            Toast.makeText(context, R.string.text_question_sent, Toast.LENGTH_SHORT).show()
            // Only the message and attachment are reset; name, e-mail and phone stay for the next
            // question.
            requireView().findViewById<EditText>(R.id.ask_question_message_editText).setText("")
            file = null
            requireView().findViewById<TextView>(R.id.ask_question_file_textView).text = ""
        } else {
            Toast.makeText(context, R.string.text_question_not_sent, Toast.LENGTH_SHORT).show()
        }
    }
}
