// Stand-in for the CloudPayments SDK (not served): the 3-D Secure page of the card's bank. No bank
// is here, so the dialog only says that the check can't be made.
package ru.cloudpayments.sdk.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

class ThreeDsDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            setPadding(48, 48, 48, 48)
            text = "Проверка 3-D Secure недоступна"
        }

    companion object {
        fun newInstance(acsUrl: String, paReq: String, transactionId: String) = ThreeDsDialogFragment().apply {
            arguments = bundleOf("acs_url" to acsUrl, "pa_req" to paReq, "transaction_id" to transactionId)
        }
    }
}
