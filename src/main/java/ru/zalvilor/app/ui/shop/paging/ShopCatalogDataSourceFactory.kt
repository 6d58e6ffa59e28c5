package ru.zalvilor.app.ui.shop.paging

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

import ru.zalvilor.app.domain.shop.ShopCatalogItem

/**
 * Filter fields are read only in create(), so changing them affects only the next data source,
 * built after the current one is invalidated.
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
) : DataSource.Factory<Int, ShopCatalogItem>() {

    var mutableLiveData: MutableLiveData<ShopCatalogDataSource> = MutableLiveData()
    /**
     * Reading this before the first create() throws UninitializedPropertyAccessException.
     */
    lateinit var dataSource: ShopCatalogDataSource

    override fun create(): DataSource<Int, ShopCatalogItem> {
        dataSource = ShopCatalogDataSource(
            mContext,
            sessionId,
            catalogName,
            page,
            sortingType,
            section,
            collection,
            color,
            gender,
            size,
            brand,
            player,
            minPrice,
            maxPrice
        )

        // postValue works from any thread; observers get the newest source later on the main
        // thread.
        mutableLiveData.postValue(dataSource)

        return dataSource
    }
}
