/*
 * Final onboarding page. Each of its two buttons sets the not-first-launch preference and then
 * opens either the authorization screen or the main screen. The host drives the page through
 * ShowAnimation. startAnimation builds a chain in which each animation's end listener starts the
 * next. stopAnimation clears that chain and makes the animated views invisible. If building or
 * starting the chain throws, the views are simply made visible.
 */
package ru.zalvilor.app.ui.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import ru.zalvilor.app.R
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.profile.authorization.AuthorizationActivity

class FifthOnBoardingFragment : Fragment(), ShowAnimation {
    /**
     * Inflates the view without attaching it; the fragment manager adds it to container.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(
            R.layout.fragment_fifth_on_boarding, container, false
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.button2)
            .setOnClickListener {
                // Both buttons make this same call, so either path leaves the flag set before the
                // next screen opens.
                Preferences(requireActivity()).setNotFirstLaunch(true)
                // The new screen is started from the host activity, and this page's activity is
                // not finished here.
                activity?.startActivity(
                    Intent(
                        activity,
                        AuthorizationActivity::class.java
                    )
                )
            }

        // Sets the same flag as button2, then opens the main screen instead of authorization.
        requireView().findViewById<TextView>(R.id.button3)
            .setOnClickListener {
                Preferences(requireActivity()).setNotFirstLaunch(true)
                activity?.startActivity(
                    Intent(
                        activity,
                        MainActivity::class.java
                    )
                )
            }
    }

    // Chain: main image, then puck, then hoody, then the buttons fade in.
    override fun startAnimation() {
        try {
            // Both buttons share one AlphaAnimation object, which is started on each of them in
            // the hoody end listener, so they fade in together over 500 ms.
            val animateButtons = AlphaAnimation(0f, 1f)
            animateButtons.duration = 500
            // fillAfter keeps the final frame applied after the animation ends.
            animateButtons.fillAfter = true

            // Slides the view from 200 pixels below its laid-out position up to its place over 250
            // ms. The float constructor takes absolute pixels.
            val animateMainImage = TranslateAnimation(
                0f,
                0f,
                200f,
                0f
            ).apply {
                duration = 250
                fillAfter = true
            }

            // Only the main image starts directly. The start takes effect on a later frame, so the
            // listener attached below in this same call is in place before the animation ends.
            // Timing: main ends at 250 ms, puck at 500 ms, hoody at 750 ms, and the buttons finish
            // fading at 1250 ms.
            requireView().findViewById<ImageView>(R.id.imageFifthOnBoardingMain)
                .startAnimation(animateMainImage)

            // Declared before the puck animation because the puck's end listener captures it.
            val animateHoodyImage = TranslateAnimation(
                0f,
                0f,
                200f,
                0f
            ).apply {
                duration = 250
                fillAfter = true
            }

            val animatePuckImage = TranslateAnimation(
                0f,
                0f,
                200f,
                0f
            ).apply {
                duration = 250
                fillAfter = true
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}

                    override fun onAnimationRepeat(animation: Animation?) {}

                    // Each end listener looks the next view up again through requireView at the
                    // moment it fires.
                    override fun onAnimationEnd(animation: Animation?) {
                        requireView().findViewById<ImageView>(R.id.imageFifthOnBoardingHoody)
                            .startAnimation(animateHoodyImage)
                    }
                })
            }

            animateMainImage.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}

                override fun onAnimationRepeat(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {
                    requireView().findViewById<ImageView>(R.id.imageFifthOnBoardingPuck)
                        .startAnimation(animatePuckImage)
                }
            })

            animateHoodyImage.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}

                override fun onAnimationRepeat(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {
                    requireView().findViewById<TextView>(R.id.button2)
                        .startAnimation(animateButtons)
                    requireView().findViewById<TextView>(R.id.button3)
                        .startAnimation(animateButtons)
                }
            })
        } catch (ex: Exception) {
            requireView().findViewById<ImageView>(R.id.imageFifthOnBoardingMain).visibility =
                View.VISIBLE
            requireView().findViewById<ImageView>(R.id.imageFifthOnBoardingHoody).visibility =
                View.VISIBLE
            requireView().findViewById<ImageView>(R.id.imageFifthOnBoardingPuck).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.button2).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.button3).visibility = View.VISIBLE
        }
    }

    override fun stopAnimation() {
        try {
            // Clearing runs in chain order, with the buttons last. Clearing a running animation
            // can fire its end listener and start the next view's animation, and the later clears
            // then cancel that animation too.
            requireView().findViewById<ImageView>(R.id.imageFifthOnBoardingMain)
                .clearAnimation()
            requireView().findViewById<ImageView>(R.id.imageFifthOnBoardingHoody)
                .clearAnimation()
            // The puck's listener is removed before clearing, so clearing the puck cannot start
            // the hoody again after it was cleared above.
            requireView().findViewById<ImageView>(R.id.imageFifthOnBoardingPuck)
                .animation?.setAnimationListener(null)
            requireView().findViewById<ImageView>(R.id.imageFifthOnBoardingPuck)
                .clearAnimation()
            requireView().findViewById<TextView>(R.id.button2).clearAnimation()
            requireView().findViewById<TextView>(R.id.button3).clearAnimation()

            // INVISIBLE rather than GONE keeps the views' space in the layout.
            requireView().findViewById<ImageView>(R.id.imageFifthOnBoardingMain).visibility =
                View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.imageFifthOnBoardingHoody).visibility =
                View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.imageFifthOnBoardingPuck).visibility =
                View.INVISIBLE
            requireView().findViewById<TextView>(R.id.button2).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.button3).visibility = View.INVISIBLE
        } catch (ex: Exception) {

        }
    }
}
