/*
 * Both public methods share one Retrofit request path. search enqueues the query with the token
 * and hands a non-null body to the callback each caller passed: the list goes to the result grid,
 * or to the suggestions together with the query. A null body or a transport failure calls onError
 * in both cases, so the view cannot tell which request failed.
 */
package ru.zalvilor.app.ui.shop.search.mvp

import com.arellomobile.mvp.InjectViewState

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.domain.shop.ShopCatalogItem
import ru.zalvilor.app.ui.common.ReactivePresenter

/**
 * Searches the shop (`search/index.php`): getShopList fills the result grid, getSuggestionList the
 * suggestions under the search field.
 */
@InjectViewState
class SearchShopPresenter : ReactivePresenter<SearchShopMvpView>() {

    fun getShopList(query: String, hawkToken: String) {
        search(query, hawkToken) { viewState.onLoadSearchShopList(it) }
    }

    fun getSuggestionList(query: String, hawkToken: String) {
        // Only this path hands the query back with the results; the result-grid path passes the
        // list alone.
        search(query, hawkToken) { viewState.onLoadQuery(query, it) }
    }

    private fun search(query: String, hawkToken: String, onLoad: (List<ShopCatalogItem>) -> Unit) {
        ApiFactoryBuilder.serviceShop.searchItem(query, hawkToken).enqueue(object : Callback<List<ShopCatalogItem>> {
            override fun onResponse(call: Call<List<ShopCatalogItem>>, response: Response<List<ShopCatalogItem>>) {
                val body = response.body()
                // An empty list is still delivered as a result; only a missing body counts as an
                // error.
                if (body != null) onLoad(body) else viewState.onError()
            }

            override fun onFailure(call: Call<List<ShopCatalogItem>>, t: Throwable) {
                viewState.onError()
            }
        })
    }
}
