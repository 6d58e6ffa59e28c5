package ru.zalvilor.app.ui.player.mvp

import android.os.Bundle
import com.arellomobile.mvp.MvpDelegate
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet with Moxy presenters: its lifecycle goes to an MvpDelegate as in Moxy's
 * MvpAppCompatDialogFragment. The presenters are destroyed when the sheet (or a parent of it) is
 * removed for good, not when its state is only saved.
 */
open class MvpBottomSheetDialogFragment : BottomSheetDialogFragment() {

    private var isStateSaved = false

    val mvpDelegate: MvpDelegate<out MvpBottomSheetDialogFragment> by lazy { MvpDelegate(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mvpDelegate.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        isStateSaved = false
        mvpDelegate.onAttach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        isStateSaved = true
        mvpDelegate.onSaveInstanceState(outState)
        mvpDelegate.onDetach()
    }

    override fun onStop() {
        super.onStop()
        mvpDelegate.onDetach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mvpDelegate.onDetach()
        mvpDelegate.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        when {
            requireActivity().isFinishing -> mvpDelegate.onDestroy()
            isStateSaved -> isStateSaved = false
            isRemoving || generateSequence(parentFragment) { it.parentFragment }.any { it.isRemoving } ->
                mvpDelegate.onDestroy()
        }
    }
}
