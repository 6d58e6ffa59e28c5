package ru.zalvilor.app.ui.privileges.card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.fragment_charges_loyalty_operation.*

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.cardoperation.CardOperation
import ru.zalvilor.app.ui.privileges.adapter.CardDateAdapter

// TODO: Rename parameter arguments, choose names that match
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [ChargesLoyaltyOperationFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ChargesLoyaltyOperationFragment : Fragment(), CardActivity.OperationLoaded {
    // TODO: Rename and change types of parameters
    private var param1: String? = null
    private var param2: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_charges_loyalty_operation, container, false)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment ChargesLoyaltyOperationFragment.
         */
        // TODO: Rename and change types and number of parameters
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ChargesLoyaltyOperationFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

    /**
     * Set in onViewCreated; if onLoaded runs before that, it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: CardDateAdapter


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The spinner stays visible until onLoaded runs. no_data is INVISIBLE, not GONE, so it
        // still takes up layout space.
        charges_loyalty_progress_bar.visibility = View.VISIBLE
        no_data.visibility = View.INVISIBLE
        adapter = CardDateAdapter(requireContext(), CardActivity.SELECTED_TYPE.CHARGE)
        val layoutManager = LinearLayoutManager(requireContext())
        charges_loyalty_operation_rv.apply {
            setLayoutManager(layoutManager)
        }
        charges_loyalty_operation_rv.adapter = adapter
    }

    /**
     * Receives operations grouped under a date string. View changes are posted to the UI thread.
     * If the fragment has no activity, the list is dropped.
     */
    override fun onLoaded(list: ArrayList<Pair<String, ArrayList<CardOperation>>>) {
        activity?.runOnUiThread {
            // Keep only the dates that have accrual operations
            val charges = ArrayList<Pair<String, ArrayList<CardOperation>>>()
            // Kept dates hold only the accrual operations, in their original order. For example, a
            // date with 3 operations, one of them an accrual, becomes that date with 1 operation.
            list.map { item ->
                if (item.second.filter { it.type == "Начисление" }.isNotEmpty()) {
                    charges.add(item.first to ArrayList(item.second.filter { it.type == "Начисление" }))
                }
            }

            // An empty result hides the spinner and shows no_data instead of the list.
            if (charges.isEmpty()){
                charges_loyalty_progress_bar.visibility = View.INVISIBLE
                no_data.visibility = View.VISIBLE
            }else{
                adapter.setItems(charges)
                charges_loyalty_progress_bar.visibility = View.INVISIBLE
            }
        }

    }
}
