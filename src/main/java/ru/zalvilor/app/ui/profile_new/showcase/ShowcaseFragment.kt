/*
 * Shows a shop of products bought with points, split into one tab for each catalog container whose
 * statusId is 1 to 4. onViewCreated builds the view model over a preferences repository on the
 * data store, collects its uiState while the view is started, and requests the catalog. On
 * success, onLoadCatalog builds the tab fragments and saveRange writes the full price range into
 * SortingFunClubDialog's static fields. The sorting icon opens that dialog, saves its chosen range
 * through the view model and reloads the catalog. onStop saves a 0..0 range, and
 * ShowcaseStatusTabFragment shows every item when either end of its range is zero.
 */
package ru.zalvilor.app.ui.profile_new.showcase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.launch
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.privileges.ContainerProductForPoints
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.main_page_arena.fun_club_view_pager.SortingFunClubDialog
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.dataStore
import ru.zalvilor.app.ui.profile_new.showcase.mvp.ShowcaseViewModel
import ru.zalvilor.app.ui.profile_new.showcase.mvp.ShowcaseViewModelFactory

/**
 * Bundle key for the user id; newInstance writes the same literal text, so the constant and the
 * literal must stay equal.
 */
const val CURRENT_USER_ID = "CURRENT_USER_ID"

const val CURRENT_STATUS = "CURRENT_STATUS"

class ShowcaseFragment : Fragment() {

