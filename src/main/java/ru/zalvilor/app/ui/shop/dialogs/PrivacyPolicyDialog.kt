/*
 * Shows a web page in a bottom sheet. The close icon dismisses the sheet, and the WebView loads a
 * fixed address each time the view is created.
 */
package ru.zalvilor.app.ui.shop.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.zalvilor.app.R

/**
 * The club's privacy policy (the same page registration links to), shown from the checkout's
 * consent line.
 */
class PrivacyPolicyDialog : BottomSheetDialogFragment() {

    /**
     * BottomSheetDialogFragment builds its dialog with this style.
     */
    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_privacy_policy, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.image_close_privacy_policy).setOnClickListener { dismiss() }
        // Runs on every view creation, so a recreated dialog fetches the page again.
        view.findViewById<WebView>(R.id.web_view_privacy_policy).loadUrl(PRIVACY_POLICY_URL)
    }

    companion object {
        private const val PRIVACY_POLICY_URL = "https://www.club.example/api/v3/flatpages/privacy_policy/"

        fun newInstance() = PrivacyPolicyDialog()
    }
}
