/*
 * Hosts a two-tab pager of arena pages with a toolbar menu. onInitView builds the pager adapter,
 * links the tab strip to the pager and sets up the toolbar back button. The host takes the menu
 * resource and click listener from provideMenu and provideMenuListener. Choosing the type action
 * asks the current page to open its category dialog. The companion values are shared by every
 * instance and last as long as the process.
 */
package ru.zalvilor.app.ui.arenas

import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import ru.zalvilor.app.R
import ru.zalvilor.app.ui.common.BaseScreen
import ru.zalvilor.app.ui.common.MenuProvider
import ru.zalvilor.app.ui.common.ShownFragmentPagerAdapter
import ru.zalvilor.app.ui.media.CategoryDialogDelegate

class ArenasFragment : BaseScreen(), MenuProvider {

    companion object {
        /**
         * Holds the toolbar menu item clicked most recently, written by onMenuClickListener.
         */
        var menu : MenuItem? = null
        var TYPE = Pair("catering", "Кейтеринг")
        var typeAdapter = MutableLiveData<TypeStatus>()
    }

    /**
     * Created in onInitView, and the menu listener reads it, so no menu click may arrive before
     * the view is initialised.
     */
    private lateinit var adapter: TabPagerAdapter

    override val layout = R.layout.fragment_arenas

    override fun onInitView(view: View) {
        adapter = TabPagerAdapter(childFragmentManager)

        with(activity!!.findViewById<Toolbar>(R.id.toolbar)) {
            // The back handler is attached only when the toolbar shows a navigation icon.
            if (navigationIcon != null) {
                setNavigationOnClickListener {
                    menu.clear()
                    activity!!.onBackPressed()
                }
            }
        }

        requireView().findViewById<ViewPager>(R.id.viewPagerArenas).adapter = adapter
        requireView().findViewById<TabLayout>(R.id.tabLayoutArenas)
            .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewPagerArenas))
        requireView().findViewById<TabLayout>(R.id.tabLayoutArenas).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            // Moves the pager to the chosen tab's position, so the tab strip and the visible page
            // stay in step.
            override fun onTabSelected(tab: TabLayout.Tab) {
                requireView().findViewById<ViewPager>(R.id.viewPagerArenas).currentItem = tab.position
            }
        })

    }

    /**
     * Inner so that it can call getString, which needs this fragment to be attached. Titles and
     * pages come from one ordered list, so position 0 is the arena_balashikha title with
     * FirstArenaTabFragment.
     */
    private inner class TabPagerAdapter(fm: FragmentManager) : ShownFragmentPagerAdapter(fm) {
        val tabs: List<Pair<String, Fragment>> = listOf(
            getString(R.string.arena_balashikha) to FirstArenaTabFragment(),
            getString(R.string.arena_omsk) to SecondArenaTabFragment()
        )

        override fun getItem(position: Int) = tabs[position].second
        override fun getCount() = tabs.size
        override fun getPageTitle(position: Int) = tabs[position].first

        /**
         * Does nothing if the page that shown returns is null or is not a CategoryDialogDelegate.
         */
        fun showCategoriesDialog(position: Int) {
            (shown(position) as? CategoryDialogDelegate)?.showCategoryDialog()
        }
    }

    private val onMenuClickListener = Toolbar.OnMenuItemClickListener {
        menu = it
        when (it.itemId) {
            R.id.action_type -> adapter.showCategoriesDialog(
                 requireView().findViewById<ViewPager>(R.id.viewPagerArenas).currentItem
            )
        }

        // Returning true marks every click as handled, including items other than action_type.
        true
    }

    override fun provideMenuListener(): Toolbar.OnMenuItemClickListener {
        return onMenuClickListener
    }

    override fun provideMenu(): Int {
        return R.menu.menu_arenas
    }


}
