/*
 * Applies each emitted main-screen state to MainPageFragment through three independent checks, on
 * the main data, the profile data and the avatar, each a DataState that is Loading, Error, Default
 * or Success. A successful main load passes every section to the fragment, replaces its full news
 * list, reveals the content and then stores its feature flags, while a loading state hides the
 * content. For the profile and the avatar, Error and Default both switch the fragment to its error
 * views.
 */
package ru.zalvilor.app.ui.main_page

import android.util.Log

import kotlinx.coroutines.flow.FlowCollector

import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.main_page.mvp.MainViewState

internal class MainPageStateCollector(
    private val fragment: MainPageFragment
) : FlowCollector<MainViewState> {

    override suspend fun emit(viewState: MainViewState) {
        when (viewState.mainData) {
            is DataState.Loading -> fragment.showContent(false)
            is DataState.Error -> {
                // An error is only logged, so whatever content was showing stays on screen.
                Log.e("ERROR mainData", viewState.mainData.error)
            }
            is DataState.Default -> {}
            is DataState.Success -> {
                val data = viewState.mainData.data
                fragment.nearestGamesLoaded(data.nearest_games)
                fragment.transferLoaded(data.transfer_player)
                fragment.newsLoaded(data.news_list)
                // Clearing first makes each successful emission replace the list instead of
                // appending duplicates to it.
                fragment.newsAllList.clear()
                fragment.newsAllList.addAll(data.allNews.results)
                fragment.shopCatalogLoaded(data.shopCatalogs)
                fragment.gDrivePlayersLoaded(data.gdrive_players)
                fragment.onLoadTopPlayersType(data.topPlayersType)
                // Converting to a Set drops banners that compare equal.
                fragment.bannersLoaded(viewState.mainData.data.banners_list.toSet())
                fragment.onLoadSevenBillboards(data.billboards)
                fragment.mediaLoaded(data.media_list)
                fragment.partnersLoaded(data.partners)
                fragment.onShowBanner(data.isShowFonbetBanner)
                fragment.topMainPageBanner(data.top_main_banner)
                fragment.initStandingFragment(data.isShowStanding)
                // Content is revealed only after every section has its data, and the three flags
                // below are set after that.
                fragment.showContent(true)
                fragment.isShowNewMatchCenterMain = data.isShowNewMatchCenterMain
                fragment.isShowNativeTicketsMain = data.isShowNativeTicketsMain
                fragment.enablePersonalOrders = data.enablePersonalOrders
            }
        }
        when (viewState.profileData) {
            is DataState.Loading -> {}
            is DataState.Error -> {
                fragment.showAvatarError()
                fragment.onErrorLoadLoyaltyInfo()
                fragment.showQrAndMyOrders(false)
            }
            is DataState.Default -> {
                fragment.showAvatarError()
                fragment.onErrorLoadLoyaltyInfo()
                fragment.showQrAndMyOrders(false)
            }
            is DataState.Success -> {
                val loyalty =
                    viewState.profileData.data
                fragment.onLoadLoyaltyInfo(loyalty)
                fragment.showQrAndMyOrders(true)
            }
        }
        when (viewState.avatar) {
            is DataState.Loading -> {}
            is DataState.Error -> fragment.showAvatarError()
            is DataState.Default -> fragment.showAvatarError()
            is DataState.Success -> fragment.showAvatar(viewState.avatar.data)
        }
    }
}
