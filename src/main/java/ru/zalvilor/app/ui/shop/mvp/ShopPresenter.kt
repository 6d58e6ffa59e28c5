/*
 * Drives the shop screen: it checks connectivity, loads banners and shop items through Rx streams,
 * and fetches the catalog and basket through Retrofit callbacks, reporting each result or failure
 * to ShopMvpView. The loading state set on first attach stays on until the items stream emits. Rx
 * subscriptions go to untilDestroy; the Retrofit calls are enqueued without being kept.
 */
package ru.zalvilor.app.ui.shop.mvp

import android.content.Context
import android.net.ConnectivityManager

import com.arellomobile.mvp.InjectViewState

import io.reactivex.disposables.Disposable

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import ru.zalvilor.app.data.gateway.ShopGateway
import ru.zalvilor.app.domain.globalReload
import ru.zalvilor.app.domain.shop.Catalog
import ru.zalvilor.app.domain.shop.basket.BasketItem
import ru.zalvilor.app.ui.common.ReactivePresenter

@InjectViewState
class ShopPresenter(val context: Context) : ReactivePresenter<ShopMvpView>() {
    /**
     * True only when an active network exists and reports connected; a null activeNetworkInfo
     * counts as no connection.
     */
    private fun isInternetAvailable(context: Context): Boolean {
        val conManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val internetInfo = conManager.activeNetworkInfo
        return internetInfo != null && internetInfo.isConnected
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showLoading(true)
    }

    fun loadData() {
        // Without a connection neither load starts, so showError is sent and the loading state
        // from onFirstViewAttach stays on.
        if (isInternetAvailable(context)) {
            loadBanners()
            loadShopItems()
        } else {
            viewState.showError()
        }
    }

    private fun loadShopItems() {
        val disposable: Disposable = ShopGateway.getShopItems()
            .asyncQuery()
            .globalReload()
            .doOnNext {
                viewState.shopItemsLoaded(it.toMutableList())
                viewState.showLoading(false)
            }
            .doOnError { viewState.showError() }
            .retry()
            .subscribe()
        untilDestroy(disposable)
    }

    private fun loadBanners() {
        val disposable: Disposable = ShopGateway.getEvents()
            .asyncQuery()
            .globalReload()
            .doOnNext { viewState.stocksLoaded(it) }
            .doOnError { viewState.showError() }
            .retry()
            .subscribe()
        untilDestroy(disposable)
    }

    fun getCatalogList() {
        // A response whose body is null, such as an error reply, is reported through showError
        // just like a network failure.
        ShopGateway.getCatalogList("").enqueue(object : Callback<List<Catalog>> {
            override fun onResponse(call: Call<List<Catalog>>, response: Response<List<Catalog>>) {
                val body = response.body()
                if (body != null) viewState.onLoadCatalogList(body) else viewState.showError()
            }

            override fun onFailure(call: Call<List<Catalog>>, t: Throwable) {
                viewState.showError()
            }
        })
    }

    fun getBasket(sessId: String) {
        ShopGateway.getBasket(sessId).enqueue(object : Callback<List<BasketItem>> {
            override fun onResponse(call: Call<List<BasketItem>>, response: Response<List<BasketItem>>) {
                // A null body ends the callback silently, with neither a basket nor an error
                // reported.
                if (response.body() != null) {
                    // parse the set-cookie header into name/value pairs to pick up PHPSESSID
                    val headers = response.headers().get("set-cookie")
                    // Example: the value "PHPSESSID=ab12; path=/" splits on ";" into
                    // "PHPSESSID=ab12" and " path=/"; only pieces with exactly one "=" are kept,
                    // and keys keep their leading space, so PHPSESSID matches only when it comes
                    // first in the header.
                    val lines = headers?.split(";")
                    val cookiesMap = HashMap<String, String>()
                    lines?.forEach {
                        val splitCookie = it.split("=")
                        if (splitCookie.size == 2) cookiesMap.put(splitCookie[0], splitCookie[1])
                    }
                    cookiesMap.get("PHPSESSID")?.let { viewState.saveShopSessionId(it) }
                    viewState.onLoadBasket(response.body()!!)
                }
            }

            override fun onFailure(call: Call<List<BasketItem>>, t: Throwable) {
                viewState.showError()
            }
        })
    }

}
