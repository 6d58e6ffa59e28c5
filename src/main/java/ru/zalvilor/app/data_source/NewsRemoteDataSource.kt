/*
 * Thin suspend wrapper over the ApiService news endpoints: paged lists, main-page lists, details
 * and categories.
 */
package ru.zalvilor.app.data_source

import ru.zalvilor.app.data.api.ApiService

class NewsRemoteDataSource(private val apiService: ApiService) {

    /**
     * Arguments are reordered to size, offset, gameId, categoryId for ApiService; gameId defaults
     * to null but categoryId has no default, so positional callers must still pass gameId first.
     */
    suspend fun getNews(
        gameId: Int? = null,
        categoryId: Int?,
        offset: Int,
        size: Int,
    ) = apiService.getNewsWithCoroutine(size, offset, gameId, categoryId)

    suspend fun getAllNews() = apiService.getAllNewsWithCoroutine()

    suspend fun getMainPageNewsList(limit: Int) =
        apiService.getMainPageNewsListWithCoroutine(limit)

    suspend fun getNewsDetails(newsId: String) = apiService.getNewsDetailsWithCoroutine(newsId)

    suspend fun getAllCategories() = apiService.getAllCategoriesWithCoroutine()

    suspend fun getMainPageMainNewsWithCoroutine(limit: Int) =
        apiService.getMainPageMainNewsWithCoroutine(limit)
}
