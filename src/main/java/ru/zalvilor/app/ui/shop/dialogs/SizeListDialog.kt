/*
 * Shows a size chart in a bottom sheet dialog with three tabs, and each tab loads a fixed table
 * into one SizeListAdapter. onViewCreated builds the adapter, loads the men's table and attaches
 * it. A tab listener then swaps tables by tab position through setMenItems, setWomenItems or
 * setChildItems. Each swap also sets the visibility of the header columns in the dialog layout so
 * they match the columns the adapter shows: ordering and Russian size for men and women, and size,
 * height and age for children. A show listener raises the sheet's peek height once the dialog
 * appears.
 */
package ru.zalvilor.app.ui.shop.dialogs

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

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout

import ru.zalvilor.app.R
import ru.zalvilor.app.ui.player.mvp.MvpBottomSheetDialogFragment

class SizeListDialog : MvpBottomSheetDialogFragment() {

    /**
     * This is set only in onViewCreated. The set*Items methods use it directly, so calling them
     * before that point throws for an uninitialized lateinit property.
     */
    lateinit var adapter: SizeListAdapter

    companion object {
        /**
         * Attaches an empty argument bundle; nothing in this class reads the arguments, and all
         * data comes from the built-in tables.
         */
        fun newInstance(): SizeListDialog {

            val args = Bundle()

            val fragment = SizeListDialog()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * DialogFragment applies this style resource when it builds the dialog, so the sheet's look
     * comes from BottomSheetStyle.
     */
    override fun getTheme(): Int {
        return R.style.BottomSheetStyle
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Large peek height so the sheet opens fully expanded
        dialog!!.setOnShowListener { dialog ->
            val d = dialog as BottomSheetDialog

            // The listener runs only when the dialog is shown, after the sheet container exists,
            // so the lookup happens here rather than directly in onCreateView. design_bottom_sheet
            // is the sheet container id in the Material BottomSheetDialog layout. The casts to
            // FrameLayout and to a CoordinatorLayout parent depend on that layout, and a missing
            // or differently typed view would throw when the dialog shows.
            val bottomSheet = d.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout

            val parent = bottomSheet.parent as CoordinatorLayout

            val behaviour = BottomSheetBehavior.from(bottomSheet)
            // peekHeight is in pixels, so how much of the sheet this covers depends on screen
            // density.
            behaviour.peekHeight = 2000
            // Requesting layout on the view above the CoordinatorLayout makes the new peek height
            // take effect on the sheet that is already showing.
            parent.parent.requestLayout()
        }

        return inflater
            .inflate(
                R.layout.size_list_dialog,
                container
            )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The close icon dismisses the dialog, which also removes this fragment.
        requireView().findViewById<ImageView>(R.id.size_list_close_imageView).setOnClickListener { dismiss() }

        // The header columns start in the men's and women's arrangement, matching the men's table
        // loaded below with isChild false. These five calls must agree with the adapter's bind
        // branch for false, and the same five appear again in each tab branch.
        requireView().findViewById<TextView>(R.id.size_list_size_textView).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.size_list_height_textView).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.size_list_age_textView).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.size_list_for_delivery_textView).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.size_list_russian_textView).visibility = View.VISIBLE


        requireView().findViewById<RecyclerView>(R.id.size_list_recyclerView).layoutManager = LinearLayoutManager(context)

        // The adapter starts empty and must exist before setMenItems runs, because that method
        // reads the lateinit property.
        adapter = SizeListAdapter(listOf())

        // Loading the men's table before the adapter is attached gives the first layout its seven
        // rows. This starting state is the same as the branch for tab position 0.
        setMenItems()
        requireView().findViewById<RecyclerView>(R.id.size_list_recyclerView).adapter = adapter

        // Only a change of selection swaps the table. Reselect and unselect do nothing, so tapping
        // the current tab again keeps the table as it is.
        requireView().findViewById<TabLayout>(R.id.size_list_tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Position 0 maps to men, 1 to women and 2 to children. Any other position changes
                // neither the table nor the headers.
                if (tab.position == 0) {
                    setMenItems()
                    requireView().findViewById<TextView>(R.id.size_list_size_textView).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.size_list_height_textView).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.size_list_age_textView).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.size_list_for_delivery_textView).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.size_list_russian_textView).visibility = View.VISIBLE
                }
                else if (tab.position == 1) {
                    setWomenItems()
                    requireView().findViewById<TextView>(R.id.size_list_size_textView).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.size_list_height_textView).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.size_list_age_textView).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.size_list_for_delivery_textView).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.size_list_russian_textView).visibility = View.VISIBLE
                }
                else if (tab.position == 2) {
                    // The children's table is the only one loaded with isChild true, so this
                    // branch reverses the header visibility. Size, height and age are shown, and
                    // ordering and Russian size are hidden.
                    setChildItems()
                    requireView().findViewById<TextView>(R.id.size_list_size_textView).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.size_list_height_textView).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.size_list_age_textView).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.size_list_for_delivery_textView).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.size_list_russian_textView).visibility = View.GONE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) = Unit

            override fun onTabUnselected(tab: TabLayout.Tab) = Unit

        })
    }

    /**
     * Loads eleven rows, sizes 24 to 44 in steps of 2, with isChild true. forOrder and russian are
     * null because the adapter hides those columns in child mode and never sets their text. For
     * example, the row for size 28 binds height 100-110, age 3-4, chest 55-58, waist 52-53 and
     * hips 60-64.
     */
    fun setChildItems() {
        adapter.setItems(
            listOf(
                SizeList(
                    size = "24",
                    height = "80-90",
                    age = "1-2",
                    forOrder = null,
                    russian = null,
                    chest = "44-50",
                    waist = "46-48",
                    hips = "52-56"
                ),
                SizeList(
                    size = "26",
                    height = "90-100",
                    age = "2-3",
                    forOrder = null,
                    russian = null,
                    chest = "51-54",
                    waist = "49-51",
                    hips = "57-59"
                ),
                SizeList(
                    size = "28",
                    height = "100-110",
                    age = "3-4",
                    forOrder = null,
                    russian = null,
                    chest = "55-58",
                    waist = "52-53",
                    hips = "60-64"
                ),
                SizeList(
                    size = "30",
                    height = "110-120",
                    age = "4-5",
                    forOrder = null,
                    russian = null,
                    chest = "59-62",
                    waist = "54-55",
                    hips = "65-69"
                ),
                SizeList(
                    size = "32",
                    height = "120-130",
                    age = "5-6",
                    forOrder = null,
                    russian = null,
                    chest = "63-65",
                    waist = "56-57",
                    hips = "70-73"
                ),
                SizeList(
                    size = "34",
                    height = "130-140",
                    age = "7-8",
                    forOrder = null,
                    russian = null,
                    chest = "66-69",
                    waist = "58-59",
                    hips = "74-78"
                ),
                SizeList(
                    size = "36",
                    height = "140-150",
                    age = "9-10",
                    forOrder = null,
                    russian = null,
                    chest = "70-73",
                    waist = "60-61",
                    hips = "79-82"
                ),
                SizeList(
                    size = "38",
                    height = "150-170",
                    age = "от 10",
                    forOrder = null,
                    russian = null,
                    chest = "74-77",
                    waist = "62-65",
                    hips = "83-90"
                ),
                SizeList(
                    size = "40",
                    height = "150-170",
                    age = "от 10",
                    forOrder = null,
                    russian = null,
                    chest = "78-82",
                    waist = "60-70",
                    hips = "80-95"
                ),
                SizeList(
                    size = "42",
                    height = "150-170",
                    age = "от 10",
                    forOrder = null,
                    russian = null,
                    chest = "83-90",
                    waist = "60-70",
                    hips = "80-95"
                ),
                SizeList(
                    size = "44",
                    height = "150-170",
                    age = "от 10",
                    forOrder = null,
                    russian = null,
                    chest = "90-96",
                    waist = "60-70",
                    hips = "80-95"
                )
            ),
            true
        )
    }

    /**
     * Loads seven rows from XS to XXXL with isChild false; size, height and age stay null because
     * that mode hides those columns. Each step adds 2 to both numbers of the Russian pair and 4 to
     * chest and hips. Waist rises by 6 per step until XXXL, which adds 4. For example, M binds
     * russian 48/50, chest 98, waist 84 and hips 102.
     */
    fun setMenItems() {
        adapter.setItems(
            listOf(
                SizeList(
                    size = null,
                    height = null,
                    age = null,
                    forOrder = "XS",
                    russian = "44/46",
                    chest = "90 см",
                    waist = "72 см",
                    hips = "94 см"
                ),
                SizeList(
                    size = null,
                    height = null,
                    age = null,
                    forOrder = "S",
                    russian = "46/48",
                    chest = "94 см",
                    waist = "78 см",
                    hips = "98 см"
                ),
                SizeList(
                    size = null,
                    height = null,
                    age = null,
                    forOrder = "M",
                    russian = "48/50",
                    chest = "98 см",
                    waist = "84 см",
                    hips = "102 см"
                ),
                SizeList(
                    size = null,
                    height = null,
                    age = null,
                    forOrder = "L",
                    russian = "50/52",
                    chest = "102 см",
                    waist = "90 см",
                    hips = "106 см"
                ),
                SizeList(
                    size = null,
                    height = null,
                    age = null,
                    forOrder = "XL",
                    russian = "52/54",
                    chest = "106 см",
                    waist = "96 см",
                    hips = "110 см"
                ),
                SizeList(
                    size = null,
                    height = null,
                    age = null,
                    forOrder = "XXL",
                    russian = "54/56",
                    chest = "110 см",
                    waist = "102 см",
                    hips = "114 см"
                ),
                SizeList(
                    size = null,
                    height = null,
                    age = null,
                    forOrder = "XXXL",
                    russian = "56/58",
                    chest = "114 см",
                    waist = "106 см",
                    hips = "118 см"
                )
            ),
            false
        )
    }

    /**
     * Loads six rows from XS to XXL with isChild false, leaving size, height and age null as in
     * the men's table. Each step adds 2 to both numbers of the Russian pair and 4 to chest, waist
     * and hips. For example, XS has 40/42 with chest 82, waist 64 and hips 90, so S has 42/44, 86,
     * 68 and 94.
     */
    fun setWomenItems() {
        adapter.setItems(
            listOf(
                SizeList(
                    size = null,
                    height = null,
                    age = null,
                    forOrder = "XS",
                    russian = "40/42",
                    chest = "82 см",
                    waist = "64 см",
                    hips = "90 см"
                ),
                SizeList(
                    size = null,
                    height = null,
                    age = null,
                    forOrder = "S",
                    russian = "42/44",
                    chest = "86 см",
                    waist = "68 см",
                    hips = "94 см"
                ),
                SizeList(
                    size = null,
                    height = null,
                    age = null,
                    forOrder = "M",
                    russian = "44/46",
                    chest = "90 см",
                    waist = "72 см",
                    hips = "98 см"
                ),
                SizeList(
                    size = null,
                    height = null,
                    age = null,
                    forOrder = "L",
                    russian = "46/48",
                    chest = "94 см",
                    waist = "76 см",
                    hips = "102 см"
                ),
                SizeList(
                    size = null,
                    height = null,
                    age = null,
                    forOrder = "XL",
                    russian = "48/50",
                    chest = "98 см",
                    waist = "80 см",
                    hips = "106 см"
                ),
                SizeList(
                    size = null,
                    height = null,
                    age = null,
                    forOrder = "XXL",
                    russian = "50/52",
                    chest = "102 см",
                    waist = "84 см",
                    hips = "110 см"
                )
            ),
            false
        )
    }
}
