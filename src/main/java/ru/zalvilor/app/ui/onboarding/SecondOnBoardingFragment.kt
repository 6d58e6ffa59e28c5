/*
 * Inflates an onboarding page and, through ShowAnimation, lets its host fade the page's image and
 * text in or hide them again. Both methods find the two views on each call. Any exception is
 * swallowed, so a call made while no view exists (requireView throws then) does nothing.
 */
package ru.zalvilor.app.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import ru.zalvilor.app.R

/**
 * Onboarding page about the arena: its image and text fade in when the page is selected.
 */
class SecondOnBoardingFragment : Fragment(), ShowAnimation {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_second_on_boarding, container, false)

    override fun startAnimation() {
        try {
            val fadeIn = AlphaAnimation(0f, 1f).apply {
                // A 500 ms fade from transparent to opaque; fillAfter keeps the opaque end state
                // after the animation finishes.
                duration = 500
                fillAfter = true
            }
            // Both views share one animation object, so they fade in together.
            listOf<View>(
                requireView().findViewById<ImageView>(R.id.imageSecondOnBoarding),
                requireView().findViewById<TextView>(R.id.textSecondOnBoarding)
            ).forEach {
                // The view is made visible before animating because stopAnimation leaves it
                // INVISIBLE.
                it.visibility = View.VISIBLE
                it.startAnimation(fadeIn)
            }
        } catch (e: Exception) {
        }
    }

    override fun stopAnimation() {
        try {
            listOf<View>(
                requireView().findViewById<ImageView>(R.id.imageSecondOnBoarding),
                requireView().findViewById<TextView>(R.id.textSecondOnBoarding)
            ).forEach {
                // Clearing drops the kept end state, so the next start fades in from zero again.
                it.clearAnimation()
                it.visibility = View.INVISIBLE
            }
        } catch (e: Exception) {
        }
    }
}
