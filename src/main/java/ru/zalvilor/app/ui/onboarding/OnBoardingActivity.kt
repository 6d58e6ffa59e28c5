/*
 * Shows a five-page onboarding pager on first launch and otherwise forwards straight to
 * MainActivity, based on the isNotFirstLaunch flag from Preferences. On first launch, onCreate
 * connects TabPagerAdapter to the ViewPager, sets the dot indicators for page 0, and installs a
 * Next button handler and a page-change listener. When a page is selected, the listener asks the
 * adapter to start that page's animation and stop the animations of the pages next to it, then
 * fills the matching dot. The adapter keeps its fragment list in step with the fragments the pager
 * actually attaches, so these animation calls reach the instances on screen.
 */
package ru.zalvilor.app.ui.onboarding

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import kotlinx.android.synthetic.main.activity_on_boarding.*

import ru.zalvilor.app.R
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.ui.main.MainActivity

class OnBoardingActivity : AppCompatActivity() {

    private lateinit var adapter: TabPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate and setContentView so that the inflated
        // layout picks it up.
        setTheme(R.style.NoActionBar)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_on_boarding)
        this.window.statusBarColor = Color.WHITE

        // A returning user never sees the pager: MainActivity is started and this activity is
        // finished, so the else branch runs only while the flag is unset.
        if (Preferences(this).isNotFirstLaunch) {
            startActivity(Intent(this, MainActivity::class.java))
                Log.i("tag", "onCreate OnBoardingActivity startActivity pref ${Preferences(this).isNotFirstLaunch} ")
                finish()
        } else {
            val fm: FragmentManager = supportFragmentManager
            // The page listener below captures this local adapter when it calls showAnimation and
            // stopAnimation.
            var adapter = TabPagerAdapter(fm)
            onBoardingViewPager.adapter = adapter
            val imageViewMutableList = mutableListOf<ImageView>()
            imageViewMutableList.add(firstImageIndicator)
            imageViewMutableList.add(secondImageIndicator)
            imageViewMutableList.add(thirdImageIndicator)
            imageViewMutableList.add(fourthImageIndicator)
            imageViewMutableList.add(fifthImageIndicator)

            // onPageSelected is not fired for the page shown at start, so the dots are set here to
            // match page 0: the first is filled and the other four are empty.
            firstImageIndicator.setImageResource(R.drawable.bg_fill_indicator_onboarding)
            secondImageIndicator.setImageResource(R.drawable.bg_empty_indicator_selected)
            thirdImageIndicator.setImageResource(R.drawable.bg_empty_indicator_selected)
            fourthImageIndicator.setImageResource(R.drawable.bg_empty_indicator_selected)
            fifthImageIndicator.setImageResource(R.drawable.bg_empty_indicator_selected)

            buttonNextOnBoarding.setOnClickListener {
                // Moves forward one page per tap; the bound of 4 stops at the last index of the
                // five pages.
                if (onBoardingViewPager.currentItem < 4) {
                    onBoardingViewPager.currentItem = onBoardingViewPager.currentItem + 1
                }
            }
            onBoardingViewPager.addOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Starts the selected page's animation, stops its neighbours' and moves the filled indicator
                override fun onPageSelected(position: Int) {
                    // Only the selected page's neighbours are stopped, because both the Next
                    // button and a ViewPager swipe move one page at a time; for example, going
                    // from page 2 to page 3 starts page 3 and stops pages 2 and 4.
                    when (position) {
                        0 -> {
                            adapter.showAnimation(onBoardingViewPager.currentItem)
                            adapter.stopAnimation(1)
                            firstImageIndicator.setImageResource(R.drawable.bg_fill_indicator_onboarding)
                            secondImageIndicator.setImageResource(R.drawable.bg_empty_indicator_selected)
                            thirdImageIndicator.setImageResource(R.drawable.bg_empty_indicator_selected)
                            fourthImageIndicator.setImageResource(R.drawable.bg_empty_indicator_selected)
                            fifthImageIndicator.setImageResource(R.drawable.bg_empty_indicator_selected)
                            buttonNextOnBoarding.visibility = Button.VISIBLE
                        }
                        1 -> {
                            adapter.showAnimation(onBoardingViewPager.currentItem)
                            adapter.stopAnimation(0)
                            adapter.stopAnimation(2)
                            firstImageIndicator.setImageResource(R.drawable.bg_empty_indicator_selected)
                            secondImageIndicator.setImageResource(R.drawable.bg_fill_indicator_onboarding)
                            thirdImageIndicator.setImageResource(R.drawable.bg_empty_indicator_selected)
                            fourthImageIndicator.setImageResource(R.drawable.bg_empty_indicator_selected)
                            fifthImageIndicator.setImageResource(R.drawable.bg_empty_indicator_selected)
                            buttonNextOnBoarding.visibility = Button.VISIBLE
                        }
                        2 -> {
                            adapter.showAnimation(onBoardingViewPager.currentItem)
                            adapter.stopAnimation(1)
                            adapter.stopAnimation(3)
                            firstImageIndicator.setImageResource(R.drawable.bg_empty_indicator_selected)
                            secondImageIndicator.setImageResource(R.drawable.bg_empty_indicator_selected)
                            thirdImageIndicator.setImageResource(R.drawable.bg_fill_indicator_onboarding)
                            fourthImageIndicator.setImageResource(R.drawable.bg_empty_indicator_selected)
                            fifthImageIndicator.setImageResource(R.drawable.bg_empty_indicator_selected)
                            buttonNextOnBoarding.visibility = Button.VISIBLE
                        }
                        3 -> {
                            adapter.stopAnimation(2)
                            adapter.stopAnimation(4)
                            adapter.showAnimation(onBoardingViewPager.currentItem)
                            firstImageIndicator.setImageResource(R.drawable.bg_empty_indicator_selected)
                            secondImageIndicator.setImageResource(R.drawable.bg_empty_indicator_selected)
                            thirdImageIndicator.setImageResource(R.drawable.bg_empty_indicator_selected)
                            fourthImageIndicator.setImageResource(R.drawable.bg_fill_indicator_onboarding)
                            fifthImageIndicator.setImageResource(R.drawable.bg_empty_indicator_selected)
                            buttonNextOnBoarding.visibility = Button.VISIBLE
                        }
                        4 -> {
                            adapter.showAnimation(onBoardingViewPager.currentItem)
                            adapter.stopAnimation(3)
                            firstImageIndicator.setImageResource(R.drawable.bg_empty_indicator_selected)
                            secondImageIndicator.setImageResource(R.drawable.bg_empty_indicator_selected)
                            thirdImageIndicator.setImageResource(R.drawable.bg_empty_indicator_selected)
                            fourthImageIndicator.setImageResource(R.drawable.bg_empty_indicator_selected)
                            fifthImageIndicator.setImageResource(R.drawable.bg_fill_indicator_onboarding)
                            // The last page hides Next because there is no page after it; cases 0
                            // to 3 make the button visible again when the user swipes back.
                            buttonNextOnBoarding.visibility = Button.INVISIBLE
                        }
                    }
                }
            })
        }
    }

    /**
     * Reached only when onCreate did not finish the activity; if the flag has been set by now,
     * MainActivity is started, but unlike onCreate this activity is not finished.
     */
    override fun onResume() {
        super.onResume()
        if (Preferences(this).isNotFirstLaunch) {
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

    /**
     * Holds the five onboarding fragments in order; their positions 0 to 4 are the indices used by
     * the page listener and the Next button.
     */
    inner class TabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        val tabs: List<Fragment>

        init {
            // All five fragments are created up front, and the list is built as mutable because
            // instantiateItem later replaces its entries.
            tabs = mutableListOf(
                FirstOnBoardingFragment(),
                SecondOnBoardingFragment(),
                ThirdOnBoardingFragment(),
                FouthOnBoardingFragment(),
                FifthOnBoardingFragment()
            )
        }

        override fun getItem(position: Int): Fragment {
            // Returns the pre-built fragment; FragmentPagerAdapter calls this only when no
            // fragment for that position is already attached to the FragmentManager.
            return tabs[position]
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // super may return an existing fragment found in the FragmentManager, such as one
            // restored after recreation, instead of calling getItem; storing it keeps tabs
            // pointing at the instance actually shown, so the animation calls affect that
            // instance.
            val fragment = super.instantiateItem(container, position) as Fragment
            (tabs as MutableList<Fragment>)[position] = fragment
            return fragment
        }

        override fun getCount(): Int {
            return tabs.size
        }

        /**
         * Starts the animation only if the fragment at this position implements ShowAnimation, and
         * silently skips any other fragment; a position outside 0 to 4 throws
         * IndexOutOfBoundsException.
         */
        fun showAnimation(position: Int) {
            (tabs[position] as? ShowAnimation)?.apply {
                startAnimation()
            }
        }

        /**
         * Uses the same lookup as showAnimation but calls stopAnimation on the fragment at this
         * position.
         */
        fun stopAnimation(position: Int) {
            (tabs[position] as? ShowAnimation)?.apply {
                stopAnimation()
            }
        }
    }
}
