/*
 * Shows the write-off operations of a loyalty card as a list grouped by date. After the view is
 * created, the progress bar is on and an empty CardDateAdapter backs the RecyclerView. The screen
 * then waits for CardActivity to pass every loaded operation through onLoaded. onLoaded filters
 * them and either fills the adapter or shows the no-data view.
 */
package ru.zalvilor.app.ui.privileges.card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.JvmStatic

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.cardoperation.CardOperation
import ru.zalvilor.app.ui.privileges.adapter.CardDateAdapter

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class ForgivenessLoyaltyOperationFragment : Fragment(), CardActivity.OperationLoaded {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Set in onViewCreated and read by onLoaded, so onLoaded must not be called before the view
     * exists.
     */
    lateinit var adapter: CardDateAdapter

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
        return inflater.inflate(R.layout.fragment_forgiveness_loyalty_operation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ProgressBar>(R.id.forgiveness_loyalty_progress_bar).visibility =
            View.VISIBLE
        requireView().findViewById<View>(R.id.no_data).visibility = View.INVISIBLE
        // The adapter gets the FORGIVENESS type, and its list stays empty until onLoaded supplies
        // items.
        adapter = CardDateAdapter(context!!, CardActivity.SELECTED_TYPE.FORGIVENESS)

        requireView().findViewById<RecyclerView>(R.id.forgiveness_loyalty_operation_rv)
            .layoutManager = LinearLayoutManager(context!!)

        requireView().findViewById<RecyclerView>(R.id.forgiveness_loyalty_operation_rv)
            .adapter = adapter
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ForgivenessLoyaltyOperationFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

    override fun onLoaded(list: ArrayList<Pair<String, ArrayList<CardOperation>>>) {
        // Moves to the main thread before touching views. If the fragment has no activity, the
        // update is dropped.
        activity?.runOnUiThread {
            // Keep only the dates that have write-off operations, with just those operations
            val result = ArrayList<Pair<String, ArrayList<CardOperation>>>()
            // Example: date 01 with [write-off A, other B] and date 02 with [other C] give a
            // single pair, 01 with [A]. The order of dates and of operations is kept.
            list.map {
                if (it.second.filter { x -> x.type == "Списание" }.isNotEmpty()) result.add(
                    Pair(
                        it.first,
                        ArrayList(it.second.filter { x -> x.type == "Списание" })
                    )
                )
            }
            // With no write-offs the adapter keeps its previous items, and the no-data view takes
            // the spinner's place.
            if (result.isEmpty()) {
                requireView().findViewById<ProgressBar>(R.id.forgiveness_loyalty_progress_bar).visibility =
                    View.INVISIBLE
                requireView().findViewById<View>(R.id.no_data).visibility = View.VISIBLE
            } else {
                adapter.setItems(result)
                requireView().findViewById<ProgressBar>(R.id.forgiveness_loyalty_progress_bar).visibility =
                    View.INVISIBLE
            }
        }
    }
}
