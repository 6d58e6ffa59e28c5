/*
 * Shows catalog entries as pages of a tabbed ViewPager, one page per entry whose status id is 1 to
 * 4. When the view is created it reads a stored token and asks the presenter to load the catalog,
 * and the presenter later calls back onLoadCatalog or onError. onLoadCatalog turns each entry into
 * a PrivilegesStatusCatalogFragment and notes which tab matches
 * PrivilegesCatalogActivity.currentStatusId. It then hands the tabs to the inner TabPagerAdapter,
 * links the TabLayout and moves the pager to the noted tab. The back image closes the whole host
 * activity.
 */
package ru.zalvilor.app.ui.privileges.tabs.privileges.privileges_catalog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.android.material.tabs.TabLayout

import kotlin.jvm.JvmStatic

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.privileges.ContainerProductForPoints
import ru.zalvilor.app.ui.privileges.tabs.privileges.privileges_catalog.mvp.PrivilegesCatalogMvp

class PrivilegesCatalogFragment : MvpAppCompatFragment(), PrivilegesCatalogMvp {


    /**
     * Assigned through bind in PrivilegesCatalogFragment$$PresentersBinder; being lateinit,
     * reading it before that assignment throws.
     */
    @InjectPresenter
    lateinit var presenter: PrivilegesCatalogPresenter
    /**
     * Stays -1 when no catalog entry matches the current status, so the pager keeps its first
     * page. Otherwise it holds that entry's position among the pager tabs.
     */
    var currentIndex = -1

