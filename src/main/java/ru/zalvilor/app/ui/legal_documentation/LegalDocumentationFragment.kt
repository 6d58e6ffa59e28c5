/*
 * Shows a list of legal documents and opens a chosen one as a PDF. The fragment asks one view
 * model for the document list and builds a RecyclerView once the load succeeds. A tap on a
 * document asks a second view model to download the PDF into the cache directory. The downloaded
 * file comes back through LiveData and is turned into a content URI by a FileProvider. That URI
 * goes to an external viewer through ACTION_VIEW, and a null file or a missing viewer shows an
 * error dialog. When created with the openRules argument, the fragment downloads the ticket refund
 * rules document by itself, once per fragment instance.
 */
package ru.zalvilor.app.ui.legal_documentation

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.zalvilor.app.R
import ru.zalvilor.app.common.showCustomDialogNotice
import ru.zalvilor.app.domain.legal_documentation.LegalDocumentationResponse
import ru.zalvilor.app.ui.legal_documentation.mvvm.LegalDocumentationViewModel
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.open_pdf_from_url.OpenPdfFromUrlViewModel

class LegalDocumentationFragment : Fragment() {

    /**
     * Both view models are scoped to the fragment, not its view, so they outlive view recreation
     * on back navigation but go when the fragment is destroyed.
     */
    private val viewModel: LegalDocumentationViewModel by viewModels()
    private val openPdfFromUrlViewModel: OpenPdfFromUrlViewModel by viewModels()

    /**
     * A plain field, so it lives as long as the fragment instance and is not written to
     * savedInstanceState.
     */
    private var firstOpenTicketsRules: Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The cast assumes the host activity is MainActivity, whose getLocalInflater supplies the
        // inflater.
        return (activity as MainActivity).getLocalInflater(inflater).inflate(
            R.layout.fragment_legal_documentation,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //запросили/получили список документов
        //и если он получен (Success) инициализировали адаптер
        viewModel.getLegalDocumentation()
        // Collection runs only while the view is at least STARTED and is cancelled with the view,
        // so the new view created when returning to this screen collects again.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { viewState ->
                    val documentationState = viewState.legalDocumentation
                    when (documentationState) {
                        is DataState.Error -> {
                            // The toolbar is set up on error too, so the back arrow works even
                            // though no list is shown.
                            setupToolbar()
                            showCustomDialogNotice(
                                "",
                                "Произошла ошибка при загрузке.",
                                requireActivity().supportFragmentManager
                            )
                        }
                        is DataState.Loading -> {}
                        is DataState.Success -> initView(documentationState.data)
                        else -> {}
                    }
                }
            }
        }

        //получаем скачанный pdf файл из ViewModel
        // Observed once per fragment, with the fragment as owner: a view made again on the way
        // back from another screen is not handed the file that was already opened.
        if (!openPdfFromUrlViewModel.file.hasObservers()) openPdfFromUrlViewModel.file.observe(this) {
            // The authority packageName + ".provider" must match a declared FileProvider whose
            // paths include the cache directory, otherwise getUriForFile throws
            // IllegalArgumentException.
            if (it!= null) {
                //и открываем его, если он существует,
                //иначе показываем ошибку
                val uri = FileProvider.getUriForFile(
                    requireContext(),
                    requireContext().applicationContext.packageName + ".provider",
                    it
                )
                openPdf(uri)
            } else {
                val manager = requireActivity().supportFragmentManager
                //показываем в кастомном диалоге ошибку открытия файла
                showCustomDialogNotice(
                    "",
                    "Произошла ошибка при открытии.",
                    manager
                )
            }
        }
    }

    /**
     * Runs on each Success state and builds a fresh adapter each time; a tap only starts a
     * download, and the file reaches the observer set up in onViewCreated.
     */
    private fun initView(documentation: List<LegalDocumentationResponse>) {
        Log.i("tag", "documentation $documentation")

        setupToolbar()

        val mAdapter = LegalDocumentationAdapter(documentation) { url, description ->
            openPdfFromUrlViewModel.downloadPdf(url, requireContext().cacheDir, description)
        }


        requireView().findViewById<RecyclerView>(R.id.recycler_legal_documentation).apply {
            layoutManager = LinearLayoutManager(this@LegalDocumentationFragment.context)
            adapter = mAdapter
        }

        //аргумент, который говорит нам показать правила возврата билетов
        //сразу,без клика
        //открываем их только при первом показе
        if (requireArguments().getBoolean("openRules") && firstOpenTicketsRules) {
            // The coroutine is tied to the view, so if the view is destroyed during the delay, no
            // download starts and the flag stays true for the next view.
            viewLifecycleOwner.lifecycleScope.launch {
                var url = ""
                var description = ""
                documentation.forEach {
                    // When several entries share this key, the last one wins; when none match, url
                    // and description stay empty strings.
                    if (it.key == "ticket_refund_rules") {
                        url = it.url ?: ""
                        description = it.description ?: ""
                    }
                }
                delay(500)
                openPdfFromUrlViewModel.downloadPdf(
                    url,
                    requireContext().cacheDir,
                    description
                )
                // Cleared only after downloadPdf has been called, so later Success states or
                // recreated views skip the automatic open.
                firstOpenTicketsRules = false
            }
        }
    }

    private fun openPdf(uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/pdf")
        // Assigning flags replaces any others; read permission lets the external viewer open the
        // content URI.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        try {
            // Throws ActivityNotFoundException when no installed app handles application/pdf,
            // which the catch turns into the error dialog.
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            showCustomDialogNotice(
                "",
                "Произошла ошибка при открытии.",
                requireActivity().supportFragmentManager
            )
        }
    }

    private fun setupToolbar() {
        val toolbar = requireView().findViewById<View>(R.id.legal_documentation_fragment_toolbar)
            .findViewById<Toolbar>(R.id.common_custom_toolbar)
        toolbar.findViewById<TextView>(R.id.common_custom_toolbar_text).text = "Юридические документы"
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left)
        // Pops the activity's fragment back stack.
        toolbar.setNavigationOnClickListener { (requireActivity().supportFragmentManager.popBackStack()) }
    }


    companion object {
        @JvmStatic
        fun newInstance(openTicketRefundRules: Boolean? = null) = LegalDocumentationFragment().apply {
            val args = Bundle()

            // A null argument leaves the key out of the bundle, and getBoolean then reads it as
            // false.
            if (openTicketRefundRules != null)
                args.putBoolean("openRules", openTicketRefundRules)

            arguments = args
        }
    }
}

private const val OPEN_RULES: String = "openRules"
