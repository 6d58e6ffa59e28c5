package ru.zalvilor.app.ui.shop.paging

import androidx.paging.PageKeyedDataSource
import ru.zalvilor.app.domain.shop.ShopCatalogItem

/**
 * All request parameters are mutable fields. The page defaults to 1, and every list and price
 * filter defaults to null. Loaded items go to setItems rather than being returned, and
 * loadInitial, loadAfter and loadBefore never call their callbacks.
 */
class ShopItemPagingSource (
    val setItems:(items: List<ShopCatalogItem>) -> Unit,
    var sessionId: String,
    var catalogName: String, // режим каталога
    var page: Int = 1, // страница каталога
    var sortingType:String, // sortingType сортировка результатов
    var section: List<String>? = null, // section список идентификаторов разделов каталога для поиска в виде массива
    var collection: List<String>? = null, // collection список идентификаторов коллекций каталога для поиска в виде массива
    var color: List<String>? = null, // color список цветов для выборки в виде массива
    var gender: List<String>? = null, // gender список полов для выборки в виде массива
    var size: List<String>? = null, // size список размеров для выборки в виде массива
    var minPrice: String? = null, // minPrice минимальная цена для отбора
    var maxPrice: String? = null, // maxPrice максимальная цена для отбора
) : PageKeyedDataSource<Int, ShopCatalogItem>() {
    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, ShopCatalogItem>
    ) {
    }

    override fun loadAfter(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, ShopCatalogItem>
    ) {
    }

    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, ShopCatalogItem>
    ) {
    }

}
