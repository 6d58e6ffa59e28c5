/*
 * A bottom sheet lets the user pick a price range on a range bar and sends it to the target
 * fragment. newInstance stores the current filter and the product price bounds in arguments, with
 * -1 marking an unset filter. initView reads them, sets up the bar and labels, and keeps the
 * chosen range in local minPrice and maxPrice, which the listeners capture and overwrite. After
 * each touch, checkFilter shows the apply button only if the range differs from the one passed in.
 * Apply sends the range to targetFragment as PrivilegesFilterListener, clear sends -1, -1, and
 * both then dismiss.
 */
package ru.zalvilor.app.ui.privileges.tabs.privileges.privileges_catalog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.appyvet.materialrangebar.RangeBar
import com.google.android.material.bottomsheet.BottomSheetBehavior

import kotlin.math.ceil
import kotlin.math.roundToLong

import ru.zalvilor.app.R
import ru.zalvilor.app.ui.player.mvp.MvpBottomSheetDialogFragment

/**
 * Argument keys for the filter bounds currently applied, which are -1 when unset.
 */
private const val PRIVILEGES_CATALOG_FILTER_MIN_PRICE = "PRIVILEGES_CATALOG_FILTER_MIN_PRICE"

private const val PRIVILEGES_CATALOG_FILTER_MAX_PRICE = "PRIVILEGES_CATALOG_FILTER_MAX_PRICE"

/**
 * Argument keys for the product price bounds, which set the size of the range bar.
 */
private const val PRIVILEGES_CATALOG_FILTER_MIN_PRODUCT_PRICE = "PRIVILEGES_CATALOG_FILTER_MIN_PRODUCT_PRICE"

private const val PRIVILEGES_CATALOG_FILTER_MAX_PRODUCT_PRICE = "PRIVILEGES_CATALOG_FILTER_MAX_PRODUCT_PRICE"

class FilterPrivilegesCatalogDialog(): MvpBottomSheetDialogFragment() {

