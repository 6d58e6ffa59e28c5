/*
 * Loads shop catalog data through ShopGateway and reports results to the view state.
 * getCatalogGroup, getCatalogList and getSuggestionList enqueue asynchronous Retrofit calls whose
 * callbacks deliver the body, or call showError on a null body or failed call. The first two also
 * take PHPSESSID from the set-cookie header and pass it to saveShopSessionId. initRV instead
 * builds a paging pipeline from the filters, and executor and pagedListLiveData are lateinit, so
 * reading them before initRV throws.
 */
package ru.zalvilor.app.ui.shop.catalog.mvp

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import com.arellomobile.mvp.InjectViewState

import java.util.concurrent.Executor
import java.util.concurrent.Executors

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import ru.zalvilor.app.data.gateway.ShopGateway
import ru.zalvilor.app.domain.shop.Catalog
import ru.zalvilor.app.domain.shop.ShopCatalogItem
import ru.zalvilor.app.domain.shop.ShopCatalogItems
import ru.zalvilor.app.ui.common.ReactivePresenter
import ru.zalvilor.app.ui.shop.paging.ShopCatalogDataSource
import ru.zalvilor.app.ui.shop.paging.ShopCatalogDataSourceFactory

@InjectViewState
class CatalogPresenter : ReactivePresenter<CatalogMvpView>() {
    /**
     * Replaced by initRV with the factory's LiveData, so anything observing the initial empty
     * instance never sees that data source.
     */
    var dataSourceLiveData: MutableLiveData<ShopCatalogDataSource> = MutableLiveData()
    lateinit var executor: Executor
    lateinit var pagedListLiveData: LiveData<PagedList<ShopCatalogItem>>

    /**
     * Requests one page of a catalog group; a non-null body, even with no items, goes to
     * setEmptyAndSize, while a null body or transport failure goes to showError.
     */
    fun getCatalogGroup(
        sessionId: String,
        catalogName: String,
        sortingType: String,
        page: Int,
        section: List<String>? = null,
        collection: List<String>? = null,
        color: List<String>? = null,
        gender: List<String>? = null,
        brand: List<String>? = null,
        player: List<String>? = null,
        size: List<String>? = null,
        minPrice: String? = null,
        maxPrice: String? = null
    ) {
        // The gateway takes gender, size, brand, player, so size is passed ahead of brand and
        // player, unlike this method's parameter order.
        ShopGateway.getCatalogGroup(
            sessionId, catalogName, sortingType, page, section, collection, color,
            gender, size, brand, player, minPrice, maxPrice
        ).enqueue(
            object : Callback<ShopCatalogItems> {
                override fun onResponse(
                    call: Call<ShopCatalogItems>,
                    response: Response<ShopCatalogItems>
                ) {
                    if (response.body() != null) {
                        // Collect name=value pairs from the set-cookie header to obtain PHPSESSID
                        val cookiesMap : MutableMap<String, String> = mutableMapOf()

                        // Example: "PHPSESSID=abc; path=/" yields PHPSESSID to abc and " path" to
                        // "/" with the leading space kept; a flag like HttpOnly, or a value
                        // containing '=', is skipped.
                        response.headers().get("set-cookie")?.split(";")?.forEach { cookie ->
                            cookie.split("=").apply {
                                if (this.size == 2) cookiesMap[this[0]] = this[1]
                            }
                        }

                        // saveShopSessionId is called only when the header carried that cookie.
                        cookiesMap["PHPSESSID"]?.let { viewState.saveShopSessionId(it) }

                        // An empty item list reports true with an empty size string instead of
                        // reading pagination.count.
                        if (response.body()!!.items.isEmpty()) {
                            viewState.setEmptyAndSize(true, "")
                        } else {
                            viewState.setEmptyAndSize(false, response.body()!!.pagination.count)
                        }
                    } else {
                        viewState.showError()
                    }
                }

                override fun onFailure(call: Call<ShopCatalogItems>, t: Throwable) {
                    viewState.showError()
                }
            }
        )
    }


    fun getCatalogList(sessionId: String) {
        ShopGateway.getCatalogList(sessionId).enqueue(
            object : Callback<List<Catalog>> {
                override fun onResponse(
                    call: Call<List<Catalog>>,
                    response: Response<List<Catalog>>
                ) {
                    // Collect name=value pairs from the set-cookie header to obtain PHPSESSID
                    val cookiesMap : MutableMap<String, String> = mutableMapOf()

                    // Parsed as in getCatalogGroup but before the body is checked, so the cookie
                    // is saved even when the body is null.
                    response.headers().get("set-cookie")?.split(";")?.forEach { cookie ->
                        cookie.split("=").apply {
                            if (this.size == 2) cookiesMap[this[0]] = this[1]
                        }
                    }

                    cookiesMap["PHPSESSID"]?.let { viewState.saveShopSessionId(it) }

                    // A null body, as Retrofit gives for a non-2xx response, reports showError.
                    response.body()?.let { viewState.onLoadCatalogList(it) } ?: viewState.showError()
                }

                override fun onFailure(call: Call<List<Catalog>>, t: Throwable) {
                    viewState.showError()
                }
            }
        )
    }

    fun getSuggestionList(query: String) {
        ShopGateway.searchItem(query).enqueue(
            object : Callback<List<ShopCatalogItem>> {

                override fun onResponse(
                    call: Call<List<ShopCatalogItem>>,
                    response: Response<List<ShopCatalogItem>>
                ) {
                    if (response.body() != null) {
                        // The query is passed back with a mutable copy of the results; no session
                        // cookie is read from this response.
                        viewState.onLoadSearchShopList(query, response.body()!!.toMutableList())
                    } else {
                        viewState.showError()
                    }
                }

                override fun onFailure(call: Call<List<ShopCatalogItem>>, t: Throwable) {
                    viewState.showError()
                }
            }
        )
    }

    /**
     * Each call builds a fresh factory, executor and paged list, replacing the previous references
     * held by this presenter.
     */
    fun initRV(context: Context, sessionId: String, catalogName: String, page: Int = 1, sortingType: String, section: MutableList<String>? = null, collection: MutableList<String>? = null, color: MutableList<String>? = null, gender: MutableList<String>? = null, brand: MutableList<String>? = null, player: MutableList<String>? = null, size: MutableList<String>? = null, minPrice: String? = null, maxPrice: String? = null) {
        val factory = ShopCatalogDataSourceFactory(context, sessionId, catalogName, page, sortingType, section, collection, color, gender, brand, player, size, minPrice, maxPrice)
        dataSourceLiveData = factory.mutableLiveData

        // Pages hold 12 items with a first load hint of 12; a prefetch distance of 3 requests the
        // next page once access comes within 3 items of the loaded edge.
        val config = PagedList.Config.Builder()
                .setEnablePlaceholders(true)
                .setInitialLoadSizeHint(12)
                .setPageSize(12)
                .setPrefetchDistance(3)
                .build()

        // A cached pool creates threads on demand and reuses idle ones, so page fetches are not
        // confined to one thread.
        executor = Executors.newCachedThreadPool()

        // Data source loads run on executor; the LiveData builds its paged list once it becomes
        // active.
        pagedListLiveData = LivePagedListBuilder(factory, config)
                .setFetchExecutor(executor)
                .build()
    }
}
