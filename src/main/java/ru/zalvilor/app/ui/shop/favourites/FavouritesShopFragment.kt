/*
 * Shows the user's favourite shop items as a paged two-column grid, under a toolbar that goes
 * back, opens the basket and shows a live basket count. The view model supplies paging data, which
 * the adapter renders; it is built over a data-store-backed preferences repository. The adapter's
 * load states decide whether the grid or an empty-state text replaces the progress bar. Removing a
 * favourite from a card goes to the view model, and a successful delete effect makes the adapter
 * refresh. Every helper looks views up through requireView, so they may only run between
 * onViewCreated and onDestroyView.
 */
package ru.zalvilor.app.ui.shop.favourites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.domain.analytics.EventShopMerchOpened
import ru.zalvilor.app.extensions.logInfo
import ru.zalvilor.app.extensions.replaceFragmentShop
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import ru.zalvilor.app.ui.shop.adapter.ShopItemCatalogAdapter
import ru.zalvilor.app.ui.shop.basket.BasketFragment
import ru.zalvilor.app.ui.shop.favourites.mvvm.FavouritesShopEffect
import ru.zalvilor.app.ui.shop.favourites.mvvm.FavouritesShopViewModel
import ru.zalvilor.app.ui.shop.favourites.mvvm.FavouritesShopViewModelFactory
import ru.zalvilor.app.ui.shop.shop_detail_item.ShopDetailItemFragment

class FavouritesShopFragment : Fragment() {

    /**
     * The factory lambda runs lazily on first access, so requireContext is called only once the
     * fragment is attached.
     */
    private val viewModel: FavouritesShopViewModel by viewModels {
        FavouritesShopViewModelFactory(
            UserPreferencesRepository(
                requireContext().getDataStore()
            )
        )
    }

    /**
     * The adapter belongs to the fragment and outlives each view, which is why onDestroyView
     * detaches it. The first lambda handles item taps; the second handles removal, and a null id
     * is ignored.
     */
    private val adapterItem = ShopItemCatalogAdapter(
        true,
        {
            (activity as MainActivity).replaceFragmentShop(
                ShopDetailItemFragment.newInstance(
                    it.id,
                    it.name ?: "",
                    ""
                )
            )
            // The first argument may be null, while the last falls back to an empty string.
            Analytics.sendEvent(
                EventShopMerchOpened(
                    it.name, "shop", "Catalog", it.name ?: ""
                )
            )
        },
        { _, id ->
            if (id != null) viewModel.deleteFavourite(id)
        }
    )

    companion object {
        @JvmStatic
        fun newInstance() = FavouritesShopFragment().apply {
            arguments = Bundle()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_favourites_shop, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Effects are collected only while the view is resumed. Only a successful
            // DeleteFavourite causes a refresh, which reloads the paging source so the removed
            // item disappears.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.effectFlow.collect { effect ->
                    if (effect is FavouritesShopEffect.DeleteFavourite && effect.success) {
                        adapterItem.refresh()
                    }
                }
            }
        }
        initView()
    }

    override fun onDestroyView() {
        // The adapter lives on with the fragment instance, so it is cleared here to drop the
        // RecyclerView's link to it.
        view?.findViewById<RecyclerView>(R.id.recycler_favourites_shop)?.adapter = null
        super.onDestroyView()
    }

    private fun initView() {
        // Starts in the loading state: progress bar visible, grid and empty text hidden.
        showData(false)
        initToolbar()
        getFavourites()
    }

    private fun getFavourites() {
        val favoritesRecycler = requireView().findViewById<RecyclerView>(R.id.recycler_favourites_shop)
        favoritesRecycler.layoutManager = GridLayoutManager(requireContext(), 2)
        favoritesRecycler.adapter = adapterItem

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest cancels an unfinished submitData when newer PagingData arrives.
                // Collection stops below STARTED and restarts when the view is started again.
                viewModel.favouritesShopItems.collectLatest {
                    logInfo("favouritesShopItems.collectLatest")
                    adapterItem.submitData(it)
                }
            }
        }

        // Once loading has finished, show either the list or the empty state
        viewLifecycleOwner.lifecycleScope.launch {
            // This collector is not wrapped in repeatOnLifecycle, so it runs until the view is
            // destroyed. While refresh is Loading nothing changes. For example, a finished refresh
            // with 0 items shows the empty text, and one with 5 items shows the grid.
            adapterItem.loadStateFlow.collectLatest {
                if (it.source.refresh !is LoadState.Loading) {
                    if (adapterItem.itemCount == 0) {
                        showNoData()
                    } else {
                        showData(true)
                    }
                }
            }
        }
    }

    /**
     * False means loading (progress bar only) and true means the grid. The empty text is hidden in
     * both cases.
     */
    private fun showData(isShow: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.progress_favourites_shop).visible(!isShow)
        requireView().findViewById<RecyclerView>(R.id.recycler_favourites_shop).visible(isShow)
        requireView().findViewById<TextView>(R.id.text_no_favorites_fragment_favorites)
            .visible(false)
    }

    private fun showNoData() {
        requireView().findViewById<ProgressBar>(R.id.progress_favourites_shop).visible(false)
        requireView().findViewById<RecyclerView>(R.id.recycler_favourites_shop).visible(false)
        requireView().findViewById<TextView>(R.id.text_no_favorites_fragment_favorites)
            .visible(true)
    }

    private fun initToolbar() {
        val toolbar = requireView().findViewById<View>(R.id.include_favourites_shop_toolbar)
            .findViewById<Toolbar>(R.id.common_shop_toolbar)
        toolbar.findViewById<TextView>(R.id.common_shop_toolbar_title).text = "Избранное"
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left_black_66)
        toolbar.setNavigationOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }
        toolbar.inflateMenu(R.menu.menu_basket)
        toolbar.menu.findItem(R.id.search_catalog).isVisible = false
        toolbar.menu.findItem(R.id.shop_favourites).isVisible = false
        val basketLayout = toolbar.menu.findItem(R.id.item_basket).actionView as FrameLayout
        basketLayout.setOnClickListener {
            replaceFragmentShop(BasketFragment.newInstance("ToBackStack"))
        }
        // The count badge is taken as the second child of the basket action layout.
        val basketCountTextView = basketLayout.getChildAt(1) as TextView
        viewLifecycleOwner.lifecycleScope.launch {
            // A separate repository over the same data store. The badge is hidden when the count
            // is 0 and otherwise shows the number.
            UserPreferencesRepository(requireContext().getDataStore()).getShopCountItemInBasket()
                .collect { basketCount ->
                    basketCountTextView.isVisible = (basketCount != 0)
                    basketCountTextView.text = basketCount.toString()
                }
        }
    }
}
