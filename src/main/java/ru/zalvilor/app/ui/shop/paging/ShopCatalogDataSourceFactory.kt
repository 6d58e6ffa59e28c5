/*
 * Each call builds a new ShopCatalogDataSource from a repository over the remote shop service and
 * a CatalogGroupRequestBody filled from the current filter fields. The new source is stored in
 * dataSource and also posted to mutableLiveData, so observers outside the paging machinery can
 * reach the source that is currently live.
 */
package ru.zalvilor.app.ui.shop.paging

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingSource

import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.data_source.ShopRemoteDataSource
import ru.zalvilor.app.domain.shop.ShopCatalogItem
import ru.zalvilor.app.repository.ShopRepository
import ru.zalvilor.app.ui.shop.catalog.mvp.CatalogGroupRequestBody

/**
 * Filter fields are read only in invoke(), so changing them affects only the next data source,
 * built after the current one is invalidated. LivePagedListBuilder takes it as the paging source
 * factory.
 */
class ShopCatalogDataSourceFactory(
    val mContext: Context,
    val sessionId: String,
    val catalogName: String,
    var page: Int = 1,
    var sortingType: String,
    var section: MutableList<String>? = null,
    var collection: MutableList<String>? = null,
    var color: MutableList<String>? = null,
    var gender: MutableList<String>? = null,
    var brand: MutableList<String>? = null,
    var player: MutableList<String>? = null,
    var size: MutableList<String>? = null,
    var minPrice: String? = null,
    var maxPrice: String? = null
) : () -> PagingSource<Int, ShopCatalogItem> {

    /**
     * Holds the most recently built source; observers get only the latest value if several are
     * posted before the main thread runs.
     */
    var mutableLiveData: MutableLiveData<ShopCatalogDataSource> = MutableLiveData()
    /**
     * Set on every invoke(); reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dataSource: ShopCatalogDataSource

    override fun invoke(): PagingSource<Int, ShopCatalogItem> {
        dataSource = ShopCatalogDataSource(
            ShopRepository(ShopRemoteDataSource(ApiFactoryBuilder.serviceShop)),
            CatalogGroupRequestBody(
                sessionId, null, catalogName, sortingType, section, collection, color, gender, brand, player, size,
                minPrice, maxPrice
            )
        )

        // postValue can be called from a background thread, where paging may build its source;
        // observers receive the value later on the main thread.
        mutableLiveData.postValue(dataSource)

        return dataSource
    }
}
