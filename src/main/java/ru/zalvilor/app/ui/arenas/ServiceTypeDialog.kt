/*
 * Shows a bottom sheet that lists service types, given as pairs of strings, and passes the chosen
 * pair to the arenas screen. newInstance stores the list as a serializable argument and sets the
 * target fragment. onViewCreated reads the list back, fills an ArenaFilterAdapter with it and
 * attaches the adapter to the recycler view. A tap writes the pair into ArenasFragment.TYPE, sets
 * ArenasFragment.typeAdapter to NEWTYPE and dismisses the sheet.
 */
package ru.zalvilor.app.ui.arenas

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlin.Pair
import ru.zalvilor.app.R

class ServiceTypeDialog : BottomSheetDialogFragment() {

    interface TypeListener{
        fun onTypeSelected(type: Pair<String, String>)
        fun onDismiss()
    }
    /**
     * Applies the app's bottom sheet style instead of the default dialog theme.
     */
    override fun getTheme(): Int = R.style.BottomSheetDialogTheme
    companion object {
        private const val ARG_TYPES = "arg_types"

        private const val TARGET_REQUEST = 1

        fun newInstance(seasons: ArrayList<Pair<String, String>>, target: Fragment): ServiceTypeDialog {
            val dialog = ServiceTypeDialog()
            dialog.targetFragment

            val bundle = Bundle().apply {
                putSerializable(ARG_TYPES, seasons)
            }
            // Request code 1 is fixed; there is only one kind of request this dialog serves.
            dialog.setTargetFragment(target, TARGET_REQUEST)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Changes the hosting activity's window, not only the sheet, to a white status bar.
        requireActivity().window.statusBarColor = Color.WHITE
        return inflater.inflate(R.layout.arena_service_filter, container)
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val typeListener: TypeListener
        if (targetFragment is TypeListener) {
            typeListener = targetFragment as TypeListener
        } else if (activity is TypeListener) {
            typeListener = activity as TypeListener
        }

        // The cast matches the ArrayList that newInstance stored under ARG_TYPES.
        val types = requireArguments().getSerializable(ARG_TYPES) as ArrayList<Pair<String, String>>
        val adapter = ArenaFilterAdapter{
            // The choice reaches the arenas screen through these shared companion values, so a new
            // pick overwrites the previous TYPE.
            ArenasFragment.TYPE = it
            ArenasFragment.typeAdapter.value = TypeStatus.NEWTYPE
            dismiss()
        }
        adapter.setItems(types)
        adapter.notifyDataSetChanged()



        val recyclerView: RecyclerView
        recyclerView = requireView().findViewById(R.id.serviceTypeRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
    }

}
