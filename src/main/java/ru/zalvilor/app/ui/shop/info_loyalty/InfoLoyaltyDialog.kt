/*
 * Shows the loyalty info layout as a bottom sheet: newInstance builds a plain instance,
 * onCreateView inflates the layout without attaching it to the container, and getTheme supplies
 * the bottom-sheet style.
 */
package ru.zalvilor.app.ui.shop.info_loyalty

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ru.zalvilor.app.R
import ru.zalvilor.app.ui.player.mvp.MvpBottomSheetDialogFragment

class InfoLoyaltyDialog:MvpBottomSheetDialogFragment() {

    companion object {
        fun newInstance() = InfoLoyaltyDialog()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_info_loyalty, container, false)
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetStyle
    }
}
