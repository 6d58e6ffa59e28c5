/*
 * Shows a promo code field whose enabled state follows two shared LiveData flags held on
 * TicketsCreatedOrderFragment, and sends typed codes back through a third shared LiveData.
 * Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and are added
 * again for each new view. A true promo flag disables and greys the field and apply label. A false
 * promo flag re-enables them and arms a click that posts the non-empty text. A true avan card flag
 * also disables and greys the field, and clears its text.
 */
package ru.zalvilor.app.ui.tickets.tickets_created_order.view_pager_fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import ru.zalvilor.app.R
import ru.zalvilor.app.ui.tickets.tickets_created_order.TicketsCreatedOrderFragment

class TicketsPromocodeFragment : Fragment() {
    companion object {
        @JvmStatic
        fun newInstance() =
            TicketsPromocodeFragment().apply {
                // Arguments are non-null but hold no values.
                arguments = Bundle()
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the view to container itself.
        return inflater.inflate(R.layout.fragment_tickets_promocode, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val applyTicketsPromoCode: MutableLiveData<Boolean> =
            TicketsCreatedOrderFragment.isApplyTicketsPromoCode
        // Observers run only while the view lifecycle is at least started, so requireView inside
        // them finds the view.
        applyTicketsPromoCode.observe(
            viewLifecycleOwner,
            Observer { isApplyTicketsPromoCode: Boolean ->
                if (isApplyTicketsPromoCode) {
                    requireView().findViewById<EditText>(R.id.editText_tickets_promo_code_fragment).isEnabled =
                        false
                    requireView().findViewById<TextView>(R.id.apply_textView_tickets_promo_code_fragment)
                        .setTextColor(Color.parseColor("#C4C4C4"))
                    requireView().findViewById<TextView>(R.id.apply_textView_tickets_promo_code_fragment).setEnabled(
                        false
                    )
                } else {
                    requireView().findViewById<EditText>(R.id.editText_tickets_promo_code_fragment).isEnabled =
                        true
                    requireView().findViewById<TextView>(R.id.apply_textView_tickets_promo_code_fragment).setEnabled(
                        true
                    )
                    // Each false emission replaces the previous listener, so repeated emissions do
                    // not stack click handlers.
                    requireView().findViewById<TextView>(R.id.apply_textView_tickets_promo_code_fragment)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                // Empty text is ignored, but whitespace such as " " has length 1
                                // and is posted.
                                if (requireView().findViewById<EditText>(R.id.editText_tickets_promo_code_fragment)
                                        .getText().toString().length > 0
                                ) {
                                    // postValue delivers later on the main thread, so several
                                    // posts before delivery collapse to the last one.
                                    TicketsCreatedOrderFragment.promoCodeTicketsLiveData.postValue(
                                        requireView().findViewById<EditText>(R.id.editText_tickets_promo_code_fragment)
                                            .getText().toString()
                                    )
                                }
                            }
                        })
                }
            }
        )
        val applyTicketsAvanCard: MutableLiveData<Boolean> =
            TicketsCreatedOrderFragment.isApplyTicketsAvanCard
        applyTicketsAvanCard.observe(
            viewLifecycleOwner,
            Observer { isApplyTicketsAvanCard: Boolean ->
                if (isApplyTicketsAvanCard) {
                    // Both observers write the same views, so the state shown comes from whichever
                    // flag emitted last.
                    requireView().findViewById<EditText>(R.id.editText_tickets_promo_code_fragment).isEnabled =
                        false
                    requireView().findViewById<TextView>(R.id.apply_textView_tickets_promo_code_fragment)
                        .setTextColor(Color.parseColor("#C4C4C4"))
                    // Clearing the text means a code typed earlier cannot be posted once the field
                    // is enabled again.
                    requireView().findViewById<EditText>(R.id.editText_tickets_promo_code_fragment)
                        .setText("")
                }
            }
        )
    }
}
