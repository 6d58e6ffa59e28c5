/*
 * Tab for spending loyalty-card points on a ticket order, driven by shared LiveData reached
 * through the TicketsCreatedOrderFragment class rather than an instance. In onViewCreated it
 * subscribes to the available point count, to whether card points are applied, and to whether a
 * promo code is applied, and it enables or disables the points input and the apply label to match.
 * A tap on the apply label publishes the entered number to loyltyTicketsPounts, and the parent
 * screen is expected to act on it. The observers are bound to viewLifecycleOwner, so they stop
 * when this view is destroyed.
 */
package ru.zalvilor.app.ui.tickets.tickets_created_order.view_pager_fragments

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import ru.zalvilor.app.R
import ru.zalvilor.app.ui.tickets.tickets_created_order.TicketsCreatedOrderFragment

/**
 * A simple [Fragment] subclass.
 * Use the [TicketsAvanCardFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class TicketsAvanCardFragment : Fragment() {

    /**
     * The factory takes no parameters, so the arguments bundle it attaches is always empty.
     */
    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment TicketsAvanCardFragment.
         */
        @JvmStatic
        fun newInstance() =
            TicketsAvanCardFragment().apply {
                arguments = Bundle().apply {
                }
            }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    /**
     * Only inflates the layout; wiring waits for onViewCreated, where the view and
     * viewLifecycleOwner exist.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tickets_avan_card, container, false)
    }

    @SuppressLint("ResourceAsColor")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // A count of zero locks the input and the apply label and greys the label. Any other count
        // only changes the message text. For example, 150 puts 150 into the available-bonuses
        // message.
        TicketsCreatedOrderFragment.loylityTicketsLiveData.observe(viewLifecycleOwner , Observer { points->
            if (points == 0){
                requireView().findViewById<EditText>(R.id.avancard_points_editText_tickets_avan_card).isEnabled = false
                requireView().findViewById<TextView>(R.id.avancard_apply_text_tickets_avan_card).isEnabled = false
                requireView().findViewById<TextView>(R.id.avancard_apply_text_tickets_avan_card).setTextColor(Color.parseColor("#C4C4C4"))
                requireView().findViewById<TextView>(R.id.avancard_points_tickets_avan_card).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.avancard_points_tickets_avan_card).text =  "У вас нет бонусов доступных для списания"
            }
            else{
                requireView().findViewById<TextView>(R.id.avancard_points_tickets_avan_card).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.avancard_points_tickets_avan_card).text  =  "Для списания доступно $points бонусов"
            }
        })

        // True greys the apply label and disables and clears the input. False enables the input,
        // turns the label red, and sets its click handler.
        TicketsCreatedOrderFragment.isApplyTicketsAvanCard.observe(viewLifecycleOwner, Observer { isApply->
            if(isApply){
                requireView().findViewById<TextView>(R.id.avancard_apply_text_tickets_avan_card).setTextColor(Color.parseColor("#C4C4C4"))
                requireView().findViewById<EditText>(R.id.avancard_points_editText_tickets_avan_card).isEnabled = false
                requireView().findViewById<EditText>(R.id.avancard_points_editText_tickets_avan_card).setText("")
            }
            else{
                requireView().findViewById<EditText>(R.id.avancard_points_editText_tickets_avan_card).isEnabled = true
                requireView().findViewById<TextView>(R.id.avancard_apply_text_tickets_avan_card).setTextColor(Color.parseColor("#FF0000"))
                // The handler is set again on each false value; setOnClickListener replaces any
                // earlier listener, so only one stays attached.
                requireView().findViewById<TextView>(R.id.avancard_apply_text_tickets_avan_card).setOnClickListener {
                    // Blank input is skipped. toIntOrNull returns null for text like "12a" or for
                    // numbers beyond Int range, so nothing is posted. "300" posts 300, and
                    // postValue hands it to observers on the main thread.
                    if( requireView().findViewById<EditText>(R.id.avancard_points_editText_tickets_avan_card).text.toString().length > 0){
                        requireView().findViewById<EditText>(R.id.avancard_points_editText_tickets_avan_card).text.toString().toIntOrNull()?.let { TicketsCreatedOrderFragment.loyltyTicketsPounts.postValue(it) }
                    }
                }
            }
        })


        // An applied promo code locks the points input the same way card points do. A false value
        // changes nothing here, so unlocking depends on isApplyTicketsAvanCard emitting false.
        TicketsCreatedOrderFragment.isApplyTicketsPromoCode.observe(viewLifecycleOwner, Observer { isApply->
            if(isApply){
                requireView().findViewById<TextView>(R.id.avancard_apply_text_tickets_avan_card).setTextColor(Color.parseColor("#C4C4C4"))
                requireView().findViewById<EditText>(R.id.avancard_points_editText_tickets_avan_card).isEnabled = false
                requireView().findViewById<EditText>(R.id.avancard_points_editText_tickets_avan_card).setText("")
            }
        })
    }

}
