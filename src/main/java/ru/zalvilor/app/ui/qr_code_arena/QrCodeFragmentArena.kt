/*
 * Shows a QR code screen. onViewCreated builds a QrCodeViewModel over the DataStore-backed
 * preferences repository, then collects its uiState to swap between a progress bar and the content
 * and to draw the QR image, and collects its effectFlow to open authorization. onResume asks the
 * view model to fetch the code, so the request repeats each time the screen returns to the
 * foreground. The whereFrom argument decides whether the fragment shows its own back toolbar and
 * restores the activity's custom toolbar on stop.
 */
package ru.zalvilor.app.ui.qr_code_arena

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.bumptech.glide.Glide

import kotlinx.coroutines.launch

import ru.zalvilor.app.R
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.main.REQUEST_QR_CODE_SCREEN
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.privileges.tabs.privileges.QRCodeFragment
import ru.zalvilor.app.ui.profile.authorization.AuthorizationActivity
import ru.zalvilor.app.ui.profile.authorization.getDataStore

class QrCodeFragmentArena() : Fragment() {
    /**
     * whereFrom is kept in the arguments rather than a field so it survives recreation, when the
     * system calls the empty primary constructor instead.
     */
    constructor(whereFrom: String) : this() { arguments = bundleOf("whereFrom" to whereFrom) }
    /**
     * Read on every access; requireArguments throws if no arguments were ever set, as with the
     * no-argument constructor used directly.
     */
    private val whereFrom get() = requireArguments().getString("whereFrom")

    /**
     * Assigned in onViewCreated, which runs before onResume, so fetchQrCode in onResume finds it
     * initialized.
     */
    lateinit var viewModel: QrCodeViewModel

    override fun onResume() {
        super.onResume()
        viewModel.fetchQrCode()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflation goes through the activity's own inflater, so the host must be MainActivity or
        // the cast throws ClassCastException.
        val root = (activity as MainActivity).getLocalInflater(inflater)
            .inflate(R.layout.fragment_qr_code_arena, container, false)

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val dataStore = requireContext().getDataStore()
        val userPreferencesRepository = UserPreferencesRepository(dataStore)

        viewModel = QrCodeViewModel.QrCodeViewModelFactory(
            userPreferencesRepository
        ).create(QrCodeViewModel::class.java)

        with(viewLifecycleOwner) {
            lifecycleScope.launch {
                // Collection runs only while the view is at least STARTED; it is cancelled on stop
                // and restarts on the next start.
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel.uiState.collect { state ->
                        if (state.qrCode is DataState.Default) {
                            //do nothing
                        } else if (state.qrCode is DataState.Error) {
                            // On error only the spinner is hidden, and the container shows
                            // whatever image it held before.
                            showProgress(false)
                        } else if (state.qrCode is DataState.Loading) {
                            showProgress(true)
                        } else if (state.qrCode is DataState.Success) {
                            showProgress(false)
                            // The QR payload is encoded into a 160 by 160 bitmap, which Glide sets
                            // on the image view.
                            Glide
                                .with(requireContext())
                                .load(
                                    QRCodeFragment.encodeAsBitmap(
                                        state.qrCode.data.qrRepresentation,
                                        160,
                                        160
                                    )
                                )
                                .into(requireView().findViewById<ImageView>(R.id.image_qr_code_fragment))
                        }
                    }
                }
            }

            lifecycleScope.launch {
                // Effects are handled only while resumed, so navigation is never started from a
                // paused or stopped screen.
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    viewModel.effectFlow.collect { effect ->
                        when (effect) {
                            QrCodeEffect.Navigation.ToAuthorization -> {
                                // Started through the activity, so the result for
                                // REQUEST_QR_CODE_SCREEN goes to the activity's onActivityResult
                                // rather than this fragment's.
                                requireActivity().startActivityForResult(
                                    Intent(requireContext(), AuthorizationActivity::class.java),
                                    REQUEST_QR_CODE_SCREEN
                                )
                            }
                        }
                    }
                }
            }
        }

        initToolbar()
    }

    override fun onStop() {
        super.onStop()
        // Gives the activity back its custom toolbar when leaving a screen opened from the main
        // page, which showed its own toolbar instead.
        if (whereFrom == "mainPage") (activity as MainActivity).showCustomToolbar(true)
    }

    private fun initToolbar() {
        if (whereFrom == "mainPage") {
            with(requireView().findViewById<View>(R.id.toolbar_qr_code_fragment)) {
                visibility = View.VISIBLE
                findViewById<TextView>(R.id.common_custom_toolbar_text).text =
                    "QR-код"
                findViewById<Toolbar>(R.id.common_custom_toolbar)
                    .setNavigationIcon(R.drawable.ic_arrow_left)
                findViewById<Toolbar>(R.id.common_custom_toolbar)
                    .setNavigationOnClickListener {
                        // The back arrow pops the activity's fragment back stack.
                        requireActivity().supportFragmentManager.popBackStack()
                    }
            }
        }
    }

    /**
     * The progress bar and the content container always get opposite visibility: true shows the
     * spinner and hides the container, false does the reverse.
     */
    private fun showProgress(isShow: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.progress_qr_code_fragment)
            .visible(isShow)
        requireView().findViewById<LinearLayout>(R.id.linner_qr_code_fragment_container)
            .visible(!isShow)
    }
}
