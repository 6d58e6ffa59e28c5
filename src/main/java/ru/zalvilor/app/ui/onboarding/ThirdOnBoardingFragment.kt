/*
 * Shows the third onboarding page and, when a caller invokes the ShowAnimation methods, plays or
 * resets a staged reveal of its views. startAnimation hides the picture, three arrows and three
 * avatars, then chains view animations through end listeners: the picture fades in, and each arrow
 * slides up before its avatar. The end of each avatar starts that block's three frame-animated
 * text lines, and for the first two blocks it also starts the next arrow. The nine
 * AnimationDrawable fields are assigned only inside startAnimation, so stopAnimation depends on an
 * earlier start to have anything to stop. If any step of the setup throws, every view is shown at
 * once with static line drawables instead.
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

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment

import ru.zalvilor.app.R

/**
 * Each ShowAnimation call does its own findViewById lookups through requireView(), so both methods
 * assume the fragment's view exists when they are invoked.
 */
class ThirdOnBoardingFragment : Fragment(), ShowAnimation {

    /**
     * In the nine frame-animation handles, First/Second/Third is the avatar block and
     * TextOne/Two/Three is the long, medium and short line in that block. They are lateinit and
     * filled only by startAnimation; reading one earlier throws, which stopAnimation's second try
     * block absorbs.
     */
    private lateinit var animationImageFirstTextOne: AnimationDrawable
    private lateinit var animationImageSecondTextOne: AnimationDrawable
    private lateinit var animationImageThirdTextOne: AnimationDrawable
    private lateinit var animationImageFirstTextTwo: AnimationDrawable
    private lateinit var animationImageSecondTextTwo: AnimationDrawable
    private lateinit var animationImageThirdTextTwo: AnimationDrawable
    private lateinit var animationImageFirstTextThree: AnimationDrawable
    private lateinit var animationImageSecondTextThree: AnimationDrawable
    private lateinit var animationImageThirdTextThree: AnimationDrawable

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_third_on_boarding, container, false)
    }

    /**
     * No animation starts here; the page stays in its inflated state until a caller invokes
     * startAnimation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Each call rebuilds every Animation object and reassigns all nine drawable fields, so
     * repeated calls replay the whole sequence from the fade-in. Total timing before the last
     * lines start drawing is 500 + (250 + 250) × 3 = 2000 ms.
     */
    override fun startAnimation() {
        try {

            // INVISIBLE rather than GONE keeps each view's space in the layout, so the translate
            // animations move views relative to their final laid-out positions and nothing around
            // them shifts.
            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingImage).isInvisible = true
            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingFirstArrow).isInvisible =
                true
            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingSecondArrow).isInvisible =
                true
            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingThirdArrow).isInvisible =
                true
            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingFirstAvatar).isInvisible =
                true
            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingSecondAvatar).isInvisible =
                true
            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingThirdAvatar).isInvisible =
                true

            // The picture fades from fully transparent to opaque over 500 ms. fillAfter keeps the
            // opaque end state once the animation finishes.
            val animationImage: Animation = AlphaAnimation(0f, 1f)
            animationImage.duration = 500
            animationImage.fillAfter = true

            // For each of the nine text lines, the view gets a fresh frame-animation background,
            // which is then read back and cast. If the resource is not an AnimationDrawable the
            // cast throws, and control jumps to the catch block that shows the static version.
            // Lines that were already assigned keep their animated backgrounds.
            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingFirstTextOne)
                .setBackground(resources.getDrawable(R.drawable.animation_long_line))
            animationImageFirstTextOne =
                requireView().findViewById<ImageView>(R.id.imageThirdOnboardingFirstTextOne).background as AnimationDrawable

            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingFirstTextTwo)
                .setBackground(resources.getDrawable(R.drawable.animation_medium_line))
            animationImageFirstTextTwo =
                requireView().findViewById<ImageView>(R.id.imageThirdOnboardingFirstTextTwo).background as AnimationDrawable

            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingFirstTextThree)
                .setBackground(resources.getDrawable(R.drawable.animation_short_line))
            animationImageFirstTextThree =
                requireView().findViewById<ImageView>(R.id.imageThirdOnboardingFirstTextThree).background as AnimationDrawable

            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingSecondTextOne)
                .setBackground(resources.getDrawable(R.drawable.animation_long_line))
            animationImageSecondTextOne =
                requireView().findViewById<ImageView>(R.id.imageThirdOnboardingSecondTextOne).background as AnimationDrawable

            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingSecondTextTwo)
                .setBackground(resources.getDrawable(R.drawable.animation_medium_line))
            animationImageSecondTextTwo =
                requireView().findViewById<ImageView>(R.id.imageThirdOnboardingSecondTextTwo).background as AnimationDrawable

            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingSecondTextThree)
                .setBackground(resources.getDrawable(R.drawable.animation_short_line))
            animationImageSecondTextThree =
                requireView().findViewById<ImageView>(R.id.imageThirdOnboardingSecondTextThree).background as AnimationDrawable

            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingThirdTextOne)
                .setBackground(resources.getDrawable(R.drawable.animation_long_line))
            animationImageThirdTextOne =
                requireView().findViewById<ImageView>(R.id.imageThirdOnboardingThirdTextOne).background as AnimationDrawable

            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingThirdTextTwo)
                .setBackground(resources.getDrawable(R.drawable.animation_medium_line))
            animationImageThirdTextTwo =
                requireView().findViewById<ImageView>(R.id.imageThirdOnboardingThirdTextTwo).background as AnimationDrawable

            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingThirdTextThree)
                .setBackground(resources.getDrawable(R.drawable.animation_short_line))
            animationImageThirdTextThree =
                requireView().findViewById<ImageView>(R.id.imageThirdOnboardingThirdTextThree).background as AnimationDrawable

            // The TranslateAnimation arguments are fromX, toX, fromY, toY. Each view starts 1000
            // px below its laid-out spot and slides up to it in 250 ms. Each arrow and avatar gets
            // its own Animation object because each one carries a different end listener that
            // decides the next step.
            val animationImageFirstArrow: Animation =
                TranslateAnimation(0f, 0f, 1000f, 0f)
            animationImageFirstArrow.duration = 250
            animationImageFirstArrow.fillAfter = true

            val animationImageSecondArrow: Animation =
                TranslateAnimation(0f, 0f, 1000f, 0f)
            animationImageSecondArrow.duration = 250
            animationImageSecondArrow.fillAfter = true

            val animationImageThirdArrow: Animation =
                TranslateAnimation(0f, 0f, 1000f, 0f)
            animationImageThirdArrow.duration = 250
            animationImageThirdArrow.fillAfter = true

            val animationImageFirstAvatar: Animation =
                TranslateAnimation(0f, 0f, 1000f, 0f)
            animationImageFirstAvatar.duration = 250
            animationImageFirstAvatar.fillAfter = true

            val animationImageSecondAvatar: Animation =
                TranslateAnimation(0f, 0f, 1000f, 0f)
            animationImageSecondAvatar.duration = 250
            animationImageSecondAvatar.fillAfter = true

            val animationImageThirdAvatar: Animation =
                TranslateAnimation(0f, 0f, 1000f, 0f)
            animationImageThirdAvatar.duration = 250
            animationImageThirdAvatar.fillAfter = true

            //запуск последовательных анимаций
            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingImage)
                .startAnimation(animationImage)
            // The listener is attached just after startAnimation was called on the picture. This
            // still catches the end event because the animation only begins on the view's next
            // draw pass.
            animationImage.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                // Step one of the chain runs when the picture's fade ends, 500 ms in, and the
                // first arrow starts sliding.
                override fun onAnimationEnd(animation: Animation?) {
                    requireView().findViewById<ImageView>(R.id.imageThirdOnboardingFirstArrow)
                        .startAnimation(
                            animationImageFirstArrow
                        )
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            animationImageFirstArrow.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                // When the first arrow lands, at 750 ms, its avatar slides in.
                override fun onAnimationEnd(animation: Animation?) {
                    requireView().findViewById<ImageView>(R.id.imageThirdOnboardingFirstAvatar)
                        .startAnimation(
                            animationImageFirstAvatar
                        )
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            animationImageSecondArrow.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                // The second arrow's end, at 1250 ms, brings in the second avatar.
                override fun onAnimationEnd(animation: Animation?) {
                    requireView().findViewById<ImageView>(R.id.imageThirdOnboardingSecondAvatar)
                        .startAnimation(
                            animationImageSecondAvatar
                        )
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            animationImageThirdArrow.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                // The third arrow's end, at 1750 ms, brings in the third avatar.
                override fun onAnimationEnd(animation: Animation?) {
                    requireView().findViewById<ImageView>(R.id.imageThirdOnboardingThirdAvatar)
                        .startAnimation(
                            animationImageThirdAvatar
                        )
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            //анимации первого блока
            animationImageFirstAvatar.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                // At 1000 ms the three lines of the first block start drawing together, and the
                // second arrow starts in the same callback. The line drawing therefore overlaps
                // the next slide instead of waiting for it.
                override fun onAnimationEnd(animation: Animation?) {
                    animationImageFirstTextOne.start()
                    animationImageFirstTextTwo.start()
                    animationImageFirstTextThree.start()
                    requireView().findViewById<ImageView>(R.id.imageThirdOnboardingSecondArrow)
                        .startAnimation(
                            animationImageSecondArrow
                        )
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            //анимации второго блока
            animationImageSecondAvatar.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                // The second block's lines start at 1500 ms, alongside the third arrow.
                override fun onAnimationEnd(animation: Animation?) {
                    animationImageSecondTextOne.start()
                    animationImageSecondTextTwo.start()
                    animationImageSecondTextThree.start()
                    requireView().findViewById<ImageView>(R.id.imageThirdOnboardingThirdArrow)
                        .startAnimation(
                            animationImageThirdArrow
                        )
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            //анимации третьего блока
            animationImageThirdAvatar.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                // This is the last link: the third block's lines start at 2000 ms, and no further
                // animation is triggered.
                override fun onAnimationEnd(animation: Animation?) {
                    animationImageThirdTextOne.start()
                    animationImageThirdTextTwo.start()
                    animationImageThirdTextThree.start()
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        } catch (_: Exception){
            // In the fallback, every hidden view is made visible at once with no animation. Any
            // chain steps already scheduled before the failure may still run.
            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingImage).isVisible = true
            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingFirstArrow).isVisible =
                true
            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingSecondArrow).isVisible =
                true
            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingThirdArrow).isVisible =
                true
            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingFirstAvatar).isVisible =
                true
            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingSecondAvatar).isVisible =
                true
            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingThirdAvatar).isVisible =
                true
            // Static drawables replace the frame animations in the same long, medium and short
            // pattern, so the page looks finished without motion.
            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingFirstTextOne)
                .setBackground(resources.getDrawable(R.drawable.onboarding_long_line))
            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingFirstTextTwo)
                .setBackground(resources.getDrawable(R.drawable.onboarding_medium_line))
            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingFirstTextThree)
                .setBackground(resources.getDrawable(R.drawable.onboarding_short_line))
            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingSecondTextOne)
                .setBackground(resources.getDrawable(R.drawable.onboarding_long_line))
            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingSecondTextTwo)
                .setBackground(resources.getDrawable(R.drawable.onboarding_medium_line))
            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingSecondTextThree)
                .setBackground(resources.getDrawable(R.drawable.onboarding_short_line))
            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingThirdTextOne)
                .setBackground(resources.getDrawable(R.drawable.onboarding_long_line))
            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingThirdTextTwo)
                .setBackground(resources.getDrawable(R.drawable.onboarding_medium_line))
            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingThirdTextThree)
                .setBackground(resources.getDrawable(R.drawable.onboarding_short_line))
        }
    }


    /**
     * Puts the page back into its hidden, pre-start state so that a later startAnimation replays
     * from the beginning. The view reset and the drawable stops sit in separate try blocks, so a
     * failure in one does not skip the other.
     */
    override fun stopAnimation() {
        try {
            // Views are hidden again before their animations are cleared. Otherwise, once the
            // fillAfter transform is removed, they would appear at their final spots for a moment.
            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingImage).isInvisible = true
            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingFirstArrow).isInvisible =
                true
            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingSecondArrow).isInvisible =
                true
            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingThirdArrow).isInvisible =
                true
            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingFirstAvatar).isInvisible =
                true
            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingSecondAvatar).isInvisible =
                true
            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingThirdAvatar).isInvisible =
                true

            // Listeners are detached first, so no end callback from an animation being cleared
            // below can start the next arrow, avatar or line. Views that have no current animation
            // return null and are skipped by the safe call.
            listOf(
                R.id.imageThirdOnboardingImage,
                R.id.imageThirdOnboardingFirstArrow,
                R.id.imageThirdOnboardingSecondArrow,
                R.id.imageThirdOnboardingThirdArrow,
                R.id.imageThirdOnboardingFirstAvatar,
                R.id.imageThirdOnboardingSecondAvatar,
                R.id.imageThirdOnboardingThirdAvatar
            ).forEach {
                requireView().findViewById<ImageView>(it).animation?.setAnimationListener(null)
            }
            // clearAnimation drops the fillAfter transforms, leaving each view at its laid-out
            // position while still INVISIBLE.
            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingImage).clearAnimation()
            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingFirstArrow)
                .clearAnimation()
            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingSecondArrow)
                .clearAnimation()
            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingThirdArrow)
                .clearAnimation()
            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingFirstAvatar)
                .clearAnimation()
            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingSecondAvatar)
                .clearAnimation()
            requireView().findViewById<ImageView>(R.id.imageThirdOnboardingThirdAvatar)
                .clearAnimation()
        } catch (_: Exception){}

        // If startAnimation never ran, the first lateinit read throws and the catch swallows it,
        // so the remaining stop calls in this block are skipped.
        try {
            animationImageFirstTextOne.stop()
            animationImageSecondTextOne.stop()
            animationImageThirdTextOne.stop()
            animationImageFirstTextTwo.stop()
            animationImageSecondTextTwo.stop()
            animationImageThirdTextTwo.stop()
            animationImageFirstTextThree.stop()
            animationImageSecondTextThree.stop()
            animationImageThirdTextThree.stop()
        } catch (_: Exception){}
    }
}
