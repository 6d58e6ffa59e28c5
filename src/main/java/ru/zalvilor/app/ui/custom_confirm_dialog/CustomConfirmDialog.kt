/*
 * Shows a themed confirmation dialog in one of two modes, a single-button notice or a two-button
 * confirm, set up entirely from the arguments that newSettings packs. onCreate picks the style
 * from the dark-theme preference, and onCreateView sets the window background and inflates the
 * layout. onStart sizes the window to 70% of the screen width and dims what lies behind it.
 * onViewCreated then calls onInitView to bind the arguments to the views. Results go back through
 * the fragment result API: the positive button posts under "request_key", and the single button
 * posts under "request_key_notice_vs_result" only when its result flag is set.
 */
package ru.zalvilor.app.ui.custom_confirm_dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import ru.zalvilor.app.R
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.extensions.makeLinks
import ru.zalvilor.app.ui.legal_documentation.LegalDocumentationFragment

/**
 * Bundle keys that newSettings writes and onInitView reads back, so both sides must use these same
 * constants.
 */
private const val TITLE = "title"
private const val MESSAGE = "message"
private const val HYPERLINK = "hyperLink"
private const val NOTICE = "notice"
private const val NOTICE_VS_RESULT = "notice_vs_result"

class CustomConfirmDialog() : DialogFragment() {

    companion object {

        /**
         * Stores every setting in the arguments Bundle rather than in fields, so the values
         * survive the framework recreating the fragment through its no-argument constructor;
         * isHaveResultListener matters only when isNotice is true, and a null secondaryLink means
         * no link.
         */
        @JvmStatic
        fun newSettings(
            isNotice: Boolean,
            isHaveResultListener: Boolean,
            title: String?,
            noticeMessage: String,
            secondaryLink: String? = null
        ): CustomConfirmDialog {
            val dialog = CustomConfirmDialog().apply {
                arguments = Bundle().apply {
                    putBoolean(NOTICE, isNotice)
                    putBoolean(NOTICE_VS_RESULT, isHaveResultListener)
                    putString(TITLE, title)
                    putString(MESSAGE, noticeMessage)
                    putString(HYPERLINK, secondaryLink)
                }
            }
            return dialog
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Uses the dialog object, which must already exist at this point; the !! throws if it does
        // not.
        dialog!!.window?.setBackgroundDrawableResource(R.drawable.bg_custom_confirm_dialog)
        return inflater.inflate(R.layout.custom_dialog_fragment, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle only takes effect if it is called before the dialog is created, which is why it
        // runs in onCreate.
        if (Preferences(requireContext()).isDarkTheme()) {
            setStyle(STYLE_NO_TITLE, R.style.AppThemeMyDark)
        } else
            setStyle(STYLE_NO_TITLE, R.style.AppThemeMy)
    }

    override fun onStart() {
        super.onStart()
        try {
            // Width is 70% of the screen width in pixels, truncated: a 1080 px screen gives 756
            // px. Height wraps the content.
            val window = dialog!!.window!!
            val params: WindowManager.LayoutParams? = window.attributes
            window.setLayout(
                (resources.displayMetrics.widthPixels * 0.7).toInt(),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            // Assigning flags sets FLAG_DIM_BEHIND as the only flag rather than adding it to the
            // existing ones; dimAmount 0.4 controls how dark the content behind becomes.
            params!!.dimAmount = 0.4f
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            // Writing the attributes back is what pushes the edited params to the window.
            window.attributes = params
        } catch (e: Exception) {
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onInitView()
    }

    private fun onInitView() {

        // NOTICE true shows only the one-button container, and false shows only the two-button
        // container, so exactly one of them is ever visible.
        if (requireArguments().getBoolean(NOTICE)) {
            requireView().findViewById<ConstraintLayout>(R.id.container_one_button).visibility =
                VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.container_two_button).visibility =
                GONE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.container_one_button).visibility =
                GONE
            requireView().findViewById<ConstraintLayout>(R.id.container_two_button).visibility =
                VISIBLE
        }

        // A null title and an empty title are treated the same: both hide the title view.
        if (requireArguments().getString(TITLE) != null && requireArguments().getString(TITLE) != "") {
            requireView().findViewById<TextView>(R.id.custom_confirm_dialog_title).visibility =
                VISIBLE
            requireView().findViewById<TextView>(R.id.custom_confirm_dialog_title).text =
                requireArguments().getString(TITLE)
        } else {
            // Without a title the message gets its own margins in dp
            val scale = requireContext().resources.displayMetrics.density
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Converts dp to px and truncates, for example at density 2.75: 10 dp becomes 27 px
            // and 18 dp becomes 49 px.
            val dpValue10 = (10 * scale).toInt()
            val dpValue18 = (18 * scale).toInt()
            params.setMargins(dpValue10, dpValue18, dpValue10, dpValue18)
            // Replaces the message view's layout params as a whole, so any margins set in the
            // layout are lost in this branch.
            requireView().findViewById<TextView>(R.id.custom_confirm_dialog_messege).layoutParams =
                params
            requireView().findViewById<TextView>(R.id.custom_confirm_dialog_title).visibility =
                GONE
        }

        requireView().findViewById<TextView>(R.id.custom_confirm_dialog_messege).text =
            requireArguments().getString(MESSAGE)

        // The link text is optional; when it is present, it is passed to makeLinks along with a
        // listener on the message view.
        val textLink = requireArguments().getString(HYPERLINK)
        textLink?.let {
            requireView().findViewById<TextView>(R.id.custom_confirm_dialog_messege).makeLinks(
                Pair(it, View.OnClickListener {
                    // Adds the legal documentation screen over main_container instead of replacing
                    // it, and puts it on the back stack so Back returns to the screen underneath;
                    // the dialog then closes.
                    requireActivity()
                        .supportFragmentManager
                        .beginTransaction()
                        .setCustomAnimations(
                            R.anim.to_left_in,
                            R.anim.to_left_out,
                            R.anim.to_right_in,
                            R.anim.to_right_out
                        )
                        .addToBackStack(null)
                        .add(R.id.main_container, LegalDocumentationFragment.newInstance(true))
                        .commit()

                    dismiss()
                })
            )
        }

        requireView().findViewById<TextView>(R.id.custom_confirm_dialog_button_one_ok)
            .setOnClickListener {
                // In notice mode, a result is posted only when NOTICE_VS_RESULT is true; both
                // branches dismiss the dialog.
                if (requireArguments().getBoolean(NOTICE_VS_RESULT)) {
                    setFragmentResult(
                        "request_key_notice_vs_result",
                        bundleOf("notice_vs_result_extra_key" to true)
                    )
                    dismiss()
                } else
                    dismiss()
            }

        // Cancelling posts nothing, so a listener on "request_key" gets no callback at all rather
        // than a false value.
        requireView().findViewById<TextView>(R.id.custom_confirm_dialog_button_negative)
            .setOnClickListener {
                dismiss()
            }

        requireView().findViewById<TextView>(R.id.custom_confirm_dialog_button_positive)
            .setOnClickListener {
                // The posted value is always true, so callers can tell what happened only from
                // whether this key arrives.
                setFragmentResult("request_key", bundleOf("extra_key" to true))
                dismiss()
            }

    }

}