    companion object {
        /**
         * Creates the fragment with an empty arguments bundle, so no data is passed in this way
         * and everything shown comes from the presenter callback.
         */
        @JvmStatic
        fun newInstance() =
            PrivilegesCatalogFragment().apply {
                arguments = Bundle().apply {

                }
            }
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {


        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_privileges_catalog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The token comes from private shared preferences; because a non-null default is passed, a
        // missing key yields that default instead of null, so the !! below does not throw for that
        // case.
        val sharedPref =
            requireActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
        val token = sharedPref.getString("hawkToken","")!!
        // The request is sent on every onViewCreated, so recreating the view sends a new request
        // and leads to a new onLoadCatalog call.
        presenter.getProductCatalog(token)

        // Finishes the host activity rather than popping this fragment, so the whole catalog
        // screen closes.
        view.findViewById<ImageView>(R.id.backPrivilegesCatalogImageView).setOnClickListener {
            requireActivity().finish()
        }
    }

    /**
     * Called by the presenter with a non-empty list and walks the entries in list order. Entries
     * with a status id outside 1 to 4 match no branch and get no tab, so a tab position can differ
     * from the entry's catalog index. Example with catalog [A status 1, B status 2] and current
     * status 2: A is not current, indexOf(A) is 0, reading catalog[-1] throws, so A's tab keeps
     * its full list; B is current, so currentIndex becomes 1 and B shows its full list. With
     * current status 1, A gets currentIndex 0 and B shows only products absent from A.
     */
    override fun onLoadCatalog(catalog: List<ContainerProductForPoints>) {
        val pagerTabs = mutableListOf<Pair<String, Fragment>>()
        // The current status tab shows its full list; other tabs show only products
        // missing from the previous status (falling back to the full list on failure).
        catalog.map { containerProductForPoints ->
            when (containerProductForPoints.statusId) {
                // The four branches differ only in the tab title and the number passed to
                // newInstance, and each adds exactly one tab.
                1.toLong() -> {
                    if (containerProductForPoints.statusId == PrivilegesCatalogActivity.currentStatusId.toLong()) {
                        // pagerTabs.size taken before the add equals the position this tab is
                        // about to occupy.
                        currentIndex = pagerTabs.size
                        val fragmentOneCard =
                            PrivilegesStatusCatalogFragment.newInstance(
                                containerProductForPoints,
                                1
                            )
                        pagerTabs.add(Pair("Новичок",  fragmentOneCard))
                    } else {
                        try {
                            // The entry it compares against is the one just before this entry in
                            // the catalog list, found through indexOf, which returns the first
                            // equal entry, not the entry whose status id is one lower; containment
                            // relies on the products' equals.
                            val tempContainerProductForPoints = ContainerProductForPoints(
                                containerProductForPoints.statusId,
                                containerProductForPoints.statusName,
                                catalog[catalog.indexOf(containerProductForPoints)].products.filter {!catalog[catalog.indexOf(containerProductForPoints) - 1].products.contains(it)}
                            )
                            val fragmentOneCard =
                                PrivilegesStatusCatalogFragment.newInstance(
                                    tempContainerProductForPoints,
                                    1
                                )
                            pagerTabs.add(Pair("Новичок", fragmentOneCard))
                        } catch (e: Exception) {
                            val fragmentOneCard =
                                PrivilegesStatusCatalogFragment.newInstance(
                                    containerProductForPoints,
                                    1
                                )
                            pagerTabs.add(Pair("Новичок",  fragmentOneCard))
                        }
                    }
                }
                2.toLong() -> {
                    if (containerProductForPoints.statusId == PrivilegesCatalogActivity.currentStatusId.toLong()) {
                        currentIndex = pagerTabs.size
                        val fragmentTwoCard =
                            PrivilegesStatusCatalogFragment.newInstance(
                                containerProductForPoints,
                                2
                            )
                        pagerTabs.add(Pair("Игрок", fragmentTwoCard))
                    }
                    else {
                        try {
                            val tempContainerProductForPoints = ContainerProductForPoints(
                                containerProductForPoints.statusId,
                                containerProductForPoints.statusName,
                                catalog[catalog.indexOf(containerProductForPoints)].products.filter {!catalog[catalog.indexOf(containerProductForPoints) - 1].products.contains(it)}
                            )
                            val fragmentTwoCard =
                                PrivilegesStatusCatalogFragment.newInstance(
                                    tempContainerProductForPoints,
                                    2
                                )
                            pagerTabs.add(Pair("Игрок", fragmentTwoCard))
                        } catch (e: Exception) {
                            val fragmentTwoCard =
                                PrivilegesStatusCatalogFragment.newInstance(
                                    containerProductForPoints,
                                    2
                                )
                            pagerTabs.add(Pair("Игрок",  fragmentTwoCard))
                        }
                    }
                }
                3.toLong() -> {
                    if (containerProductForPoints.statusId == PrivilegesCatalogActivity.currentStatusId.toLong()) {
                        currentIndex = pagerTabs.size
                        val fragmentThreeCard =
                            PrivilegesStatusCatalogFragment.newInstance(
                                containerProductForPoints,
                                3
                            )
                        pagerTabs.add(Pair("Ассистент", fragmentThreeCard))
                    }
                    else {
                        try {
                            val tempContainerProductForPoints = ContainerProductForPoints(
                                containerProductForPoints.statusId,
                                containerProductForPoints.statusName,
                                catalog[catalog.indexOf(containerProductForPoints)].products.filter {!catalog[catalog.indexOf(containerProductForPoints) - 1].products.contains(it)}
                            )
                            val fragmentThreeCard =
                                PrivilegesStatusCatalogFragment.newInstance(
                                    tempContainerProductForPoints,
                                    3
                                )
                            pagerTabs.add(Pair("Ассистент", fragmentThreeCard))
                        } catch (e: Exception) {
                            val fragmentThreeCard =
                                PrivilegesStatusCatalogFragment.newInstance(
                                    containerProductForPoints,
                                    3
                                )
                            pagerTabs.add(Pair("Ассистент",  fragmentThreeCard))
                        }
                    }
                }
                4.toLong() -> {
                    if (containerProductForPoints.statusId == PrivilegesCatalogActivity.currentStatusId.toLong()) {
                        currentIndex = pagerTabs.size
                        val fragmentFourCard  =
                            PrivilegesStatusCatalogFragment.newInstance(
                                containerProductForPoints,
                                4
                            )
                        pagerTabs.add(Pair("Капитан", fragmentFourCard))
                    }
                    else {
                        try {
                            val tempContainerProductForPoints = ContainerProductForPoints(
                                containerProductForPoints.statusId,
                                containerProductForPoints.statusName,
                                catalog[catalog.indexOf(containerProductForPoints)].products.filter {!catalog[catalog.indexOf(containerProductForPoints) - 1].products.contains(it)}
                            )
                            val fragmentFourCard =
                                PrivilegesStatusCatalogFragment.newInstance(
                                    tempContainerProductForPoints,
                                    4
                                )
                            pagerTabs.add(Pair("Капитан", fragmentFourCard))
                        } catch (e: Exception) {
                            val fragmentFourCard =
                                PrivilegesStatusCatalogFragment.newInstance(
                                    containerProductForPoints,
                                    4
                                )
                            pagerTabs.add(Pair("Капитан",  fragmentFourCard))
                        }
                    }
                }
            }
        }

        // Finishing the activity does not end this method; the steps below still run and install
        // an adapter with zero pages.
        if (pagerTabs.size == 0) {
            requireActivity().finish()
        }

        // The child manager is used because the tab fragments are nested inside this fragment and
        // are owned by it.
        val fragmentManager = childFragmentManager
        // Tab order follows the catalog order, and currentIndex refers to the tab position.
        tabPagerAdapter = TabPagerAdapter(fragmentManager, pagerTabs)
        requireView().findViewById<ViewPager>(R.id.privilegesCatalogViewPager).adapter = tabPagerAdapter
        // setupWithViewPager builds one tab per adapter page and takes each tab's text from
        // getPageTitle.
        requireView().findViewById<TabLayout>(R.id.privilegesCatalogTabLayout)
            .setupWithViewPager(requireView().findViewById(R.id.privilegesCatalogViewPager))
        requireView().findViewById<TabLayout>(R.id.privilegesCatalogTabLayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

        })
        // Moving the pager only after the adapter is set ensures the position exists; while
        // currentIndex stays -1, the pager remains on page 0.
        if (currentIndex != -1) {
            requireView().findViewById<ViewPager>(R.id.privilegesCatalogViewPager).currentItem = currentIndex
        }
    }

    override fun onError() {

    }



    /**
     * Assigned only in onLoadCatalog, so reading it before the first successful catalog load
     * throws.
     */
    lateinit var tabPagerAdapter: TabPagerAdapter

    /**
     * Each page is a fragment built earlier in onLoadCatalog. FragmentPagerAdapter keeps pages it
     * has created in the fragment manager, so getItem runs only for positions that have no page
     * there yet.
     */
    inner class TabPagerAdapter(fm: FragmentManager, var tabs: List<Pair<String, Fragment>>) :
        FragmentPagerAdapter(fm){

        override fun getItem(position: Int): Fragment {
            return tabs[position].second
        }

        override fun getCount(): Int {
            return tabs.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabs[position].first
        }

        /**
         * Pairs list index i with tab i for the first three tabs, whatever their status ids are.
         * It throws unless both tabs and list have at least three items and each of those tab
         * fragments implements OnLoadedCatalog.
         */
        fun setItems(list: List<ContainerProductForPoints>) {
            (tabs[0].second as OnLoadedCatalog).setItems(list[0].products)
            (tabs[1].second as OnLoadedCatalog).setItems(list[1].products)
            (tabs[2].second as OnLoadedCatalog).setItems(list[2].products)
        }
    }

}