    companion object {

        /**
         * A null minPrice or maxPrice is stored as -1, and initView reads that as no filter. The
         * product prices are always required because they size the bar.
         */
        fun newInstance(minPrice: Int? = null, maxPrice: Int? = null, minProductPrice: Int, maxProductPrice: Int): FilterPrivilegesCatalogDialog {
            return FilterPrivilegesCatalogDialog().apply {
                arguments = Bundle().apply {
                    putInt(PRIVILEGES_CATALOG_FILTER_MIN_PRICE, minPrice ?: -1)
                    putInt(PRIVILEGES_CATALOG_FILTER_MAX_PRICE, maxPrice ?: -1)
                    putInt(PRIVILEGES_CATALOG_FILTER_MIN_PRODUCT_PRICE, minProductPrice)
                    putInt(PRIVILEGES_CATALOG_FILTER_MAX_PRODUCT_PRICE, maxProductPrice)
                }
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_filter_privileges_catalog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Expand the bottom sheet to its full height once shown
        dialog!!.setOnShowListener { dialog ->

            val d = dialog as AppCompatDialog
            // The sheet is found through the Material bottom-sheet dialog's container id. The
            // listener runs once the dialog is shown and laid out, so this height is the full
            // content height.
            val bottomSheetInternal =
                d.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
            val coordinatorLayout = bottomSheetInternal.parent as CoordinatorLayout
            val behavior = BottomSheetBehavior.from(bottomSheetInternal)
            behavior.peekHeight =
                bottomSheetInternal.height
            // Asks for a new layout so the larger peek height takes effect at once.
            coordinatorLayout.parent.requestLayout()
        }

        initView()
    }

    fun initView() {

        // Apply stays hidden until a finished touch leaves a range different from the initial one.
        requireView().findViewById<TextView>(R.id.privileges_filter_apply_textView).visibility = View.INVISIBLE

        // Clear reports the same -1 value that means unset. With no target fragment, nothing is
        // reported, but the dialog still closes.
        requireView().findViewById<TextView>(R.id.filter_clear_textView).setOnClickListener {
            (targetFragment as PrivilegesFilterListener?)?.getFilter(-1, -1)
            dismiss()
        }

        val minProductPrice = requireArguments().getInt(PRIVILEGES_CATALOG_FILTER_MIN_PRODUCT_PRICE)
        val maxProductPrice = requireArguments().getInt(PRIVILEGES_CATALOG_FILTER_MAX_PRODUCT_PRICE)
        // These are var because the range listener overwrites them and the apply click reads the
        // latest values.
        var minPrice = requireArguments().getInt(PRIVILEGES_CATALOG_FILTER_MIN_PRICE)
        var maxPrice = requireArguments().getInt(PRIVILEGES_CATALOG_FILTER_MAX_PRICE)

        // A snapshot of the values passed in, which checkFilter compares against after every
        // touch.
        val oldValueMinPrice = requireArguments().getInt(PRIVILEGES_CATALOG_FILTER_MIN_PRICE)
        val oldValueMaxPrice = requireArguments().getInt(PRIVILEGES_CATALOG_FILTER_MAX_PRICE)

        requireView().findViewById<RangeBar>(R.id.privileges_filter_price_rangebar).setTickStart(0f)
        // Each tick stands for 10 ₽, so the bar has maxProductPrice / 10 ticks, rounded up; for
        // example, 1234 gives 124 ticks.
        requireView().findViewById<RangeBar>(R.id.privileges_filter_price_rangebar).setTickEnd(ceil(maxProductPrice / 10.0).roundToLong().toFloat())
        // The pins start at the full span, from index 0 to tickEnd.
        requireView().findViewById<RangeBar>(R.id.privileges_filter_price_rangebar).setRangePinsByIndices(requireView().findViewById<RangeBar>(R.id.privileges_filter_price_rangebar).tickStart.toInt(), requireView().findViewById<RangeBar>(R.id.privileges_filter_price_rangebar).tickEnd.toInt())

        // Unset bounds fall back to the product's price limits in the labels.
        if (minPrice != -1)
            requireView().findViewById<TextView>(R.id.privileges_left_range_bar_textView).text = "$minPrice ₽"
        else
            requireView().findViewById<TextView>(R.id.privileges_left_range_bar_textView).text = "$minProductPrice ₽"

        if (maxPrice != -1)
            requireView().findViewById<TextView>(R.id.privileges_right_range_bar_textView).text = "$maxPrice ₽"
        else
            requireView().findViewById<TextView>(R.id.privileges_right_range_bar_textView).text = "$maxProductPrice ₽"

        // Pins move only when both bounds are set. If just one is set, its label shows the value
        // but the pins stay at full span.
        if (maxPrice != -1 && minPrice != -1)
            // This uses the inverse of the mapping in onRangeChangeListener. For example, a
            // minPrice of 150 gives index 15, and a maxPrice of 900 gives
            // index 90.
            requireView().findViewById<RangeBar>(R.id.privileges_filter_price_rangebar).setRangePinsByIndices(minPrice / 10,  maxPrice / 10)

        requireView().findViewById<RangeBar>(R.id.privileges_filter_price_rangebar).setOnRangeBarChangeListener(
            object : RangeBar.OnRangeBarChangeListener {
                override fun onTouchStarted(rangeBar: RangeBar?) {

                }

                override fun onTouchEnded(rangeBar: RangeBar?) {
                    // Passes the values captured at this moment, so the check reflects where the
                    // pins stopped.
                    checkFilter(oldValueMinPrice, oldValueMaxPrice, minPrice, maxPrice)
                }

                override fun onRangeChangeListener(
                    rangeBar: RangeBar,
                    leftPinIndex: Int,
                    rightPinIndex: Int,
                    leftPinValue: String,
                    rightPinValue: String
                ) {
                    // Neither pin is offset by minProductPrice. Left index 3 gives 30 and
                    // right index 40 gives 400.
                    minPrice = leftPinIndex * 10
                    maxPrice = rightPinIndex * 10

                    // Labels always show multiples of 10. For example, index 15 shows "150 ₽".
                    requireView().findViewById<TextView>(R.id.privileges_right_range_bar_textView).text = "$maxPrice ₽"
                    requireView().findViewById<TextView>(R.id.privileges_left_range_bar_textView).text = "${leftPinIndex * 10} ₽"
                }
            })

        // If no pin was ever moved, this sends the argument values unchanged, including -1 for an
        // unset bound.
        requireView().findViewById<TextView>(R.id.privileges_filter_apply_textView).setOnClickListener {
            (targetFragment as PrivilegesFilterListener?)?.getFilter(minPrice, maxPrice)
            dismiss()
        }

    }

    /**
     * Flips the group's visibility and turns the arrow to match: visible gives 0°, hidden gives
     * -90°.
     */
    fun openCloseFilterCategory(filterGroup: View, arrow: ImageView) {
        if (filterGroup.visibility == View.GONE) {
            filterGroup.visibility = View.VISIBLE
            arrow.rotation = 0f
        } else {
            filterGroup.visibility = View.GONE
            arrow.rotation = -90f
        }
    }

    /**
     * For example, with old values 150 and 900, moving the pins away and back to indices 15 and 90
     * hides apply again. If the old values are -1, any touch that updates the range makes them
     * differ, because pin values are never negative.
     */
    fun checkFilter(oldValueMinPrice: Int, oldValueMaxPrice: Int, minPrice: Int, maxPrice: Int) {

        if (oldValueMaxPrice == maxPrice && oldValueMinPrice == minPrice)
            requireView().findViewById<TextView>(R.id.privileges_filter_apply_textView).visibility = View.INVISIBLE
        else
            requireView().findViewById<TextView>(R.id.privileges_filter_apply_textView).visibility = View.VISIBLE

    }

    /**
     * The dialog uses BottomSheetStyle instead of the default theme.
     */
    override fun getTheme(): Int = R.style.BottomSheetStyle

}
