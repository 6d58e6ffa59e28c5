/*
 * A bottom-sheet dialog that shows the entries of a CashStationContainer in a list, with a route
 * image taken from the first entry when one is set. newInstance puts the container into the
 * fragment arguments under ITEMS, and onViewCreated reads it back from there to fill the image and
 * the adapter. Before inflating, onCreateView registers a show listener that raises the sheet's
 * peek height. getTheme picks a light or dark sheet style from the stored preference.
 */
package ru.zalvilor.app.ui.food.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import ru.zalvilor.app.R
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.food.CashStationContainer
import ru.zalvilor.app.ui.food.adapters.FoodPlaceIssueAdapter
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.player.mvp.MvpBottomSheetDialogFragment

/**
 * Argument key shared by newInstance, which writes it, and onViewCreated, which reads it.
 */
const val ITEMS: String = "ITEMS"

class SelectPlaceIssueDialog : MvpBottomSheetDialogFragment()  {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The sheet's internal view only exists once the dialog is shown, so the peek height is
        // set in a show listener rather than directly here.
        dialog!!.setOnShowListener { dialog ->
            val d = dialog as BottomSheetDialog
            val bottomSheet =
                d.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
            val coordinatorLayout = bottomSheet.parent as CoordinatorLayout
            val behavior = BottomSheetBehavior.from(bottomSheet)
            // peekHeight is in pixels, so this large value lets the collapsed sheet show as much
            // of the content as fits on screen.
            behavior.peekHeight = 2000
            coordinatorLayout.parent.requestLayout()
        }
        // Inflation goes through MainActivity's inflater, so this dialog only works when hosted by
        // MainActivity.
        return (activity as MainActivity).getLocalInflater(inflater)
            .inflate(
                R.layout.select_place_issue_dialog,
                container,
                false
            )
    }

    override fun getTheme(): Int {
        // The preference is read on every call, so a theme change applies the next time the dialog
        // is created.
        val isDarkTheme = Preferences(requireContext()).isDarkTheme()
        return if (isDarkTheme)  R.style.AppBottomSheetDialogTheme_ else R.style.AppBottomSheetDialogTheme
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The soft cast yields null when the argument is missing or of another type, and in that
        // case the image step is skipped.
        val items = requireArguments().getSerializable(ITEMS) as? CashStationContainer
        items?.let {
            // Index 0 means the container must hold at least one entry here.
            if (items.container[0].route_image != null) {
                Glide.with(requireContext())
                    .load(it.container[0].route_image)
                    .into(requireView().findViewById<ImageView>(R.id.image_select_place))
            }
        }

        requireView().findViewById<TextView>(R.id.food_place_issue_done_textView).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<RecyclerView>(R.id.food_place_issue_recyclerView).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.food_place_issue_recyclerView).adapter =
            FoodPlaceIssueAdapter((arguments?.getSerializable(ITEMS) as CashStationContainer).container)
    }

    companion object {

        fun newInstance(container: CashStationContainer) = SelectPlaceIssueDialog().also { f ->
            val args = Bundle()
            args.putSerializable(ITEMS, container)
            f.arguments = args
        }
    }


}
