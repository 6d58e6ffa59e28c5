/*
 * Loads catalog items one page at a time for the Paging library, sending a fixed request body with
 * each page number and turning the server's pagination into neighbouring page keys; getRefreshKey
 * picks where a reload restarts.
 */
package ru.zalvilor.app.ui.shop.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import java.io.IOException
import retrofit2.HttpException
import ru.zalvilor.app.domain.shop.ShopCatalogItem
import ru.zalvilor.app.extensions.logInfo
import ru.zalvilor.app.repository.ShopRepository
import ru.zalvilor.app.ui.shop.catalog.mvp.CatalogGroupRequestBody

class ShopCatalogDataSource(
    private val shopRepository: ShopRepository,
    private val requestBody: CatalogGroupRequestBody
) :
    PagingSource<Int, ShopCatalogItem>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ShopCatalogItem> {
        return try {
            // A null key marks the first load, which starts at page 1.
            val currentPage = params.key ?: 1
            val response = shopRepository.getCatalogGroupWithCoroutine(currentPage, requestBody)
            if (response.isSuccessful && response.body() != null) {
                val responseData = response.body()!!.items
                val page = response.body()!!.pagination.page
                val pages = response.body()!!.pagination.pageMax
                // Keys follow the page the server reports: page 3 of 5 gives prevKey 2 and nextKey
                // 4, while page 5 gives nextKey null, which ends loading.
                LoadResult.Page(
                    data = responseData,
                    prevKey = if (page > 1) page - 1 else null,
                    nextKey = if (page < pages)  page + 1 else null
                )
            } else {
                // An unsuccessful response or an empty body becomes an error result instead of
                // throwing.
                LoadResult.Error(HttpException(response))
            }
        } catch (e: IOException) {
            LoadResult.Error(e)
        } catch (e: HttpException) {
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, ShopCatalogItem>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            logInfo("getRefreshKey anchorPosition "+ anchorPosition)
            // Rebuilds the anchor page's own number: prevKey 2 gives 3, or on page 1, nextKey 2
            // minus 1 gives 1.
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }
}
