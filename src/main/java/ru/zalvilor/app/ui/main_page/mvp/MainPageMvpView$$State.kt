/*
 * Stands in for MainPageMvpView inside a CommandViewState. Each of its 41 methods is passed to
 * command under its own method name, as an action that repeats the call on a view. These cover the
 * showX block toggles, the xLoaded data results, and the avatar, loyalty and token replies. No
 * argument is checked, copied or changed here, so nulls and empty collections reach the view
 * exactly as the caller sent them.
 */
package ru.zalvilor.app.ui.main_page.mvp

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
import ru.zalvilor.app.ui.common.CommandViewState

/**
 * Every tag string equals the name of the method it wraps. A method added to MainPageMvpView needs
 * an override here in the same form to travel through command.
 */
class `MainPageMvpView$$State` : CommandViewState<MainPageMvpView>(), MainPageMvpView {
    override fun showError() = command("showError") { it.showError() }
    override fun showTransfers(isShown: Boolean) = command("showTransfers") { it.showTransfers(isShown) }
    /**
     * showContent and onShowBanner name their flag isShow, while the block toggles use isShown.
     * Both kinds pass the flag unchanged.
     */
    override fun showContent(isShow: Boolean) = command("showContent") { it.showContent(isShow) }
    override fun showBanners(isShown: Boolean) = command("showBanners") { it.showBanners(isShown) }
    override fun showNews(isShown: Boolean) = command("showNews") { it.showNews(isShown) }
    override fun showMatches(isShown: Boolean) = command("showMatches") { it.showMatches(isShown) }
    override fun showMedia(isShown: Boolean) = command("showMedia") { it.showMedia(isShown) }
    override fun showTopPlayers(isShown: Boolean) = command("showTopPlayers") { it.showTopPlayers(isShown) }
    override fun showPartners(isShown: Boolean) = command("showPartners") { it.showPartners(isShown) }
    override fun showAfisha(isShown: Boolean) = command("showAfisha") { it.showAfisha(isShown) }
    override fun showGeneralPartners(isShown: Boolean) = command("showGeneralPartners") { it.showGeneralPartners(isShown) }
    /**
     * The two detail calls capture the news id and its list position together, so the action
     * repeats them as a pair.
     */
    override fun showDetailedNews(newsId: Int, position: Int) = command("showDetailedNews") { it.showDetailedNews(newsId, position) }
    override fun showDetailedMainNews(newsId: Int, position: Int) = command("showDetailedMainNews") { it.showDetailedMainNews(newsId, position) }
    /**
     * The xLoaded results take nullable collections. A null is captured and forwarded as null, not
     * turned into an empty list.
     */
    override fun mainNewsLoaded(mainNews: List<News>?) = command("mainNewsLoaded") { it.mainNewsLoaded(mainNews) }
    override fun bannersTimerLoaded(banners: BannerTimer?) = command("bannersTimerLoaded") { it.bannersTimerLoaded(banners) }
    override fun newsLoaded(news: List<News>?) = command("newsLoaded") { it.newsLoaded(news) }
    /**
     * Events here, and banners below, arrive as Sets rather than Lists, so their order is whatever
     * the caller's Set yields.
     */
    override fun eventsLoaded(events: Set<Event>?) = command("eventsLoaded") { it.eventsLoaded(events) }
    override fun transferLoaded(list: List<Transfer>?) = command("transferLoaded") { it.transferLoaded(list) }
    override fun mediaLoaded(media: List<Media>?) = command("mediaLoaded") { it.mediaLoaded(media) }
    override fun nearestGamesLoaded(list: List<Game>?) = command("nearestGamesLoaded") { it.nearestGamesLoaded(list) }
    override fun topPlayersLoaded(topPlayers: List<TopPlayer>?) = command("topPlayersLoaded") { it.topPlayersLoaded(topPlayers) }
    override fun partnersLoaded(partners: List<Partners>?) = command("partnersLoaded") { it.partnersLoaded(partners) }
    override fun bannersLoaded(banners: Set<Banner>?) = command("bannersLoaded") { it.bannersLoaded(banners) }
    /**
     * getAvatar and getAvatarError hand the view an avatar result or its failure. Despite the get
     * prefix, they carry data to the view rather than fetch it.
     */
    override fun getAvatar(avatar: AvatarBody) = command("getAvatar") { it.getAvatar(avatar) }
    override fun getAvatarError() = command("getAvatarError") { it.getAvatarError() }
    override fun showGDrivePlayers(isShown: Boolean) = command("showGDrivePlayers") { it.showGDrivePlayers(isShown) }
    override fun onErrorLoadLoyaltyInfo() = command("onErrorLoadLoyaltyInfo") { it.onErrorLoadLoyaltyInfo() }
    override fun onLoadLoyaltyInfo(userInfo: UserInfo) = command("onLoadLoyaltyInfo") { it.onLoadLoyaltyInfo(userInfo) }
    override fun showEvents(isShown: Boolean) = command("showEvents") { it.showEvents(isShown) }
    override fun onShowBanner(isShow: Boolean) = command("onShowBanner") { it.onShowBanner(isShow) }
    override fun shopCatalogLoaded(list: List<Catalog>) = command("shopCatalogLoaded") { it.shopCatalogLoaded(list) }
    override fun shopItemsLoaded(list: List<ShopItem>) = command("shopItemsLoaded") { it.shopItemsLoaded(list) }
    /**
     * The load error carries a hide flag, forwarded unchanged alongside it.
     */
    override fun shopItemsLoadError(hide: Boolean) = command("shopItemsLoadError") { it.shopItemsLoadError(hide) }
    /**
     * Token replies follow the same path. saveNewToken hands over an ActualTokenWrapper,
     * onRefreshToken a Token, and onErrorRefreshToken only signals failure.
     */
    override fun saveNewToken(actualTokenWrapper: ActualTokenWrapper) = command("saveNewToken") { it.saveNewToken(actualTokenWrapper) }
    override fun onRefreshToken(token: Token) = command("onRefreshToken") { it.onRefreshToken(token) }
    override fun onErrorRefreshToken() = command("onErrorRefreshToken") { it.onErrorRefreshToken() }
    override fun showShop(isShown: Boolean) = command("showShop") { it.showShop(isShown) }
    /**
     * Unlike newsLoaded, this takes a non-null list.
     */
    override fun onLoadAllNews(news: List<News>) = command("onLoadAllNews") { it.onLoadAllNews(news) }
    override fun onLoadTopPlayersType(topPlayersType: TopPlayersType) = command("onLoadTopPlayersType") { it.onLoadTopPlayersType(topPlayersType) }
    /**
     * Pairs with showGDrivePlayers and, like topPlayersLoaded, takes a nullable list of TopPlayer.
     */
    override fun gDrivePlayersLoaded(list: List<TopPlayer>?) = command("gDrivePlayersLoaded") { it.gDrivePlayersLoaded(list) }
    /**
     * No count of billboards is enforced here. The list is forwarded whole.
     */
    override fun onLoadSevenBillboards(billboards: List<Billboard>) = command("onLoadSevenBillboards") { it.onLoadSevenBillboards(billboards) }
}
