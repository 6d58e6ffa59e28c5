/*
 * Shows a redirect screen that resolves a shop link and then opens the matching shop screen. On
 * view creation it reads the link from its arguments, asks the ViewModel to look it up and
 * collects the ViewModel's UI state. When the lookup succeeds, the returned type picks the path: a
 * product opens its detail screen, a category opens the catalog at the part of the link after
 * "catalog", and "false" pops the back stack. Before either screen opens, the shop fragment is put
 * into main_container if it is not already there.
 */
package ru.zalvilor.app.ui.shop.shop_redirect

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import ru.zalvilor.app.R
import ru.zalvilor.app.extensions.replaceFragmentShop
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import ru.zalvilor.app.ui.shop.ShopFragment
import ru.zalvilor.app.ui.shop.catalog.CatalogFragment
import ru.zalvilor.app.ui.shop.shop_detail_item.ShopDetailItemFragment
import ru.zalvilor.app.ui.shop.shop_redirect.mvvm.ShopRedirectViewModel
import ru.zalvilor.app.ui.shop.shop_redirect.mvvm.ShopRedirectViewModelFactory

/**
 * Bundle key shared by newInstance, which writes the link, and onViewCreated, which reads it.
 */
private const val REDIRECT_SHOP_URL = "REDIRECT_SHOP_URL"

class ShopRedirectFragment : Fragment()  {
    lateinit var viewModel: ShopRedirectViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_shop_redirect, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val repository = UserPreferencesRepository(this@ShopRedirectFragment.requireContext()
            .getDataStore())
        // The ViewModel is obtained through a ViewModelProvider scoped to this fragment, so it is
        // kept across view recreation.
        viewModel = ViewModelProvider(this, ShopRedirectViewModelFactory(repository))
            .get(ShopRedirectViewModel::class.java)

        // requireArguments throws if the fragment was built without a bundle, so create it through
        // newInstance. A bundle without this key gives an empty link.
        val redirectUrl = requireArguments().getString(REDIRECT_SHOP_URL)?: ""

        // The lookup is started again each time the view is created.
        viewModel.getProductSectionId(redirectUrl)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts when it returns
            // to that state.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect {
                    // Any state other than Success is ignored, so nothing happens until the lookup
                    // succeeds.
                    if (it.productResponse is DataState.Success) {
                        Log.i("tag", "ShopRedirectFragment ${it.productResponse.data.type}")
                        // A type other than the three listed causes no navigation.
                        when (it.productResponse.data.type) {
                            "product" -> {
                                addStoreInTheStack()

                                replaceFragmentShop(
                                    ShopDetailItemFragment.newInstance(it.productResponse.data.id?:"",
                                    "",
                                    ""))
                            }
                            "category" -> {

                                // The part of the link after "catalog" identifies the category
                                val slug = redirectUrl
                                    .substring(redirectUrl.indexOf("catalog") + 7, redirectUrl.length)



                                // The slug starts just after the seven letters of "catalog", so
                                // "shop/catalog/shoes" gives "/shoes".
                                addStoreInTheStack()

                                replaceFragmentShop(
                                    CatalogFragment.newInstance("Каталог", isCatalog = true, catalogLevel = 0, catalogUrl = slug ))

                            }
                            "false" -> {
                                // Leaves the redirect screen when the lookup reports no match.
                                requireActivity().supportFragmentManager.popBackStack()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun addStoreInTheStack() {
        // Replaces main_container only when it does not already hold a ShopFragment, so repeated
        // redirects reuse the existing shop screen. allowStateLoss lets the commit go through even
        // after the activity state is saved.
        if (requireActivity().supportFragmentManager.findFragmentById(R.id.main_container)
            !is ShopFragment) {
            requireActivity().supportFragmentManager.commit(allowStateLoss = true) {
                setReorderingAllowed(true)
                replace(R.id.main_container, ShopFragment())
            }
        }
    }



    companion object {
        /**
         * Stores the link under REDIRECT_SHOP_URL so onViewCreated can read it back.
         */
        @JvmStatic
        fun newInstance(link: String) =
            ShopRedirectFragment().apply {
                arguments = Bundle().apply {
                    putString(REDIRECT_SHOP_URL, link)
                }
            }
    }
}
