/*
 * Declares the callbacks the main page presenter calls on its Moxy view. The showX(Boolean)
 * methods switch whole sections on or off, while the xLoaded and onLoadX methods hand over fetched
 * data. Separate methods cover loyalty info, the avatar, and token refresh results, each with its
 * own error callback.
 */
package ru.zalvilor.app.ui.main_page.mvp

import com.arellomobile.mvp.MvpView
import ru.zalvilor.app.domain.banner_timer.BannerTimer
import ru.zalvilor.app.domain.events_announce.Event
import ru.zalvilor.app.domain.games.Game
import ru.zalvilor.app.domain.main_package_arena.billboard_arena.Billboard
import ru.zalvilor.app.domain.news.News
import ru.zalvilor.app.domain.partners.Partners
import ru.zalvilor.app.domain.profile.ActualTokenWrapper
import ru.zalvilor.app.domain.profile.AvatarBody
import ru.zalvilor.app.domain.profile.Token
import ru.zalvilor.app.domain.profile.UserInfo
import ru.zalvilor.app.domain.shop.Banner
import ru.zalvilor.app.domain.shop.Catalog
import ru.zalvilor.app.domain.shop.ShopItem
import ru.zalvilor.app.domain.team.Media
import ru.zalvilor.app.domain.team.TopPlayer
import ru.zalvilor.app.domain.team.TopPlayersType
import ru.zalvilor.app.domain.transfers.Transfer

interface MainPageMvpView : MvpView {

    /**
     * Takes no argument, so it carries no detail about which request failed.
     */
    fun showError()
    fun showTransfers(isShown: Boolean)
    fun showContent(isShow: Boolean)
    fun showBanners(isShown: Boolean)
    fun showNews(isShown: Boolean)
    fun showMatches(isShown: Boolean)
    fun showMedia(isShown: Boolean)
    fun showTopPlayers(isShown: Boolean)
    fun showPartners(isShown: Boolean)
    fun showAfisha(isShown: Boolean)
    fun showGeneralPartners(isShown: Boolean)
    /**
     * Carries both the news id and the list position, so the view can open the item and also know
     * where it sat.
     */
    fun showDetailedNews(newsId: Int, position: Int)
    fun showDetailedMainNews(newsId: Int, position: Int)
    /**
     * The data callbacks from here down to bannersLoaded take nullable lists or sets. An
     * implementation must handle null as well as empty input.
     */
    fun mainNewsLoaded(mainNews: List<News>?)
    fun bannersTimerLoaded(banners: BannerTimer?)
    fun newsLoaded(news: List<News>?)
    fun eventsLoaded(events: Set<Event>?)
    fun transferLoaded(list: List<Transfer>?)
    fun mediaLoaded(media: List<Media>?)
    fun nearestGamesLoaded(list: List<Game>?)
    fun topPlayersLoaded(topPlayers: List<TopPlayer>?)
    fun partnersLoaded(partners: List<Partners>?)
    fun bannersLoaded(banners: Set<Banner>?)
    /**
     * Despite the get prefix, this receives the loaded avatar. It is paired with getAvatarError
     * for the failure path.
     */
    fun getAvatar(avatar: AvatarBody)
    fun getAvatarError()
    fun showGDrivePlayers(isShown: Boolean)
    fun onErrorLoadLoyaltyInfo()
    fun onLoadLoyaltyInfo(userInfo: UserInfo)
    fun showEvents(isShown: Boolean)
    fun onShowBanner(isShow: Boolean)
    /**
     * Unlike most loaded callbacks these lists are non-null. Failure is reported through
     * shopItemsLoadError instead.
     */
    fun shopCatalogLoaded(list: List<Catalog>)
    fun shopItemsLoaded(list: List<ShopItem>)
    fun shopItemsLoadError(hide: Boolean)
    /**
     * Receives the actual token wrapper so the view can store it. onRefreshToken and
     * onErrorRefreshToken report the refresh outcome.
     */
    fun saveNewToken(actualTokenWrapper: ActualTokenWrapper)
    fun onRefreshToken(token: Token)
    fun onErrorRefreshToken()
    fun showShop(isShown: Boolean)
    fun onLoadAllNews(news: List<News>)
    fun onLoadTopPlayersType(topPlayersType: TopPlayersType)
    fun gDrivePlayersLoaded(list: List<TopPlayer>?)
    fun onLoadSevenBillboards(billboards: List<Billboard>)
}
