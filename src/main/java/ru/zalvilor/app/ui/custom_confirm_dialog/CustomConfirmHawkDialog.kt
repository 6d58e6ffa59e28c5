/*
 * Shows a message dialog with a transparent window, window animations, one main button and an
 * optional cancel button, all set up from the arguments that newSettings packs. onCreate picks the
 * theme from the dark-theme preference. onCreateView styles the window and inflates the layout.
 * onStart sizes it to 70% of the screen width with dimming, and onViewCreated binds the views
 * through onInitView. The CANCEL flag controls two things: whether the cancel button is shown, and
 * whether the main button posts a result under "request_key_tickets".
 */
package ru.zalvilor.app.ui.custom_confirm_dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import ru.zalvilor.app.R
import ru.zalvilor.app.data.preferences.Preferences

private const val TITLE = "title"
private const val MESSAGE = "message"
private const val CANCEL = "cancel"

class CustomConfirmHawkDialog : DialogFragment() {

    companion object {

        /**
         * Setting cancelButton to true both shows the cancel button and makes the main button
         * report a result.
         */
        @JvmStatic
        fun newSettings(
            title: String?,
            message: String,
            cancelButton: Boolean
        ): CustomConfirmHawkDialog {
            val dialog = CustomConfirmHawkDialog().apply {
                arguments = Bundle().apply {
                    putString(TITLE, title)
                    putString(MESSAGE, message)
                    putBoolean(CANCEL, cancelButton)
                }
            }
            return dialog
        }

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (Preferences(requireContext()).isDarkTheme()) {
            setStyle(STYLE_NO_TITLE, R.style.AppThemeMyDark)
        } else
            setStyle(STYLE_NO_TITLE, R.style.AppThemeMy)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A transparent window background means only the inflated layout draws anything visible.
        dialog!!.window?.setBackgroundDrawableResource(R.color.transparent)
        dialog!!.window?.setWindowAnimations(R.style.DialogAnimation)

        return inflater.inflate(R.layout.custom_dialog_shop_fragment, container, false)
    }

    override fun onStart() {
        super.onStart()
        try {
            // Same sizing as elsewhere: a 1440 px wide screen gives a 1008 px dialog with wrapped
            // height and 0.4 dimming.
            val window = dialog!!.window!!
            val params: WindowManager.LayoutParams? = window.attributes
            window.setLayout(
                (resources.displayMetrics.widthPixels * 0.7).toInt(),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            params!!.dimAmount = 0.4f
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            window.attributes = params
        } catch (e: Exception) {
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onInitView()
    }

    private fun onInitView() {
        requireView().findViewById<TextView>(R.id.text_messege_custom_shop_dialog).text =
            requireArguments().getString(MESSAGE)
        requireView().findViewById<TextView>(R.id.custom_shop_dialog_button).setOnClickListener {
            // With CANCEL true, the main button posts true under "request_key_tickets" and then
            // closes; with CANCEL false, it only closes and posts no result.
            if (requireArguments().getBoolean(CANCEL)) {
                setFragmentResult("request_key_tickets",
                    bundleOf("extra_key_tickets" to true))
            }
            dismiss()
        }

        // When CANCEL is false, the cancel button keeps whatever visibility the layout gives it.
        // When it is true, pressing cancel closes the dialog without posting anything.
        if (requireArguments().getBoolean(CANCEL)) {
            requireView().findViewById<TextView>(R.id.custom_shop_dialog_button_cancel).visibility = VISIBLE
            requireView().findViewById<TextView>(R.id.custom_shop_dialog_button_cancel).setOnClickListener {
                dismiss()
            }
        }

    }

}
