/*
 * Collects a certificate number and pincode and hands them on as a Pair through
 * ThirdStepMakeOrderFinalFragment.certificateLiveData. The shared isApplyCertificate flag decides
 * whether the single button applies the typed values or clears them. Each change of that flag
 * rewires the button's listener. Both clearing and onStop empty the two fields and post a pair of
 * empty strings, so leaving the screen drops any certificate.
 */
package ru.zalvilor.app.ui.shop.make_order.third_step

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import ru.zalvilor.app.R
import ru.zalvilor.app.ui.shop.make_order.third_step_v2.ThirdStepMakeOrderFinalFragment

class CertificateFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_certificate, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each emission replaces the click listener, so the button does only what the latest mode
        // requires.
        ThirdStepMakeOrderFinalFragment.isApplyCertificate.observe(viewLifecycleOwner) {
            if (it) {
                requireView().findViewById<TextView>(R.id.certificate_apply_textView).text =
                    "Очистить"
                requireView().findViewById<TextView>(R.id.certificate_apply_textView)
                    .setOnClickListener {
                        requireView().findViewById<EditText>(R.id.certificate_number_editText)
                            .setText("")
                        requireView().findViewById<EditText>(R.id.certificate_pincode_editText)
                            .setText("")
                        // Posts the same empty pair that onStop posts, so a manual clear and
                        // leaving the screen look identical to observers.
                        ThirdStepMakeOrderFinalFragment.certificateLiveData.postValue(Pair("", ""))
                    }
            } else {
                requireView().findViewById<TextView>(R.id.certificate_apply_textView).text =
                    "Применить"
                requireView().findViewById<TextView>(R.id.certificate_apply_textView)
                    .setOnClickListener {

                        // Posts whatever is typed, blanks included; no checking happens here.
                        ThirdStepMakeOrderFinalFragment.certificateLiveData.postValue(
                            Pair(
                                requireView().findViewById<EditText>(R.id.certificate_number_editText).text.toString(),
                                requireView().findViewById<EditText>(R.id.certificate_pincode_editText).text.toString()
                            )
                        )
                    }
            }
        }

    }

    override fun onStop() {
        super.onStop()
        // onStop comes before onDestroyView in the fragment lifecycle, so requireView() still has
        // a view here.
        requireView().findViewById<EditText>(R.id.certificate_number_editText).setText("")
        requireView().findViewById<EditText>(R.id.certificate_pincode_editText).setText("")
        ThirdStepMakeOrderFinalFragment.certificateLiveData.postValue(Pair("", ""))
    }

    companion object {

        var isApply = false
    }
}
