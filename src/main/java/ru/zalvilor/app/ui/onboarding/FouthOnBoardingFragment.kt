/*
 * Shows an onboarding page where a group of views slides up into place, after which seven ticket
 * line images appear and play frame animations. The page implements ShowAnimation, so its
 * animation runs only when startAnimation is called, and stopAnimation undoes it. startAnimation
 * hides twelve views and slides them up. The slide on imageView5 has its own animation object
 * whose end listener reveals the line images and starts the seven AnimationDrawable fields. Those
 * fields are assigned at the end of startAnimation and read by the listener and by stopAnimation,
 * so both depend on startAnimation having run first.
 */
package ru.zalvilor.app.ui.onboarding

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import ru.zalvilor.app.R

class FouthOnBoardingFragment : Fragment(), ShowAnimation{

    /**
     * Each field holds the AnimationDrawable attached as background to one ticket line image.
     * Because the fields are lateinit, reading one before startAnimation assigns it throws. That
     * exception lands in a catch block rather than escaping.
     */
    private lateinit var rocketAnimationOne : AnimationDrawable
    private lateinit var rocketAnimationTwo : AnimationDrawable
    private lateinit var rocketAnimationThree : AnimationDrawable
    private lateinit var rocketAnimationFour : AnimationDrawable
    private lateinit var rocketAnimationFive : AnimationDrawable
    private lateinit var rocketAnimationSix : AnimationDrawable
    private lateinit var rocketAnimationSeven : AnimationDrawable

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_fouth_on_boarding, container, false)
    }

    /**
     * No setup is done here, so the layout stays static until a caller invokes startAnimation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * The whole sequence runs inside one try. If any lookup, cast or drawable load throws, the
     * catch branch shows every view at once with static line backgrounds. Visibility is set back
     * to VISIBLE only in that catch branch.
     */
    override fun startAnimation() {
        try{
            // These twelve views are the ones that get the slide animation below, and each hide
            // here pairs with a startAnimation call further down.
            view!!.findViewById<LinearLayout>(R.id.linearLayout2).visibility = View.INVISIBLE
            view!!.findViewById<ImageView>(R.id.imageView7).visibility = View.INVISIBLE
            view!!.findViewById<TextView>(R.id.textView16).visibility = View.INVISIBLE
            view!!.findViewById<TextView>(R.id.textView15).visibility = View.INVISIBLE
            view!!.findViewById<TextView>(R.id.textView13).visibility = View.INVISIBLE
            view!!.findViewById<TextView>(R.id.textView12).visibility = View.INVISIBLE
            view!!.findViewById<ImageView>(R.id.imageView4).visibility = View.INVISIBLE
            view!!.findViewById<TextView>(R.id.textView14).visibility = View.INVISIBLE
            view!!.findViewById<ImageView>(R.id.imageView3).visibility = View.INVISIBLE
            view!!.findViewById<ImageView>(R.id.imageView17).visibility = View.INVISIBLE
            view!!.findViewById<ImageView>(R.id.imageView6).visibility = View.INVISIBLE
            view!!.findViewById<ImageView>(R.id.imageView5).visibility = View.INVISIBLE


            // The arguments are fromX, toX, fromY, toY, so each view starts 400 px below its
            // layout position and moves up to it in 500 ms. Setting fillAfter keeps the final
            // transform applied after the animation finishes.
            val fall = TranslateAnimation(0f, 0f, 400f, 0f )
            fall.duration = 500
            fall.fillAfter = true

            // This is a separate instance with the same motion, so the end listener attached to it
            // fires for imageView5 alone and not once per view sharing fall.
            val secondFall = TranslateAnimation(0f, 0f, 400f, 0f )
            secondFall.duration = 500
            secondFall.fillAfter = true

            // The eleven views share the single fall instance, so they all move in step.
            view!!.findViewById<LinearLayout>(R.id.linearLayout2).startAnimation(fall)
            view!!.findViewById<ImageView>(R.id.imageView7).startAnimation(fall)
            view!!.findViewById<TextView>(R.id.textView16).startAnimation(fall)
            view!!.findViewById<TextView>(R.id.textView15).startAnimation(fall)
            view!!.findViewById<TextView>(R.id.textView13).startAnimation(fall)
            view!!.findViewById<TextView>(R.id.textView12).startAnimation(fall)
            view!!.findViewById<ImageView>(R.id.imageView4).startAnimation(fall)
            view!!.findViewById<TextView>(R.id.textView14).startAnimation(fall)
            view!!.findViewById<ImageView>(R.id.imageView3).startAnimation(fall)
            view!!.findViewById<ImageView>(R.id.imageView17).startAnimation(fall)
            view!!.findViewById<ImageView>(R.id.imageView6).startAnimation(fall)
            // imageView5's animation is the trigger for the second stage, since its end callback
            // reveals the lines.
            view!!.findViewById<ImageView>(R.id.imageView5).startAnimation(secondFall)


            // Once the last view has landed, reveal the ticket lines and start their frame animations
            secondFall.setAnimationListener(object : Animation.AnimationListener{
                override fun onAnimationStart(animation: Animation?) {

                }

                // This callback arrives after the slide finishes, long after the rest of
                // startAnimation has run on the same thread. By then the assignments to the seven
                // rocket fields further down have already run, which is why the listener can be
                // registered before those fields are set.
                override fun onAnimationEnd(animation: Animation?) {


                    // These seven line images are the same ones whose backgrounds were replaced
                    // with animation_line below, so they appear already carrying their frame
                    // animations.
                    view!!.findViewById<ImageView>(R.id.imageTicketMatchLine).visibility = View.VISIBLE
                    view!!.findViewById<ImageView>(R.id.imageTicketRowLine).visibility = View.VISIBLE
                    view!!.findViewById<ImageView>(R.id.imageTicketPlaceLine).visibility  = View.VISIBLE
                    view!!.findViewById<ImageView>(R.id.imageTicketSectorLine).visibility = View.VISIBLE
                    view!!.findViewById<ImageView>(R.id.imageTicketDateMatchLine).visibility  = View.VISIBLE
                    view!!.findViewById<ImageView>(R.id.imageTicketMatchLineTwo).visibility = View.VISIBLE
                    view!!.findViewById<ImageView>(R.id.imageNumberTicketLine).visibility  = View.VISIBLE

                    // Each start runs on the drawable instance read back from a view's background,
                    // so the animation plays on screen. Starting one twice has no effect beyond
                    // restarting its frames.
                    rocketAnimationOne.start()
                    rocketAnimationTwo.start()
                    rocketAnimationThree.start()
                    rocketAnimationFour.start()
                    rocketAnimationFive.start()
                    rocketAnimationSix.start()
                    rocketAnimationSeven.start()

                }

                override fun onAnimationRepeat(animation: Animation?) {

                }

            })


            // Each image gets an animation_line background, and the background is then read back
            // and cast to AnimationDrawable. The read-back gives the instance the view actually
            // draws, so later start and stop calls act on it. If the resource is not a frame
            // animation, the cast throws ClassCastException and control jumps to the catch branch.
            view!!.findViewById<ImageView>(R.id.imageTicketMatchLine).setBackground(resources.getDrawable(R.drawable.animation_line))
            rocketAnimationOne = view!!.findViewById<ImageView>(R.id.imageTicketMatchLine).getBackground() as AnimationDrawable
            view!!.findViewById<ImageView>(R.id.imageNumberTicketLine).setBackground(resources.getDrawable(R.drawable.animation_line))
            rocketAnimationTwo =  view!!.findViewById<ImageView>(R.id.imageNumberTicketLine).getBackground() as AnimationDrawable
            view!!.findViewById<ImageView>(R.id.imageTicketRowLine).setBackground(resources.getDrawable(R.drawable.animation_line))
            rocketAnimationThree =  view!!.findViewById<ImageView>(R.id.imageTicketRowLine).getBackground() as AnimationDrawable
            view!!.findViewById<ImageView>(R.id.imageTicketPlaceLine).setBackground(resources.getDrawable(R.drawable.animation_line))
            rocketAnimationFour =  view!!.findViewById<ImageView>(R.id.imageTicketPlaceLine).getBackground() as AnimationDrawable
            view!!.findViewById<ImageView>(R.id.imageTicketSectorLine).setBackground(resources.getDrawable(R.drawable.animation_line))
            rocketAnimationFive =  view!!.findViewById<ImageView>(R.id.imageTicketSectorLine).getBackground() as AnimationDrawable
            view!!.findViewById<ImageView>(R.id.imageTicketDateMatchLine).setBackground(resources.getDrawable(R.drawable.animation_line))
            rocketAnimationSix =  view!!.findViewById<ImageView>(R.id.imageTicketDateMatchLine).getBackground() as AnimationDrawable
            view!!.findViewById<ImageView>(R.id.imageTicketMatchLineTwo).setBackground(resources.getDrawable(R.drawable.animation_line))
            rocketAnimationSeven =  view!!.findViewById<ImageView>(R.id.imageTicketMatchLineTwo).getBackground() as AnimationDrawable
        }catch (ex : Exception){
            // Fall back to a static, fully visible layout
            view!!.findViewById<LinearLayout>(R.id.linearLayout2).visibility = View.VISIBLE
            // The fallback mirrors the hiding list above one for one, so every view hidden at the
            // start is shown again.
            view!!.findViewById<ImageView>(R.id.imageView7).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.textView16).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.textView15).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.textView13).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.textView12).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.imageView4).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.textView14).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.imageView3).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.imageView17).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.imageView6).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.imageView5).visibility = View.VISIBLE



                // The lines appear immediately with static onboarding_line backgrounds, and no
                // frame animation plays. The rocket fields may stay unassigned, so a later
                // stopAnimation hits the lateinit exception in its first try.
                view!!.findViewById<ImageView>(R.id.imageTicketMatchLine).visibility = View.VISIBLE
                view!!.findViewById<ImageView>(R.id.imageTicketRowLine).visibility = View.VISIBLE
                view!!.findViewById<ImageView>(R.id.imageTicketPlaceLine).visibility  = View.VISIBLE
                view!!.findViewById<ImageView>(R.id.imageTicketSectorLine).visibility = View.VISIBLE
                view!!.findViewById<ImageView>(R.id.imageTicketDateMatchLine).visibility  = View.VISIBLE
                view!!.findViewById<ImageView>(R.id.imageTicketMatchLineTwo).visibility = View.VISIBLE
                view!!.findViewById<ImageView>(R.id.imageNumberTicketLine).visibility  = View.VISIBLE
                view!!.findViewById<ImageView>(R.id.imageTicketMatchLine).setBackground(resources.getDrawable(R.drawable.onboarding_line))
                view!!.findViewById<ImageView>(R.id.imageNumberTicketLine).setBackground(resources.getDrawable(R.drawable.onboarding_line))
                view!!.findViewById<ImageView>(R.id.imageTicketRowLine).setBackground(resources.getDrawable(R.drawable.onboarding_line))
                view!!.findViewById<ImageView>(R.id.imageTicketPlaceLine).setBackground(resources.getDrawable(R.drawable.onboarding_line))
                view!!.findViewById<ImageView>(R.id.imageTicketSectorLine).setBackground(resources.getDrawable(R.drawable.onboarding_line))
                view!!.findViewById<ImageView>(R.id.imageTicketDateMatchLine).setBackground(resources.getDrawable(R.drawable.onboarding_line))
                view!!.findViewById<ImageView>(R.id.imageTicketMatchLineTwo).setBackground(resources.getDrawable(R.drawable.onboarding_line))


        }


    }

    /**
     * The two try blocks are independent. A failure while stopping the drawables, for example
     * fields never assigned because startAnimation did not run or fell back, still lets the slide
     * animations be cleared.
     */
    override fun stopAnimation() {
        try{
            // AnimationDrawable.stop freezes each line on its current frame. It does not hide the
            // images or restore their earlier backgrounds.
            rocketAnimationOne.stop()
            rocketAnimationTwo.stop()
            rocketAnimationThree.stop()
            rocketAnimationFour.stop()
            rocketAnimationFive.stop()
            rocketAnimationSix.stop()
            rocketAnimationSeven.stop()
        }catch (ex: Exception){

        }
        try{
            // clearAnimation removes the retained fillAfter transform, so each view is drawn at
            // its plain layout position again.
            view!!.findViewById<LinearLayout>(R.id.linearLayout2).clearAnimation()
            view!!.findViewById<ImageView>(R.id.imageView7).clearAnimation()
            view!!.findViewById<TextView>(R.id.textView16).clearAnimation()
            view!!.findViewById<TextView>(R.id.textView15).clearAnimation()
            view!!.findViewById<TextView>(R.id.textView13).clearAnimation()
            view!!.findViewById<TextView>(R.id.textView12).clearAnimation()
            view!!.findViewById<ImageView>(R.id.imageView4).clearAnimation()
            view!!.findViewById<TextView>(R.id.textView14).clearAnimation()
            view!!.findViewById<ImageView>(R.id.imageView3).clearAnimation()
            view!!.findViewById<ImageView>(R.id.imageView17).clearAnimation()
            view!!.findViewById<ImageView>(R.id.imageView6).clearAnimation()
            // The listener is detached before clearing the animation, so the end callback cannot
            // run as part of the clear and re-show the lines or restart the drawables that were
            // just stopped. The safe call is needed because animation is null when startAnimation
            // never attached one.
            view!!.findViewById<ImageView>(R.id.imageView5).animation?.setAnimationListener(null)
            view!!.findViewById<ImageView>(R.id.imageView5).clearAnimation()
        }catch (ex: Exception){

        }
 }


}
