/*
 * Plays a staged intro for one onboarding page: the top image fades in, two images slide up from
 * below, two text blocks fade in, and finally six frame animations run on line backgrounds. Each
 * stage is started from the end listener of the stage before it, so all timing comes from the
 * chain built in startAnimation rather than from delays. A flag shared by every instance lets
 * onViewCreated start the chain only for the first view created by any instance. stopAnimation,
 * the other ShowAnimation member, clears the view animations, hides the animated views and stops
 * the frame animations so the page can be played again.
 */
package ru.zalvilor.app.ui.onboarding

import android.graphics.drawable.AnimationDrawable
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

class FirstOnBoardingFragment : Fragment(), ShowAnimation {

    /**
     * Because the flag lives in the companion, recreating this fragment or its view later leaves
     * the page unanimated unless startAnimation is called from outside.
     */
    companion object {
        // The intro animation is played automatically only for the first created view
        private var isFirst: Boolean = true
    }

    /**
     * Frame animations read back from the backgrounds of the six description line views. Only
     * startAnimation assigns them, so they stay uninitialized until it has run. Fields One to
     * Three belong to the first text block and Four to Six to the second.
     */
    private lateinit var rocketAnimationOne: AnimationDrawable
    private lateinit var rocketAnimationTwo: AnimationDrawable
    private lateinit var rocketAnimationThree: AnimationDrawable
    private lateinit var rocketAnimationFour: AnimationDrawable
    private lateinit var rocketAnimationFive: AnimationDrawable
    private lateinit var rocketAnimationSix: AnimationDrawable

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_first_on_boarding, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flag is cleared after startAnimation returns. startAnimation catches its own
        // exceptions, so a start that fell back to the static layout also sets it to false.
        if (isFirst) {
            startAnimation()
            isFirst = false
        }
    }

    override fun startAnimation() {
        try {
            // Timeline traced through the listeners below: fade 0–500 ms, puck 500–750, whistle
            // and first text 750–1000, second text 1000–1250. Rockets One to Three start near 1000
            // ms and Four to Six near 1250 ms.
            val animation = AlphaAnimation(0.0f, 1.0f)
            // Arguments are fromX, toX, fromY, toY, so the image starts 1000 px below its layout
            // position and slides up into place.
            val animationImageOne = TranslateAnimation(0.0f, 0.0f, 1000.0f, 0.0f)
            val animationImageTwo = TranslateAnimation(0.0f, 0.0f, 1000.0f, 0.0f)

            animation.duration = 500
            // fillAfter keeps the end state (full alpha, final position) after each animation
            // finishes, instead of snapping back to the start values.
            animation.fillAfter = true

            animationImageOne.duration = 250
            animationImageOne.fillAfter = true

            animationImageTwo.duration = 250
            animationImageTwo.fillAfter = true

            val animationTextOne = AlphaAnimation(0.0f, 1.0f)
            animationTextOne.duration = 250
            animationTextOne.fillAfter = true

            val animationTextTwo = AlphaAnimation(0.0f, 1.0f)
            animationTextTwo.duration = 250
            animationTextTwo.fillAfter = true

            // Each line view receives a fresh drawable, which is then read back and cast. If the
            // resource is not an AnimationDrawable, the cast throws ClassCastException and the
            // catch block shows the static layout instead.
            view!!.findViewById<ImageView>(R.id.textFirstOnBoardingOneDescriptionOne).background =
                resources.getDrawable(R.drawable.animation_long_line)
            rocketAnimationOne = view!!.findViewById<ImageView>(R.id.textFirstOnBoardingOneDescriptionOne).background as AnimationDrawable
            view!!.findViewById<ImageView>(R.id.textFirstOnBoardingOneDescriptionTwo).background =
                resources.getDrawable(R.drawable.animation_medium_line)
            rocketAnimationTwo = view!!.findViewById<ImageView>(R.id.textFirstOnBoardingOneDescriptionTwo).background as AnimationDrawable
            view!!.findViewById<ImageView>(R.id.textFirstOnBoardingOneDescriptionThree).background =
                resources.getDrawable(R.drawable.animation_short_line)
            rocketAnimationThree =
                view!!.findViewById<ImageView>(R.id.textFirstOnBoardingOneDescriptionThree).background as AnimationDrawable

            view!!.findViewById<ImageView>(R.id.textFirstOnBoardingTwoDescriptionOne).background =
                resources.getDrawable(R.drawable.animation_long_line)
            rocketAnimationFour = view!!.findViewById<ImageView>(R.id.textFirstOnBoardingTwoDescriptionOne).background as AnimationDrawable
            view!!.findViewById<ImageView>(R.id.textFirstOnBoardingTwoDescriptionTwo).background =
                resources.getDrawable(R.drawable.animation_medium_line)
            rocketAnimationFive = view!!.findViewById<ImageView>(R.id.textFirstOnBoardingTwoDescriptionTwo).background as AnimationDrawable
            view!!.findViewById<ImageView>(R.id.textFirstOnBoardingTwoDescriptionThree).background =
                resources.getDrawable(R.drawable.animation_short_line)
            rocketAnimationSix =
                view!!.findViewById<ImageView>(R.id.textFirstOnBoardingTwoDescriptionThree).background as AnimationDrawable

            // Starting this fade is the only direct start in the method. Every later stage is
            // launched solely from the end listeners attached below.
            view!!.findViewById<ImageView>(R.id.imageFirstAnimation).startAnimation(animation)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    view!!.findViewById<ImageView>(R.id.imageHockeyPuck).startAnimation(animationImageOne)
                    // The puck becomes visible in the same callback that starts its slide, so it
                    // first appears at the bottom of the slide.
                    view!!.findViewById<ImageView>(R.id.imageHockeyPuck).visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })

            animationImageOne.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    // The whistle slide and the first text fade start together. The whistle's end
                    // drives the second text, and the first text's end drives rockets One to
                    // Three.
                    view!!.findViewById<ImageView>(R.id.imageWhistle).startAnimation(animationImageTwo)
                    view!!.findViewById<ImageView>(R.id.imageWhistle).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.textFirstOnBoardingOne).startAnimation(animationTextOne)
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })

            animationImageTwo.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    view!!.findViewById<TextView>(R.id.textFirstOnBoardingTwo).startAnimation(animationTextTwo)
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })

            animationTextOne.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    // The line frame animations begin only after the text above them has fully
                    // faded in.
                    rocketAnimationOne.start()
                    rocketAnimationTwo.start()
                    rocketAnimationThree.start()
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })

            animationTextTwo.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    rocketAnimationFour.start()
                    rocketAnimationFive.start()
                    rocketAnimationSix.start()
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        } catch (e: Exception) {
            // Any exception while building or starting the chain lands here. The views are shown
            // in their final state, and the six line backgrounds are replaced with non-animated
            // drawables. The rocket fields may then be wholly or partly unassigned, which
            // stopAnimation tolerates.
            view!!.findViewById<TextView>(R.id.textFirstOnBoardingTwo).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.textFirstOnBoardingOne).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.imageFirstAnimation).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.imageHockeyPuck).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.imageWhistle).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.imageFirstOnBoardingLine).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.imageFirstOnBoardingLine).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.textFirstOnBoardingOneDescriptionOne).background =
                resources.getDrawable(R.drawable.onboarding_long_line)
            view!!.findViewById<ImageView>(R.id.textFirstOnBoardingOneDescriptionTwo).background =
                resources.getDrawable(R.drawable.onboarding_medium_line)
            view!!.findViewById<ImageView>(R.id.textFirstOnBoardingOneDescriptionThree).background =
                resources.getDrawable(R.drawable.onboarding_short_line)
            view!!.findViewById<ImageView>(R.id.textFirstOnBoardingTwoDescriptionOne).background =
                resources.getDrawable(R.drawable.onboarding_long_line)
            view!!.findViewById<ImageView>(R.id.textFirstOnBoardingTwoDescriptionTwo).background =
                resources.getDrawable(R.drawable.onboarding_medium_line)
            view!!.findViewById<ImageView>(R.id.textFirstOnBoardingTwoDescriptionThree).background =
                resources.getDrawable(R.drawable.onboarding_short_line)
        }
    }

    /**
     * Returns the page to its pre-intro look. View animations are cleared and the animated views
     * set INVISIBLE, then the six frame animations are stopped. Both steps swallow exceptions, so
     * the method can be called when the view is gone or startAnimation never ran.
     */
    override fun stopAnimation() {
        try {
            view!!.findViewById<TextView>(R.id.textFirstOnBoardingTwo).clearAnimation()
            view!!.findViewById<TextView>(R.id.textFirstOnBoardingOne).clearAnimation()
            view!!.findViewById<ImageView>(R.id.imageFirstAnimation).clearAnimation()
            // The puck's and whistle's listeners are detached before clearing, so ending their
            // animations here does not start the next stages of the chain.
            view!!.findViewById<ImageView>(R.id.imageHockeyPuck).animation?.setAnimationListener(null)
            view!!.findViewById<ImageView>(R.id.imageHockeyPuck).clearAnimation()
            view!!.findViewById<ImageView>(R.id.imageWhistle).animation?.setAnimationListener(null)
            view!!.findViewById<ImageView>(R.id.imageWhistle).clearAnimation()
            // INVISIBLE rather than GONE keeps each view's space in the layout, so positions stay
            // fixed while the page is hidden.
            view!!.findViewById<TextView>(R.id.textFirstOnBoardingTwo).visibility = View.INVISIBLE
            view!!.findViewById<TextView>(R.id.textFirstOnBoardingOne).visibility = View.INVISIBLE
            view!!.findViewById<ImageView>(R.id.imageFirstAnimation).visibility = View.INVISIBLE
            view!!.findViewById<ImageView>(R.id.imageHockeyPuck).visibility = View.INVISIBLE
            view!!.findViewById<ImageView>(R.id.imageWhistle).visibility = View.INVISIBLE
        } catch (e: Exception) {
        }
        // This runs in its own try so the frame animations are still stopped when the view lookups
        // above throw. Reading an unassigned lateinit field throws
        // UninitializedPropertyAccessException, which ends this block silently. Any rockets
        // earlier in the list have already been stopped by then.
        try {
            rocketAnimationOne.stop()
            rocketAnimationTwo.stop()
            rocketAnimationThree.stop()
            rocketAnimationFour.stop()
            rocketAnimationFive.stop()
            rocketAnimationSix.stop()
        } catch (e: Exception) {
        }
    }
}
