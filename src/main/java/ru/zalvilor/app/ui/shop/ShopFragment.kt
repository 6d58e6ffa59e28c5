/*
 * Builds the shop home from one view model's state. The page status switches between spinner,
 * error text and content, and each section fills its adapter when its own part is Success. A
 * second view model handles favourites. Favourite ids read from preferences mark the hearts in the
 * recommended row, but only for a logged-in user. Effects store the shop session id in
 * Preferences. onViewCreated attaches the adapters, sets up the toolbar and starts the collectors,
 * and only then refreshes favourites and loads the data.
 */
package ru.zalvilor.app.ui.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.analytics.EventShopBannerClicked
import ru.zalvilor.app.domain.events_announce.Event
import ru.zalvilor.app.domain.shop.ShopCertificateResponse
import ru.zalvilor.app.extensions.replaceFragmentShop
import ru.zalvilor.app.extensions.showLink
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.adapters.ShopItemsAdapter
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.AuthorizationActivity
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import ru.zalvilor.app.ui.shop.adapter.ShopBannerAdapter
import ru.zalvilor.app.ui.shop.adapter.ShopCatalogAdapter
import ru.zalvilor.app.ui.shop.basket.BasketFragment
import ru.zalvilor.app.ui.shop.catalog.CatalogFragment
import ru.zalvilor.app.ui.shop.favourites.FavouritesShopFragment
import ru.zalvilor.app.ui.shop.mvvm.CommonShopViewModel
import ru.zalvilor.app.ui.shop.mvvm.CommonShopViewModelFactory
import ru.zalvilor.app.ui.shop.mvvm.ShopEffect
import ru.zalvilor.app.ui.shop.mvvm.ShopViewModel
import ru.zalvilor.app.ui.shop.mvvm.ShopViewModelFactory
import ru.zalvilor.app.ui.shop.mvvm.ShopViewState
import ru.zalvilor.app.ui.shop.shop_detail_item.ShopDetailItemFragment

/**
 * The shop's home (the bottom navigation's shop tab and the shop deep links): banners, the top
 * catalog sections, the gift certificate and recommended products, with the basket and favourites
 * in the toolbar.
 */
class ShopFragment : Fragment() {

    /**
     * The factory lambda runs lazily on first access, which happens after the fragment is
     * attached, so requireContext is valid there.
     */
    private val viewModel: ShopViewModel by viewModels {
        ShopViewModelFactory(UserPreferencesRepository(requireContext().getDataStore()))
    }

    private val commonViewModel: CommonShopViewModel by viewModels {
        CommonShopViewModelFactory(UserPreferencesRepository(requireContext().getDataStore()))
    }

    /**
     * Field adapters live as long as the fragment, not its view; onDestroyView detaches them from
     * the old RecyclerViews.
     */
    private val bannerAdapter = ShopBannerAdapter { openBanner(it) }

    private val catalogAdapter = ShopCatalogAdapter { name, link ->
        replaceFragmentShop(CatalogFragment.newInstance(name, false, 2, link))
    }

