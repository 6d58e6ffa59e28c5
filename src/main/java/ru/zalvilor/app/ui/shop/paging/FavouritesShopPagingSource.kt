package ru.zalvilor.app.ui.shop.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import java.io.IOException
import kotlinx.coroutines.flow.first
import retrofit2.HttpException
import ru.zalvilor.app.domain.shop.ShopCatalogItem
import ru.zalvilor.app.extensions.logInfo
import ru.zalvilor.app.repository.ShopRepository
import ru.zalvilor.app.repository.UserPreferencesRepository

class FavouritesShopPagingSource(
    private val shopRepository: ShopRepository,
    private val userPreferencesRepository: UserPreferencesRepository
) : PagingSource<Int, ShopCatalogItem>() {
    /**
     * Pages are requested forward only: prevKey is always null, so no page before the first loaded
     * one is fetched.
     */
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ShopCatalogItem> {
        params.loadSize
        return try {
            val pageNumber = params.key ?: 1
            // The session token is read once per load, so each page request uses the token stored
            // at that moment.
            val sessionId = userPreferencesRepository.getToken().first()
            val response = shopRepository.getFavouritesShop(sessionId, pageNumber)
            // A non-successful status or an empty body becomes an Error that wraps the response,
            // not an empty page.
            if (response.isSuccessful && response.body() != null) {
                val pages = response.body()!!.pagination.pageMax
                // Paging stops at the server's pageMax. For example, page 2 of 3 gives nextKey 3,
                // and page 3 of 3 gives null.
                val nextKey = if (pageNumber < pages) pageNumber + 1 else null
                val prevKey = null
                logInfo("load prevKey $prevKey  nextKey $nextKey ")
                LoadResult.Page(
                    data = response.body()!!.items,
                    prevKey = prevKey,
                    nextKey = nextKey
                )
            } else {
                logInfo("LoadResult.Error(HttpException(response))")
                LoadResult.Error(HttpException(response))
            }
        } catch (e: IOException) {
            logInfo("e: IOException " + e)
            return LoadResult.Error(e)
        } catch (e: HttpException) {
            logInfo("e: HttpException " + e)
            return LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, ShopCatalogItem>): Int? {
        // Try to find the page key of the closest page to anchorPosition, from
        // either the prevKey or the nextKey, but you need to handle nullability
        // here:
        //  * prevKey == null -> anchorPage is the first page.
        //  * nextKey == null -> anchorPage is the last page.
        //  * both prevKey and nextKey null -> anchorPage is the initial page, so
        //    just return null.
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // Because prevKey is never set, the refresh key is nextKey minus 1. On the last page
            // this is null, so a refresh restarts at page 1.
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }

}
