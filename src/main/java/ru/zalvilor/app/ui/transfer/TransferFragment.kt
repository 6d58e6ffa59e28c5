/*
 * Transfers screen with an "in" tab and an "out" tab. They are held in a ViewPager that is kept in
 * step with a TabLayout. onInitView shows a progress bar, asks the presenter for the current
 * season, and wires the pager, tabs and year filter. The TransferView callbacks onSeasonLoaded and
 * onError hide the progress bar again. A tap on the year filter asks the currently shown page,
 * through SeasonDialogDelegate, to open its picker. The companion fields are shared with
 * SeasonsDialog: SEASON holds the chosen season, and statusAdapter reports whether the data came
 * from a load or a pick.
 */
package ru.zalvilor.app.ui.transfer

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.ViewPager

import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics

import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.domain.analytics.EventTransfersInClicked
import ru.zalvilor.app.domain.analytics.EventTransfersOutClicked
import ru.zalvilor.app.domain.seasons.ListSeasons
import ru.zalvilor.app.domain.seasons.Season
import ru.zalvilor.app.ui.common.BaseScreen
import ru.zalvilor.app.ui.common.ShownFragmentPagerAdapter
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.transfer.mvp.TransferPresenter
import ru.zalvilor.app.ui.transfer.mvp.TransferView

class TransferFragment : BaseScreen(), TransferView {

    /**
     * Assigned by the generated binder before onInitView reads it.
     */
    @InjectPresenter
    lateinit var presenter: TransferPresenter

    override val layout: Int = R.layout.fragment_transfer

    private lateinit var adapter: TabPagerAdapter

    private lateinit var firebaseAnalytics: FirebaseAnalytics
    override fun onInitView(view: View) {
        // Stays visible until onSeasonLoaded or onError hides it.
        requireView().findViewById<ProgressBar>(R.id.transfer_progress).visibility = View.VISIBLE
        presenter.loadCurrentSeason()
        firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        firebaseAnalytics.logEvent("transfers_opened", Bundle())
        // Created with each view. Listeners below use it.
        adapter = TabPagerAdapter(childFragmentManager)

        // This throws ClassCastException if the fragment is hosted by any activity other than
        // MainActivity.
        val mainActivity = requireActivity() as MainActivity
        val toolbar = mainActivity.toolbar



        // The filter click is wired here only when the toolbar has a navigation icon.
        // onSeasonLoaded later sets or clears it either way.
        if (toolbar.navigationIcon != null) {
            toolbar.setNavigationOnClickListener {
                requireActivity().onBackPressed()
            }
            requireView().findViewById<LinearLayout>(R.id.transfer_filter_year).setOnClickListener {
                adapter.showCategoriesDialog(
                    requireView().findViewById<ViewPager>(R.id.viewPagerTransfer).currentItem
                )
            }

        }

        // The adapter is set before setupWithViewPager, so the tabs take their titles from
        // getPageTitle.
        requireView().findViewById<ViewPager>(R.id.viewPagerTransfer).adapter = adapter
        requireView().findViewById<TabLayout>(R.id.tabBarLayoutTransfer)
            .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewPagerTransfer))




        requireView().findViewById<TabLayout>(R.id.tabBarLayoutTransfer)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // Position 0 logs the "in" event and 1 logs the "out" event. Any other position
                // only switches the page.
                override fun onTabSelected(tab: TabLayout.Tab) {
                    requireView().findViewById<ViewPager>(R.id.viewPagerTransfer).currentItem =
                        tab.position
                    when (tab.position) {
                        0 -> {
                            Analytics.sendEvent(EventTransfersInClicked())

                        }

                        1 -> {
                            Analytics.sendEvent(EventTransfersOutClicked())
                        }
                    }


                }

                override fun onTabUnselected(tab: TabLayout.Tab) {}
                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
    }

    override fun onSeasonLoaded(list: ListSeasons) {
        // With exactly one season there is nothing to choose, so taps do nothing. An empty list
        // falls to the else branch and keeps the filter clickable.
        if (list.list_season.size == 1) {
            requireView().findViewById<LinearLayout>(R.id.transfer_filter_year).setOnClickListener(null)
        } else {
            requireView().findViewById<LinearLayout>(R.id.transfer_filter_year).setOnClickListener {
                adapter.showCategoriesDialog(
                    requireView().findViewById<ViewPager>(R.id.viewPagerTransfer).currentItem
                )
            }
        }
        requireView().findViewById<ProgressBar>(R.id.transfer_progress).visibility = View.INVISIBLE
        // LASTDATE is posted after every successful load, and NEWDATE comes only from a pick in
        // SeasonsDialog.
        statusAdapter.value = FilterStatus.LASTDATE
        // Shows the first entry, e.g. 2023 and 2024 give "2023-2024". An empty list leaves the text as is.
        if (list.list_season.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.transfer_season).text = list.list_season[0].start_year.toString() + "-" + list.list_season[0].end_year.toString()
        }
    }

    /**
     * Only hides the progress bar. The season text and the filter listener stay as they were.
     */
    override fun onError() {
        requireView().findViewById<ProgressBar>(R.id.transfer_progress).visibility = View.INVISIBLE

    }

    /**
     * The custom toolbar is hidden while this screen is resumed, and onStop shows it again.
     */
    override fun onResume() {
        super.onResume()
        (activity as MainActivity).showCustomToolbar(false)
        (requireActivity() as MainActivity).toolbar.visibility = View.VISIBLE
    }

    override fun onStop() {
        super.onStop()
        (activity as MainActivity).showCustomToolbar(true)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * This is an inner class so it can call getString and be used by the fragment's listeners.
     */
    private inner class TabPagerAdapter(fm: FragmentManager) : ShownFragmentPagerAdapter(fm) {

        /**
         * Both tabs write this fragment's transfer_season TextView. List order fixes the page
         * positions.
         */
        val tabs: List<Pair<String, Fragment>> = listOf(
            getString(R.string.screen_transfer_tab_come) to TransferInTabFragment(),
            getString(R.string.screen_transfer_tab_out) to TransferOutTabFragment()
        )

        /**
         * Returns the same two fragment instances for the life of this adapter. A new adapter,
         * with new pages, is made each time the view is initialised.
         */
        override fun getItem(position: Int) = tabs[position].second
        override fun getCount() = tabs.size
        override fun getPageTitle(position: Int) = tabs[position].first
        /**
         * The safe cast makes a tap do nothing when the shown page is null or does not implement
         * SeasonDialogDelegate.
         */
        fun showCategoriesDialog(position: Int) {
            val fragment = shown(position) as? SeasonDialogDelegate
            fragment?.showSeasonDialog()
        }
    }

    companion object {
        /**
         * Default season until SeasonsDialog overwrites it. Being in the companion, it outlives
         * any one fragment instance.
         */
        var SEASON = Season(2023,2024,"2023/2024")
        /**
         * Starts with no value, so observers get nothing until the first load or pick posts a
         * status.
         */
        var statusAdapter = MutableLiveData<FilterStatus>()
    }

}