    private lateinit var recommendedAdapter: ShopItemsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_shop, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lambda is read on each heart tap, so it sees the login state at that moment rather
        // than at view creation.
        recommendedAdapter = shopItemsAdapter(commonViewModel) { viewModel.isAuthorized }
        view.findViewById<RecyclerView>(R.id.shop_banners_recyclerView).adapter = bannerAdapter
        view.findViewById<RecyclerView>(R.id.shop_catalog_recyclerView).adapter = catalogAdapter
        view.findViewById<RecyclerView>(R.id.shop_recommended_recyclerView).adapter = recommendedAdapter
        initToolbar()
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { onState(it) }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A separate coroutine, because collecting uiState above never returns.
                viewModel.effectFlow.collect { effect ->
                    when (effect) {
                        is ShopEffect.SaveSessionId -> Preferences(requireContext()).setShopSessionId(effect.sessionId)
                    }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Not wrapped in repeatOnLifecycle, so this collection keeps running while the view is
            // stopped until the view is destroyed. isAuthorized is checked only when new ids
            // arrive.
            UserPreferencesRepository(requireContext().getDataStore()).getSaveFavouritesShopId.collect {
                recommendedAdapter.setFavoriteIds(if (viewModel.isAuthorized) it?.listId.orEmpty() else emptyList())
            }
        }
        // Favourites are refreshed before the shop data loads; both start on every view creation.
        commonViewModel.saveFavouritesShopId()
        viewModel.loadData()
    }

    override fun onDestroyView() {
        view?.findViewById<RecyclerView>(R.id.shop_banners_recyclerView)?.adapter = null
        view?.findViewById<RecyclerView>(R.id.shop_catalog_recyclerView)?.adapter = null
        super.onDestroyView()
    }

    /**
     * Each state redraws every section. A section that is not Success keeps what its adapter last
     * showed.
     */
    private fun onState(state: ShopViewState) {
        val page = state.isShowPage
        // The spinner shows while the page status is neither Success nor Error, for example while
        // it is loading.
        requireView().findViewById<ProgressBar>(R.id.shop_progressBar).visible(page !is DataState.Success && page !is DataState.Error)
        // The page data is a Boolean: Success(false) shows the error text and Success(true) shows
        // the content.
        requireView().findViewById<TextView>(R.id.shop_error_textView).visible(page is DataState.Success && !page.data)
        requireView().findViewById<NestedScrollView>(R.id.shop_content_scrollView).visible(page is DataState.Success && page.data)
        (state.shopBanners as? DataState.Success)?.let { bannerAdapter.setItemsShopBanner(it.data) }
        (state.catalogs as? DataState.Success)?.let { catalogAdapter.setItems(it.data) }
        (state.recommendedProducts as? DataState.Success)?.let { recommendedAdapter.setItems(it.data) }
        (state.basket as? DataState.Success)?.let { basket ->
            val count = basket.data.sumOf { it.quantity }
            // The badge counts item quantities, not lines: lines with quantities 2 and 3 give 5.
            // It is hidden at 0.
            basketCountTextView().isVisible = count != 0
            basketCountTextView().text = count.toString()
        }
        val certificate = (state.certificateInfo as? DataState.Success)?.data
        // The container shows only for a loaded certificate that has a name. It stays hidden while
        // the certificate is not loaded.
        requireView().findViewById<View>(R.id.shop_certificate_container).visible(certificate?.name != null)
        // This runs for a certificate with a null name too, filling the hidden container.
        certificate?.let { showCertificate(it) }
    }

    private fun showCertificate(certificate: ShopCertificateResponse) {
        requireView().findViewById<TextView>(R.id.shop_certificate_name_textView).text = certificate.name
        Glide.with(this).load(certificate.image).placeholder(R.drawable.ic_shop_image_placeholder)
            .into(requireView().findViewById<ImageView>(R.id.shop_certificate_imageView))
        // A certificate with no link makes the tap do nothing.
        requireView().findViewById<View>(R.id.shop_certificate_container).setOnClickListener {
            certificate.link?.let { requireActivity().showLink(it) }
        }
    }

    /**
     * A banner of the shop's own catalog opens that section here; any other link goes to the
     * browser.
     */
    private fun openBanner(event: Event) {
        // The event is sent before the link check, so taps on banners without any link are still
        // reported.
        Analytics.sendEvent(EventShopBannerClicked(event.title, "shop"))
        // The deeplink wins over the url; with neither, the tap does nothing more.
        val link = event.deeplink ?: event.url ?: return
        if (link.contains("catalog/")) {
            // The part after the first "catalog/" becomes the section: "a/catalog/b/c" gives
            // "b/c".
            replaceFragmentShop(CatalogFragment.newInstance(event.title, true, 0, link.substringAfter("catalog/")))
        } else {
            requireActivity().showLink(link)
        }
    }

    private fun initToolbar() {
        val toolbar = requireView().findViewById<View>(R.id.include_shop_toolbar).findViewById<Toolbar>(R.id.main_shop_toolbar)
        // The title is a literal, not a string resource.
        requireView().findViewById<TextView>(R.id.main_shop_toolbar_title).text = "Магазин"
        // The menu is inflated and wired only while empty, so calling this again adds no duplicate
        // items or listeners.
        if (toolbar.menu.size() == 0) {
            toolbar.inflateMenu(R.menu.menu_basket)
            toolbar.menu.findItem(R.id.search_catalog).isVisible = false
            // Set once when the menu is inflated; a later login does not show the item through
            // this path.
            toolbar.menu.findItem(R.id.shop_favourites).isVisible = viewModel.isAuthorized
            toolbar.setOnMenuItemClickListener { item ->
                if (item.itemId == R.id.shop_favourites) replaceFragmentShop(FavouritesShopFragment())
                // Returning true consumes every menu item click, including items with no action
                // here.
                true
            }
            // The basket item uses an action view, whose clicks go to the view's own listener
            // rather than setOnMenuItemClickListener.
            toolbar.menu.findItem(R.id.item_basket).actionView?.setOnClickListener {
                replaceFragmentShop(BasketFragment.newInstance("ToBackStack"))
            }
        }
    }

    private fun basketCountTextView(): TextView {
        val toolbar = requireView().findViewById<View>(R.id.include_shop_toolbar).findViewById<Toolbar>(R.id.main_shop_toolbar)
        // Relies on the basket action view being a FrameLayout whose second child is the count
        // TextView; any other layout makes the cast throw.
        return (toolbar.menu.findItem(R.id.item_basket).actionView as FrameLayout).getChildAt(1) as TextView
    }
}

/**
 * Products shown in a row (recommendations): a tap opens the product; the heart adds or removes a
 * favourite, or sends a user who is not logged in to log in.
 */
internal fun Fragment.shopItemsAdapter(commonViewModel: CommonShopViewModel, isAuthorized: () -> Boolean) = ShopItemsAdapter(
    clickListener = { replaceFragmentShop(ShopDetailItemFragment.newInstance(it.product_id, "", "")) },
    addOrDeleteFavourites = { isFavourite, productId ->
        if (!isAuthorized()) {
            // A user who is not logged in goes to the authorization activity, and no favourite is
            // changed.
            startActivity(AuthorizationActivity.newIntent(requireActivity(), true))
        } else if (productId != null) {
            // isFavourite means the product is already a favourite, so the tap removes it. A null
            // product id is ignored.
            if (isFavourite) commonViewModel.deleteFavourite(productId) else commonViewModel.addFavourite(productId)
        }
    }
)
