/*
 * Shows a loyalty-points field and an apply/clear button for this order step, driven entirely by
 * shared LiveData reached through ThirdStepMakeOrderFinalFragment. The card's state arrives on
 * loylityLiveData and enables or disables the controls. Typed points go out on loyltyPounts. The
 * resulting mode comes back on isApplyAvanCard, which swaps the button between apply and clear.
 * isApplyPromocode can lock the controls after the card observer unlocked them, so whichever
 * LiveData emits last decides the enabled state. onStop withdraws the points by posting 0.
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

class AvanCardFragment : Fragment() {
    /**
     * Last balance from an active card; it keeps its previous value when the card becomes
     * inactive, because only the active branch writes it.
     */
    var maxPoint = 0
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_avan_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to viewLifecycleOwner so callbacks stop with the view, which keeps requireView()
        // inside them backed by a live view.
        ThirdStepMakeOrderFinalFragment.loylityLiveData.observe(viewLifecycleOwner) {
            if (it.active) {
                maxPoint = it.balance
                val text = when {
                    maxPoint == 1 || maxPoint % 10 == 1 -> "балл"
                    else -> "баллов"
                }
                // Active card unlocks input and button and shows the balance, e.g. balance 150
                // shows 150 in the label.
                requireView().findViewById<EditText>(R.id.avancard_points_editText).isEnabled = true
                requireView().findViewById<TextView>(R.id.avancard_apply_textView).isEnabled = true
                requireView().findViewById<TextView>(R.id.avancard_points_textView).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.avancard_points_textView).text = "Баллов AvanCard доступных для списания: $maxPoint"
            } else {
                requireView().findViewById<EditText>(R.id.avancard_points_editText).isEnabled = false
                requireView().findViewById<TextView>(R.id.avancard_apply_textView).isEnabled = false
                requireView().findViewById<TextView>(R.id.avancard_points_textView).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.avancard_points_textView).text = "У вас нет баллов доступных для списания"
            }
        }

        // Each emission installs a new click listener, replacing the old one, so the button only
        // ever performs the current mode's action.
        ThirdStepMakeOrderFinalFragment.isApplyAvanCard.observe(viewLifecycleOwner) {
            if(it){
                requireView().findViewById<TextView>(R.id.avancard_apply_textView).text = "Очистить"
                requireView().findViewById<EditText>(R.id.avancard_points_editText).isEnabled = false
                requireView().findViewById<TextView>(R.id.avancard_apply_textView).setOnClickListener {
                    // Clearing is done by posting 0 points; the apply state is then expected to
                    // flip back through isApplyAvanCard.
                    ThirdStepMakeOrderFinalFragment.loyltyPounts.postValue(0)
                }
            }else{
                requireView().findViewById<TextView>(R.id.avancard_apply_textView).text = "Применить"
                requireView().findViewById<EditText>(R.id.avancard_points_editText).isEnabled = true
                // The field is emptied on every false emission, so it starts blank and is blank
                // again after a clear.
                requireView().findViewById<EditText>(R.id.avancard_points_editText).setText("")
                requireView().findViewById<TextView>(R.id.avancard_apply_textView).setOnClickListener {
                    // A blank field is ignored, so pressing apply with no text posts nothing.
                    if (requireView().findViewById<EditText>(R.id.avancard_points_editText).text.toString().isNotEmpty()) {
                        // postValue delivers on the main thread later, not during this click.
                        ThirdStepMakeOrderFinalFragment.loyltyPounts.postValue(requireView().findViewById<EditText>(R.id.avancard_points_editText).text.toString().toInt())
                    }
                }
            }
        }

        // An applied promo code locks the points controls and shows the note explaining why.
        ThirdStepMakeOrderFinalFragment.isApplyPromocode.observe(viewLifecycleOwner) {
            if(it){
                requireView().findViewById<TextView>(R.id.avancard_info_about_ues_textView).visibility = View.VISIBLE
                requireView().findViewById<EditText>(R.id.avancard_points_editText).isEnabled = false
                requireView().findViewById<TextView>(R.id.avancard_apply_textView).isEnabled = false
            }else{
                requireView().findViewById<TextView>(R.id.avancard_info_about_ues_textView).visibility = View.GONE
                // Re-enables only if the current card value is active; a null value, meaning no
                // card data yet, counts as inactive.
                requireView().findViewById<EditText>(R.id.avancard_points_editText).isEnabled = ThirdStepMakeOrderFinalFragment.loylityLiveData.value?.active == true
                requireView().findViewById<TextView>(R.id.avancard_apply_textView).isEnabled = ThirdStepMakeOrderFinalFragment.loylityLiveData.value?.active == true
            }
        }
    }

    override fun onStop() {
        super.onStop()

        // Leaving the foreground always resets the requested points to 0.
        ThirdStepMakeOrderFinalFragment.loyltyPounts.postValue(0)
    }



    companion object{

        var isApply = false
    }
}
