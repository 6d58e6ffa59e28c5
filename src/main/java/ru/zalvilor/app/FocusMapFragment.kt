/*
 * Reports touches on a Google Maps fragment to a listener. A transparent TouchableWrapper, created
 * on attach, is laid over the map view in onCreateView and removed in onDestroyView; it calls
 * onTouch on each down and up and still passes every event on.
 */
package ru.zalvilor.app

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.SupportMapFragment

class FocusMapFragment: SupportMapFragment() {

    var listener: OnTouchListener? = null
    private lateinit var frameLayout: TouchableWrapper
    private var viewGroup: ViewGroup? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        frameLayout = TouchableWrapper(context)
        frameLayout.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        val mapView: View = super.onCreateView(inflater, viewGroup, bundle)!!
        val parent = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // If the map view is not a ViewGroup, no overlay is added and the listener is never
        // called.
        this.viewGroup = mapView as? ViewGroup
        this.viewGroup?.addView(frameLayout, parent)
        return mapView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The wrapper outlives the view, and a View can have only one parent, so it must leave the
        // old view before the next onCreateView adds it again.
        this.viewGroup?.removeView(frameLayout)
    }

    inner class TouchableWrapper(context: Context): FrameLayout(context) {
        override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
            if (ev != null) {
                when (ev.action) {
                    MotionEvent.ACTION_DOWN -> {
                        listener?.onTouch()
                    }
                    MotionEvent.ACTION_UP -> {
                        listener?.onTouch()
                    }
                }
            }
            // Passing the event on keeps the map handling gestures; a single tap calls onTouch
            // twice.
            return super.dispatchTouchEvent(ev)
        }
    }

    interface OnTouchListener {
        fun onTouch()
    }
}
