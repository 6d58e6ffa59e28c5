/*
 * Shows a promo-code field with one button that either applies or clears the code, driven by
 * LiveData shared through ThirdStepMakeOrderFinalFragment's companion. The fragment only posts
 * into promocodeLiveData, either the entered text or an empty string to clear it. It never sets
 * isApplyPromocode itself, so the button's text and listener change only when that LiveData emits.
 * A separate isApplyAvanCard flag shows an info text and locks both controls. Both observers set
 * the field's enabled state, so whichever emits later decides it.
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
import ru.zalvilor.app.ui.shop.make_order.third_step_v2.ThirdStepMakeOrderFinalFragment.Companion.isApplyAvanCard
import ru.zalvilor.app.ui.shop.make_order.third_step_v2.ThirdStepMakeOrderFinalFragment.Companion.isApplyPromocode
import ru.zalvilor.app.ui.shop.make_order.third_step_v2.ThirdStepMakeOrderFinalFragment.Companion.promocodeLiveData

class PromocodeFragment : Fragment() {

    companion object {
        var isApply : Boolean = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_promocode, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the observer runs only while the view exists and
        // requireView does not throw inside it.
        isApplyPromocode.observe(viewLifecycleOwner) { isApply ->
            if (isApply) {
                requireView().findViewById<TextView>(R.id.promocode_apply_textView).text =
                    "Очистить"
                requireView().findViewById<EditText>(R.id.promocode_editText).isEnabled = false
                // The listener is replaced on each emission, so a tap runs only the action for the
                // latest state.
                requireView().findViewById<TextView>(R.id.promocode_apply_textView)
                    .setOnClickListener {
                        // postValue delivers on the main thread later, and the button switches
                        // back only when isApplyPromocode next emits.
                        promocodeLiveData.postValue("")
                    }
            } else {
                requireView().findViewById<TextView>(R.id.promocode_apply_textView).text =
                    "Применить"
                // Clears the old text so a removed code does not stay in the field.
                requireView().findViewById<EditText>(R.id.promocode_editText).setText("")
                requireView().findViewById<EditText>(R.id.promocode_editText).isEnabled = true
                requireView().findViewById<TextView>(R.id.promocode_apply_textView)
                    .setOnClickListener {
                        promocodeLiveData.postValue(
                            requireView().findViewById<EditText>(R.id.promocode_editText).text.toString()
                        )
                    }
            }
        }

        isApplyAvanCard.observe(viewLifecycleOwner){ isApply ->
            if(isApply){
                requireView().findViewById<TextView>(R.id.promocode_info_about_ues_textView).visibility = View.VISIBLE
                requireView().findViewById<EditText>(R.id.promocode_editText).isEnabled = false
                requireView().findViewById<TextView>(R.id.promocode_apply_textView).isEnabled = false
            }else {
                requireView().findViewById<TextView>(R.id.promocode_info_about_ues_textView).visibility = View.GONE
                requireView().findViewById<EditText>(R.id.promocode_editText).isEnabled = true
                requireView().findViewById<TextView>(R.id.promocode_apply_textView).isEnabled = true
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen resets the shared code to an empty string.
        promocodeLiveData.postValue("")
    }
}
