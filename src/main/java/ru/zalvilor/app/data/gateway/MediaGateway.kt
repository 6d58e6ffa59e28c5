/*
 * Hands media requests to the shared service and keeps the category list in memory.
 * getAllCategories calls the network until one call succeeds and reuses that result afterwards.
 */
package ru.zalvilor.app.data.gateway

import io.reactivex.Single
import ru.zalvilor.app.data.api.ApiFactory
import ru.zalvilor.app.domain.Response
import ru.zalvilor.app.domain.media.AllCategories
import ru.zalvilor.app.domain.media.PhotoAlbumPreview
import ru.zalvilor.app.domain.media.Video

object MediaGateway {

    private val api = ApiFactory.service

    private var categoryCache: AllCategories? = null

    /**
     * Arguments are passed in a different order (gameId, limit, categoryId, offset), and limit
     * defaults to Integer.MAX_VALUE when the caller gives none.
     */
    fun getPhotoAlbums(
        gameId: Int? = null, categoryId: Int? = null, offset: Int? = null, limit: Int = Integer.MAX_VALUE
    ): Single<Response<PhotoAlbumPreview>> = api.getPhotoAlbums(gameId, limit, categoryId, offset)

    fun getVideos(
        gameId: Int? = null, categoryId: Int? = null, offset: Int? = null, limit: Int = Integer.MAX_VALUE
    ): Single<Response<Video>> = api.getVideos(gameId, limit, categoryId, offset)

    fun getAlbumById(albumId: Int) = api.getAlbumById(albumId)

    /**
     * The cache is checked when this method runs, not on subscribe. Calls made before the first
     * success each hit the network, and a failed call leaves the cache empty.
     */
    fun getAllCategories() = categoryCache?.let {
        Single.just(it)
    } ?: api.getAllCategories().doOnSuccess { categoryCache = it }

    fun getCombinedMedia() = api.getCombinedMedia()

}
