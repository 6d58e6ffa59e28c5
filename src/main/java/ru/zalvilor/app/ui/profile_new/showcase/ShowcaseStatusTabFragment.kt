/*
 * Shows the products of one status as a two-column grid, sorted by price and limited to a price
 * range. The arguments carry the container, the tab's status id, the user's current status id and
 * the user id. onViewCreated gets the view model, collects its uiState while the view is started,
 * and calls getData. On Success, the user's loyalty balance and the stored sorting range go to
 * onDataLoaded, which builds the adapter and binds the list. Tapping a product opens
 * ShowcaseDetailFragment in main_container with a back-stack entry and sends an analytics event
 * whose type depends on the theme.
 */
package ru.zalvilor.app.ui.profile_new.showcase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager

import kotlinx.android.synthetic.main.fragment_showcase_status_tab.*
import kotlinx.coroutines.launch

import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.analytics.EventImonArenaCatalogueImpressItemClicked
import ru.zalvilor.app.domain.analytics.EventProfileCatalogueImpressItemClicked
import ru.zalvilor.app.domain.privileges.ContainerProductForPoints
import ru.zalvilor.app.domain.privileges.ProductForPoints
import ru.zalvilor.app.domain.profile.UserInfo
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import ru.zalvilor.app.ui.profile_new.adapter.ShowcaseInStatusAdapter
import ru.zalvilor.app.ui.profile_new.showcase_detail.ShowcaseDetailFragment

/**
 * Argument keys written by newInstance and read back in onDataLoaded; CATALOG_FROM and CATALOG_TO
 * are not read in this class.
 */
const val CATALOG_CONTAINER = "CATALOG_CONTAINER"
const val CATALOG_STATUS_ID = "CATALOG_STATUS_ID"
const val CATALOG_FROM = "CATALOG_FROM"
const val CATALOG_TO = "CATALOG_TO"
const val CURRENT_STATUS_ID = "CURRENT_STATUS_ID"
const val USER_ID = "USER_ID"

class ShowcaseStatusTabFragment : Fragment() {

    lateinit var viewModel: ShowcaseStatusTabViewModel

    /**
     * The container's products sorted by ascending price; this list is reassigned on each
     * onDataLoaded.
     */
    var items = emptyList<ProductForPoints>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The cast needs the host activity to be MainActivity.
        val localInflater = (activity as MainActivity).getLocalInflater(inflater)
        return localInflater.inflate(R.layout.fragment_showcase_status_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val userPrefRep = UserPreferencesRepository(requireContext().getDataStore())

        val viewModelFactory = ShowcaseStatusTabViewModelFactory(userPrefRep)
        // The fragment keeps one view model across view creations; getData
        // below reloads it every time.
        viewModel = ViewModelProvider(this, viewModelFactory).get(ShowcaseStatusTabViewModel::class.java)

        (viewLifecycleOwner).lifecycleScope.launch {
            (viewLifecycleOwner).repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Default and Error hide the spinner and show the content; Loading does the
                // reverse.
                viewModel.uiState.collect { state ->
                    when (state.userInfo) {
                        is DataState.Default, is DataState.Error -> showLoading(false)
                        is DataState.Loading -> showLoading(true)
                        is DataState.Success -> {
                            showLoading(false)
                            // A missing loyalty block or balance yields a balance of 0, and a
                            // present balance is converted with toInt.
                            if ((state.userInfo as DataState.Success<UserInfo>).data != null) {
                                onDataLoaded(
                                    (state.userInfo as DataState.Success<UserInfo>).data.loyalty?.balance?.toInt() ?: 0,
                                    state.sotring
                                )
                            } else {
                                onDataLoaded(0, state.sotring)
                            }
                        }
                    }
                }
            }
        }

        // Runs on every view creation, so returning to the tab reloads the user info and the
        // sorting.
        viewModel.getData()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Exactly one of the progress bar and the content container is visible at any time.
     */
    fun showLoading(isShow: Boolean) {
        showcase_status_tab_progressBar.visible(isShow)
        showcase_status_tab_container.visible(!isShow)
    }

    fun onDataLoaded(balance: Int, sorting: Sort) {
        val currentStatus = requireArguments().getInt(CURRENT_STATUS_ID)

        showcase_in_status_available_linearlayout.apply {
            // The availability banner shows only when the tab's status is above the user's; for
            // example, user status 2 on tab 3 shows it.
            visible(currentStatus < requireArguments().getInt(CATALOG_STATUS_ID))
        }

        val adapter = ShowcaseInStatusAdapter(currentStatus,
            currentStatus >= requireArguments().getInt(CATALOG_STATUS_ID),
            { productForPoints ->

                requireActivity().supportFragmentManager.beginTransaction()
                    .replace(
                        R.id.main_container,
                        ShowcaseDetailFragment.newInstance(
                            productForPoints.id,
                            requireArguments().getLong(USER_ID),
                            currentStatus.toLong()
                        )
                    )
                    .addToBackStack("")
                    .commit()

                // In the dark theme the event carries no product name; otherwise the product name
                // is sent.
                if (Preferences(requireContext()).isDarkTheme()) {
                    Analytics.sendEvent(EventImonArenaCatalogueImpressItemClicked())
                } else {
                    Analytics.sendEvent(
                        EventProfileCatalogueImpressItemClicked(
                            productForPoints.name
                        )
                    )
                }

            }, balance
        )



        // Reads the container back from the arguments as Serializable, which is how newInstance
        // stored it.
        items = (requireArguments().getSerializable(CATALOG_CONTAINER) as ContainerProductForPoints)
            .products.sortedBy {
                it.price
            }

        val sortingAdapter = items.filter {
            // An inclusive range applied to truncated prices: a price of 300.9 becomes 300 and
            // passes the range 150..300.
            it.price.toInt() >= sorting.sliderFrom && it.price.toInt() <= sorting.sliderTo
        }

        // The filter applies only when both ends are non-zero, so the 0..0 range saved in
        // ShowcaseFragment.onStop, or a range like 0..300, shows every item.
        if (sorting.sliderFrom != 0 && sorting.sliderTo != 0) {
            adapter.setItems(sortingAdapter)
        } else {
            adapter.setItems(items)
        }


        showcase_status_recyclerView.layoutManager =
            GridLayoutManager(requireContext(), 2)
        showcase_status_recyclerView.adapter = adapter

    }

    companion object {
        @JvmStatic
        fun newInstance(
            item: ContainerProductForPoints,
            statusId: Int,
            currentStatusId: Int,
            userId: Long
        ): ShowcaseStatusTabFragment {
            // The tab's status id and the user's current status id are stored as Int, and
            // ShowcaseFragment narrows the user's Long status to fit.
            return ShowcaseStatusTabFragment().apply {

                val args = Bundle()
                args.putSerializable(CATALOG_CONTAINER, item)
                args.putInt(CATALOG_STATUS_ID, statusId)
                args.putInt(CURRENT_STATUS_ID, currentStatusId)
                args.putLong(USER_ID, userId)
                arguments = args

            }
        }
    }

}
