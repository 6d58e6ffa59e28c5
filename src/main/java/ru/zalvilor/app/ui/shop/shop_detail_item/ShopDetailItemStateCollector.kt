/*
 * Applies each view state to the fragment in four independent checks: item loading status, basket,
 * custom parameters and recommended products. All four run on every emission, so one state can
 * update several parts of the screen in one pass. Error and Loading only toggle the loading
 * indicator; other item states change nothing there.
 */
package ru.zalvilor.app.ui.shop.shop_detail_item

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.shop.shop_detail_item.mvvm.ShopDetailItemViewState

// Извлечённый класс из collector-лямбды uiState в onViewCreated()

class ShopDetailItemStateCollector(
    private val fragment: ShopDetailItemFragment
) : FlowCollector<ShopDetailItemViewState> {

    override suspend fun emit(value: ShopDetailItemViewState) {
        val item = value.item

        when {
            item is DataState.Error -> {
                fragment.showLoading(false)
            }

            item is DataState.Loading -> {
                fragment.showLoading(true)
            }

            item is DataState.Success -> {
                fragment.showLoading(false)
                // Product info is rebuilt only when the loaded pair's first element differs from
                // the fragment's current item, so a repeated emission of the same item does not
                // re-render it.
                if (fragment.item != item.data.first) {
                    fragment.onLoadProductInfo(item.data)
                }
            }
        }

        val basket = value.basket
        when (basket) {
            is DataState.Success -> {
                fragment.basket = basket.data
                // Basket info is filled only once an offer is selected (nonzero id); the jersey
                // flag falls back to false when the item or its nested item is null.
                if (fragment.selectedOfferId != 0) {
                    fragment.fillBasketInfo(
                        (fragment.selectedOfferId),
                        fragment.item?.item?.is_individual_jersey ?: false
                    )
                }

            }
            else -> {}
        }

        val customParameters = value.customParameters
        when {
            // Custom parameters are applied only while the view model holds no
            // currentIndividualInfo.
            customParameters is DataState.Success && fragment.viewModel.currentIndividualInfo == null -> {
                fragment.fillCustomParameters(customParameters.data)
            }
        }

        val recommendedProducts = value.recommendedProducts
        // Forwarded on every emission where it is non-null, even if unchanged.
        if (recommendedProducts != null) {
            fragment.onLoadRecommendedProducts(recommendedProducts)
        }
    }


}
