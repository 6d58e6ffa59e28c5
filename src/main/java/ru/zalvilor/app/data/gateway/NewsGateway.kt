/*
 * Forwards news requests to the shared service. Its category cache is separate from
 * MediaGateway's, so each one loads the categories on its own.
 */
package ru.zalvilor.app.data.gateway

import io.reactivex.Single
import ru.zalvilor.app.data.api.ApiFactory
import ru.zalvilor.app.domain.Response
import ru.zalvilor.app.domain.media.AllCategories
import ru.zalvilor.app.domain.news.News

object NewsGateway {
    private var api = ApiFactory.service

    private var categoryCache: AllCategories? = null

    /**
     * Reorders the arguments to size, offset, gameId, categoryId. gameId defaults to null, but
     * categoryId must be given, even as null.
     */
    fun getAllNews(gameId: Int? = null, categoryId: Int?, offset: Int, size: Int) : Single<Response<News>> = api.getNews(size, offset, gameId, categoryId)

    fun getDetailedNews(newsId: String) = api.getNewsDetails(newsId)

    fun getAllNewsMain() = api.getAllNews()

    /**
     * Fills the cache only on success, and the check happens at call time.
     */
    fun getAllCategories() = categoryCache?.let {
        Single.just(it)
    } ?: api.getAllCategories().doOnSuccess { categoryCache = it }

}
