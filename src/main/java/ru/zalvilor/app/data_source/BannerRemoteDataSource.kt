/*
 * Collects the banner requests behind one class, each forwarding to ApiService with no caching or
 * mapping. Most return the parsed body directly, while getShopBanners returns a Response whose
 * status the caller must check.
 */
package ru.zalvilor.app.data_source

import retrofit2.Response

import ru.zalvilor.app.data.api.ApiService
import ru.zalvilor.app.domain.banner.Banner
import ru.zalvilor.app.domain.banner.TopMainPageBanner
import ru.zalvilor.app.domain.banner_timer.BannerTimer
import ru.zalvilor.app.domain.events_announce.Events
import ru.zalvilor.app.domain.loyalty.LoyaltyBanner
import ru.zalvilor.app.domain.shop.Banners

class BannerRemoteDataSource(private val apiService: ApiService) {

    suspend fun getMainPageBannerTimer(): BannerTimer {
        // The argument is fixed at 1, so callers cannot request any other value.
        return apiService.getMainPageBannerTimerWithCoroutine(1)
    }

    suspend fun getMainPageBanners(): Banners {
        return apiService.getMainPageBannersWithCoroutine()
    }

    /**
     * Returns the Banner object itself, not a Boolean; callers read the flag from it.
     */
    suspend fun isShowBanner(): Banner {
        return apiService.isShowBannerWithCoroutine()
    }

    suspend fun getLoyaltyBanners(): List<LoyaltyBanner> {
        return apiService.getLoyaltyBannersWithCoroutine()
    }

    /**
     * Calls getShopEvents and yields Events, not a banner type.
     */
    suspend fun getShopBanners(): Response<Events> {
        return apiService.getShopEvents()
    }

    suspend fun getTopMainPageBanners(): TopMainPageBanner {
        return apiService.getTopMainPageBannersWithCoroutine()
    }
}