    /**
     * Stays -1 until onCreate reads the argument, and -1 matches no catalog status, so no tab gets
     * preselected.
     */
    var currentStatus = -1L
    lateinit var tabPagerAdapter: TabPagerAdapter
    lateinit var viewModel: ShowcaseViewModel
    /**
     * Catalog index of the container for the user's current status; -1 means the pager keeps its
     * default first page.
     */
    var currentIndex = -1
    /**
     * Fallback range used until a successful catalog that contains at least one product replaces
     * it.
     */
    private var saveRange : Sort = Sort(150, 300)
    companion object {
        @JvmStatic
        fun newInstance(currentStatusId: Long, userId: Long): ShowcaseFragment {
            val fragment = ShowcaseFragment()
            val args = Bundle()
            args.putLong("CURRENT_STATUS", currentStatusId)
            args.putLong("CURRENT_USER_ID", userId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Serves already-built tab fragments: each pair's first value is the tab title and its second
     * value is the page.
     */
    inner class TabPagerAdapter(fm: FragmentManager, tabs: List<Pair<String, Fragment>>) :
        FragmentPagerAdapter(fm) {
        var tabs: List<Pair<String, Fragment>> = tabs
        override fun getItem(position: Int): Fragment {
            return tabs[position].second
        }
        override fun getCount(): Int {
            return tabs.size
        }
        override fun getPageTitle(position: Int): CharSequence {
            return tabs[position].first
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getLong returns 0 when the key is absent, so a bundle without the status gives 0,
            // not -1.
            currentStatus = it.getLong("CURRENT_STATUS")
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The cast needs the host activity to be MainActivity; any other host throws
        // ClassCastException.
        return (activity as MainActivity).getLocalInflater(inflater)
            .inflate(R.layout.fragment_showcase, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dataStore = requireContext().dataStore
        val userPreferencesRepository = UserPreferencesRepository(dataStore)
        // ViewModelProvider keyed on this fragment returns the same view model after the view is
        // recreated, so the factory only runs once per fragment.
        viewModel = ViewModelProvider(this, ShowcaseViewModelFactory(
            userPreferencesRepository
        )).get(ShowcaseViewModel::class.java)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and resumes on return, so the
            // latest state is delivered again after a restart.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect {
                    // Default and Loading leave the screen unchanged.
                    when (it.catalog) {
                        is DataState.Default -> {
                        }
                        is DataState.Error -> {
                            onError()
                        }
                        is DataState.Loading -> {
                        }
                        is DataState.Success -> {
                            // Tabs are rebuilt on every Success, and then the dialog's bounds are
                            // refreshed from the same data.
                            onLoadCatalog(it.catalog.data)
                            saveRange(it.catalog.data)
                        }
                    }
                }
            }
        }
        iniToolbar()
        // The result arrives through uiState, which the collector above handles.
        viewModel.getProductCatalog()
        requireView().findViewById<ImageView>(R.id.image_sorting_showcase).setOnClickListener {
            val sortingDialog = SortingFunClubDialog()
            sortingDialog.show(requireActivity().supportFragmentManager, "sorting")
            // The listener is bound to the dialog instance and fires when the dialog posts a
            // result under "request_key" carrying a Sort under "extra_key".
            sortingDialog.setFragmentResultListener("request_key") { requestKey, bundle ->
                val data = bundle.getParcelable<Sort>("extra_key")
                // A null result saves nothing and does not reload the catalog.
                if (data != null){
                    viewModel.saveSorting(data.sliderFrom, data.sliderTo)
                    viewModel.getProductCatalog()
                }
                // The icon looks plain only when the chosen range equals the full catalog range.
                // For example, with a full range of 150..300, choosing 150..300 gives the plain
                // icon and choosing 200..300 gives the active one.
                if (data?.sliderFrom == saveRange.sliderFrom && data.sliderTo == saveRange.sliderTo){
                    requireView().findViewById<ImageView>(R.id.image_sorting_showcase).setImageResource(R.drawable.bg_circle_sorting_showcase)
                } else {
                    requireView().findViewById<ImageView>(R.id.image_sorting_showcase).setImageResource(R.drawable.bg_circle_sorting_showcase_active)
                }
            }
        }
    }

    /**
     * saveRange takes the cheapest and dearest prices across all containers. Prices are
     * truncated by toInt(). With no products at all, the previous range is kept.
     */
    private fun saveRange(data: List<ContainerProductForPoints>) {
        // Flattens every container's products into one list, so the range covers all statuses and
        // not only the visible tab.
        val products = data.flatMap { it.products }
        val minPrice = products.minByOrNull { it.price }
        val maxPrice = products.maxByOrNull { it.price }
        if (minPrice != null && maxPrice != null) {
            // Prices are truncated: a cheapest price of 99.9 and a dearest price of 500.5 give
            // Sort(99, 500).
            saveRange = Sort(minPrice.price.toInt(), maxPrice.price.toInt())
        }
        // These static fields are written even when the old range is kept, so the dialog always
        // opens with the current bounds.
        SortingFunClubDialog.rangeSliderFrom = saveRange.sliderFrom
        SortingFunClubDialog.rangeSliderTo = saveRange.sliderTo
    }

    override fun onStop() {
        super.onStop()
        // Resets the stored sorting to 0..0 on every stop, so the chosen filter does not outlast
        // the visit.
        viewModel.saveSorting(0, 0)
    }

    fun iniToolbar(){
        // Back navigation pops the activity's fragment back stack instead of finishing the
        // activity.
        requireView().findViewById<Toolbar>(R.id.showcase_toolbar).setNavigationOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }
    }
    fun onError() {
    }
    /**
     * Tabs follow catalog order; containers with a statusId outside 1 to 4 get no tab.
     */
    fun onLoadCatalog(catalog: List<ContainerProductForPoints>) {
        val listFragments = mutableListOf<Pair<String, Fragment>>()
        catalog.forEach {
            when (it.statusId) {
                1L -> {
                    // When the user holds status 1, the tab shows the container unchanged and is
                    // marked for preselection.
                    if (it.statusId == currentStatus) {
                        // indexOf compares containers with equals and returns the first match.
                        // This index matches the tab position only if every earlier container
                        // produced a tab.
                        currentIndex = catalog.indexOf(it)
                        val fragment = ShowcaseStatusTabFragment.newInstance(it, 1, currentStatus.toInt(), requireArguments().getLong("CURRENT_USER_ID"))
                        listFragments.add(Pair("Новичок", fragment))
                    } else {
                        // For status 1 at catalog index k, the tab keeps only the products missing
                        // from the container at k-1. At index 0, the lookup of index -1 throws
                        // inside the eager filter, and the catch shows the full container instead.
                        try {
                            // Show only products that the previous status does not already have
                            listFragments.add(
                                Pair(
                                    "Новичок", ShowcaseStatusTabFragment.newInstance(
                                        ContainerProductForPoints(
                                            it.statusId,
                                            it.statusName,
                                            catalog[catalog.indexOf(it)].products.filter { product -> !catalog[catalog.indexOf(it) -1].products.contains(product) }
                                        ),
                                        1,
                                        currentStatus.toInt(),
                                        requireArguments().getLong("CURRENT_USER_ID")
                                    )
                                )
                            )
                        } catch (ex: Exception){
                            listFragments.add(
                                Pair(
                                    "Новичок",
                                    ShowcaseStatusTabFragment.newInstance(
                                        it,
                                        1,
                                        currentStatus.toInt(),
                                        requireArguments().getLong("CURRENT_USER_ID")
                                    )
                                )
                            )
                        }
                    }
                }
                // Statuses 2 to 4 always show their full container; they only record the index
                // when they match the current status.
                2L -> {
                    if (it.statusId == currentStatus) {
                        currentIndex = catalog.indexOf(it)
                    }
                    listFragments.add(
                        Pair(
                            "Игрок",
                            ShowcaseStatusTabFragment.newInstance(
                                it,
                                2,
                                currentStatus.toInt(),
                                requireArguments().getLong("CURRENT_USER_ID")
                            )
                        )
                    )
                }
                3L -> {
                    if (it.statusId == currentStatus) {
                        currentIndex = catalog.indexOf(it)
                    }
                    listFragments.add(
                        Pair(
                            "Ассистент",
                            ShowcaseStatusTabFragment.newInstance(
                                it,
                                3,
                                currentStatus.toInt(),
                                requireArguments().getLong("CURRENT_USER_ID")
                            )
                        )
                    )
                }
                4L -> {
                    if (it.statusId == currentStatus) {
                        currentIndex = catalog.indexOf(it)
                    }
                    listFragments.add(
                        Pair(
                            "Капитан",
                            ShowcaseStatusTabFragment.newInstance(
                                it,
                                4,
                                currentStatus.toInt(),
                                requireArguments().getLong("CURRENT_USER_ID")
                            )
                        )
                    )
                }
            }
        }
        // A new adapter on childFragmentManager is installed on every load, and it replaces the
        // previous tabs.
        tabPagerAdapter = TabPagerAdapter(childFragmentManager, listFragments)
        requireView().findViewById<ViewPager>(R.id.showcase_viewPager).adapter = tabPagerAdapter
        // setupWithViewPager creates the tabs from the adapter's page titles.
        requireView().findViewById<TabLayout>(R.id.showcase_tabLayout).setupWithViewPager(requireView().findViewById(R.id.showcase_viewPager))
        requireView().findViewById<TabLayout>(R.id.showcase_tabLayout).addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                }
                override fun onTabUnselected(tab: TabLayout.Tab) {}
                override fun onTabReselected(tab: TabLayout.Tab) {}
            }
        )
        if (currentIndex != -1) {
            // Jumps to the tab for the user's own status after the adapter is attached.
            requireView().findViewById<ViewPager>(R.id.showcase_viewPager).currentItem = currentIndex
        }
    }
}
