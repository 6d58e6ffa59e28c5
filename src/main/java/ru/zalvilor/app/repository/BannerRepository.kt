/*
 * Runs each banner request from the remote data source on the injected dispatcher and returns the
 * result unchanged. Callers can suspend from the main thread, because withContext switches to
 * ioDispatcher for the call and resumes on the caller's context. No caching or mapping happens
 * here, so each call reaches the data source again.
 */
package ru.zalvilor.app.repository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import ru.zalvilor.app.data_source.BannerRemoteDataSource
import ru.zalvilor.app.domain.banner.Banner
import ru.zalvilor.app.domain.banner.TopMainPageBanner
import ru.zalvilor.app.domain.banner_timer.BannerTimer
import ru.zalvilor.app.domain.events_announce.Events
import ru.zalvilor.app.domain.loyalty.LoyaltyBanner
import ru.zalvilor.app.domain.shop.Banners

/**
 * ioDispatcher defaults to Dispatchers.IO, and a test can pass its own dispatcher to control where
 * the calls run.
 */
class BannerRepository(
    private val bannerRemoteDataSource: BannerRemoteDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    suspend fun getMainPageBannerTimer(): BannerTimer = withContext(ioDispatcher) { bannerRemoteDataSource.getMainPageBannerTimer() }

    suspend fun getMainPageBanners(): Banners = withContext(ioDispatcher) { bannerRemoteDataSource.getMainPageBanners() }

    suspend fun isShowBanner(): Banner = withContext(ioDispatcher) { bannerRemoteDataSource.isShowBanner() }

    suspend fun getLoyaltyBanners(): List<LoyaltyBanner> = withContext(ioDispatcher) { bannerRemoteDataSource.getLoyaltyBanners() }

    /**
     * Unlike the other methods, this returns the raw Retrofit Response, so the caller has to check
     * its status and body.
     */
    suspend fun getShopBanners(): Response<Events> = withContext(ioDispatcher) { bannerRemoteDataSource.getShopBanners() }

    suspend fun getTopMainPageBanners(): TopMainPageBanner = withContext(ioDispatcher) { bannerRemoteDataSource.getTopMainPageBanners() }
}
