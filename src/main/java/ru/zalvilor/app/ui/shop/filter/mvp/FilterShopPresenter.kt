/*
 * Requests filter data and matching product counts through ShopGateway with asynchronous Retrofit
 * calls, and pushes the results into viewState. getListFilters forwards a non-null body to
 * onLoadFilters and sends onError for an empty body or a transport failure. getProductCount asks
 * for a catalog group with the chosen filter lists and passes on only the pagination count.
 */
package ru.zalvilor.app.ui.shop.filter.mvp

import com.arellomobile.mvp.InjectViewState

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import ru.zalvilor.app.data.gateway.ShopGateway
import ru.zalvilor.app.domain.shop.ShopCatalogItems
import ru.zalvilor.app.domain.shop.filter.Filter
import ru.zalvilor.app.ui.common.ReactivePresenter

@InjectViewState
class FilterShopPresenter : ReactivePresenter<FilterShopMvp>() {
    fun getListFilters(catalogName: String) {
        ShopGateway.getListFilters(catalogName).enqueue(object : Callback<Filter> {
            override fun onResponse(call: Call<Filter>, response: Response<Filter>) {
                // A null body, which Retrofit returns for unsuccessful HTTP codes, is handled the
                // same way as a network failure.
                if (response.body() != null) {
                    viewState.onLoadFilters(response.body()!!)
                } else {
                    viewState.onError()
                }
            }

            override fun onFailure(call: Call<Filter>, t: Throwable) {
                viewState.onError()
            }
        })
    }

    fun getProductCount(
        sessionId: String,
        catalogName: String,
        section: List<String>?,
        collection: List<String>?,
        color: List<String>?,
        gender: List<String>?,
        size: List<String>?,
        brand: List<String>?,
        player: List<String>?,
        minPrice: String?,
        maxPrice: String?,
    ) {
        ShopGateway.getCatalogGroup(
            sessionId,
            null,
            catalogName,
            null,
            0,
            section = section,
            collection = collection,
            color = color,
            gender = gender,
            size = size,
            brand = brand,
            player = player,
            priceFrom = if (minPrice.equals("")) null else minPrice,
            priceTo = if (maxPrice.equals("")) null else maxPrice
        ).enqueue(object : Callback<ShopCatalogItems> {
            override fun onResponse(
                call: Call<ShopCatalogItems>,
                response: Response<ShopCatalogItems>
            ) {
                // Only a non-null body reaches the view; in every other case the view is not
                // notified.
                if (response.body() != null) {
                    viewState.onLoadCountProduct(response.body()!!.pagination.count)
                }

            }

            override fun onFailure(call: Call<ShopCatalogItems>, t: Throwable) {

            }

        })
    }
}
