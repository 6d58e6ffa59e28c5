/*
 * Bottom sheet that lists the seasons passed in its arguments and lets the user pick one. A pick
 * does not go through SeasonListener. It writes TransferFragment.SEASON, posts NEWDATE to
 * TransferFragment.statusAdapter, and then closes the sheet. The close button is the only place
 * the resolved listener is called. Build it through newInstance, because onViewCreated needs the
 * arguments and the target fragment set there.
 */
package ru.zalvilor.app.ui.transfer

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.seasons.Season
import ru.zalvilor.app.ui.transfer.adapter.TransferFilterAdapter

class SeasonsDialog : BottomSheetDialogFragment() {
    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    interface SeasonListener {
        fun onSeasonSelected(season: Season)
        fun onDismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Changes the host activity's status bar colour when the sheet's view is created, and
        // nothing here restores it.
        requireActivity().window.statusBarColor = Color.WHITE
        return inflater.inflate(R.layout.transfer_filter, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fragment = targetFragment
        val activity: Any? = activity
        // Checks the target fragment first, then the activity. It stays null if neither implements
        // SeasonListener, and the safe calls below then do nothing.
        var listener: SeasonListener? = null
        if (fragment is SeasonListener) {
            listener = fragment as SeasonListener
        } else if (activity is SeasonListener) {
            listener = activity as SeasonListener
        }
        val args = requireArguments()
        // requireArguments throws if the dialog was not built by newInstance. The cast is
        // unchecked.
        val items = args.getSerializable(ARG_SEASONS) as ArrayList<Season>
        // SEASON is written before NEWDATE is posted, so observers of statusAdapter read the new
        // season when they react.
        val adapter = TransferFilterAdapter { season ->
            TransferFragment.SEASON = season
            TransferFragment.statusAdapter.value = FilterStatus.NEWDATE
            dismiss()
        }
        adapter.setItems(items)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.filter_transfer_recycler_view)
        val layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.layoutManager = layoutManager

        // Установка адаптера
        recyclerView.adapter = adapter

        // The listener is told before dismiss, while the dialog is still attached.
        requireView().findViewById<TextView>(R.id.transfer_filter_button_close).setOnClickListener {
            listener?.onDismiss()
            dismiss()
        }

    }

    companion object {
        private const val ARG_SEASONS = "arg_seasons"
        private const val TARGET_REQUEST = 1
        /**
         * The target fragment is what onViewCreated later checks for SeasonListener.
         * TARGET_REQUEST is only passed along with it.
         */
        fun newInstance(seasons: ArrayList<Season>, target: Fragment): SeasonsDialog {

            val dialog = SeasonsDialog()
            dialog.targetFragment
            val args = Bundle()
            args.putSerializable(ARG_SEASONS, seasons)
            dialog.setTargetFragment(target, TARGET_REQUEST)
            dialog.arguments = args
            return dialog
        }
    }
}
