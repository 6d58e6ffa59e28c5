/*
 * Forwards each news query to the remote data source inside withContext on an injected dispatcher
 * (Dispatchers.IO by default), then resumes the caller with the result. No caching or mapping is
 * added.
 */
package ru.zalvilor.app.repository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zalvilor.app.data_source.NewsRemoteDataSource
import ru.zalvilor.app.domain.Response
import ru.zalvilor.app.domain.media.AllCategories
import ru.zalvilor.app.domain.news.News
import ru.zalvilor.app.domain.news.NewsList

class NewsRepository(private val newsRemoteDataSource: NewsRemoteDataSource, private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO) {

    suspend fun fetchAllNews(): Response<News> = withContext(ioDispatcher) { newsRemoteDataSource.getAllNews() }

    suspend fun getMainPageNewsList(limit: Int): NewsList = withContext(ioDispatcher) { newsRemoteDataSource.getMainPageNewsList(limit) }

    /**
     * Only gameId has a default, so callers need named arguments to omit it; offset and size page
     * through results.
     */
    suspend fun getNews(gameId: Int? = null, categoryId: Int?, offset: Int, size: Int): Response<News> = withContext(ioDispatcher) { newsRemoteDataSource.getNews(gameId, categoryId, offset, size) }

    suspend fun getNewsDetails(newsId: String): News = withContext(ioDispatcher) { newsRemoteDataSource.getNewsDetails(newsId) }

    suspend fun getAllCategories(): AllCategories = withContext(ioDispatcher) {newsRemoteDataSource.getAllCategories()}

    /**
     * Calls the source's coroutine variant, yet withContext still switches dispatchers first.
     */
    suspend fun getMainPageMainNews(limit: Int): List<News> = withContext(ioDispatcher) { newsRemoteDataSource.getMainPageMainNewsWithCoroutine(limit) }

}
