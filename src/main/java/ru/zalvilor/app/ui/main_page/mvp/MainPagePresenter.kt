/*
 * Drives the main page. On first attach it checks connectivity and, if online, starts two
 * subscriptions: one for the main page and one for the shop items, each pushing its parts to
 * MainPageMvpView. Loading the main page also starts loyalty-info loading with the token saved in
 * shared preferences. A 401 from that request leads to refreshToken, whose result goes back to the
 * view. Every subscription is registered with untilDestroy.
 */
package ru.zalvilor.app.ui.main_page.mvp

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import com.arellomobile.mvp.InjectViewState
import retrofit2.HttpException
import ru.zalvilor.app.data.gateway.BannerGateway
import ru.zalvilor.app.data.gateway.MainPageGateway
import ru.zalvilor.app.data.gateway.ProfileGateway
import ru.zalvilor.app.data.gateway.ShopGateway
import ru.zalvilor.app.data.gateway.TokenGateway
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.RefreshToken
import ru.zalvilor.app.domain.globalReload
import ru.zalvilor.app.domain.profile.HawkTokenRequest
import ru.zalvilor.app.ui.common.ReactivePresenter

@InjectViewState
class MainPagePresenter(val context: Context) : ReactivePresenter<MainPageMvpView>() {
    private fun isInternetAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // activeNetworkInfo is null when there is no active network, and the method returns true
        // only for a network reported as connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // This runs once per presenter, not on each view re-attach, so reloading after an error
        // needs a new call to loadData.
        loadData()
    }

    fun loadData() {
        if (isInternetAvailable(context)) {
            loadMainPage()
            loadShopItems()
        } else {
            // When offline nothing is requested, so neither the shop items nor the loyalty info
            // load until loadData is called again.
            viewState.showError()
        }
    }

    fun detailedNewsClicked(newsId: Int, position: Int) {
        viewState.showDetailedNews(newsId, position)
    }

    fun detailedMainNewsClicked(newsId: Int, position: Int) {
        viewState.showDetailedMainNews(newsId, position)
    }

    private fun loadMainPage() {
        val disposable = globalReload(asyncQuery(MainPageGateway.getMainPage()))
                .doOnNext { mainPage ->
                    viewState.bannersLoaded(mainPage.banners_list.toSet())
                    viewState.gDrivePlayersLoaded(mainPage.gdrive_players)
                    viewState.eventsLoaded(mainPage.event_announces)
                    viewState.newsLoaded(mainPage.news_list)
                    viewState.mainNewsLoaded(mainPage.main_news)
                    viewState.nearestGamesLoaded(mainPage.nearest_games)

                    viewState.topPlayersLoaded(mainPage.top_players)
                    viewState.mediaLoaded(mainPage.media_list)
                    viewState.partnersLoaded(mainPage.partners)
                    viewState.transferLoaded(mainPage.transfer_player)

                    // The token is read on every emission of the main page, so the loyalty info is
                    // reloaded each time the page reloads.
                    val token = context.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).getString("hawkToken", "")

                    loadLoyaltyInfo(token!!)
                }
                .doOnError { viewState.showError() }
                .retry()
                .subscribe()
        untilDestroy(disposable)
    }

    private fun loadShopItems() {
        val disposable = globalReload(asyncQuery(ShopGateway.getShopItems()))
                .doOnNext { items ->
                    viewState.shopItemsLoaded(items)
                }
                .doOnError {
                    // Only an error whose message contains 404 reaches the view. Other errors are
                    // silent, and retry() resubscribes.
                    if (it.message!!.contains("404"))
                        viewState.shopItemsLoadError(true)

                }
                .retry()
                .subscribe()
        untilDestroy(disposable)
    }

    fun isShowBanner() {
        // Errors are swallowed and retried, so the view hears about the banner only on success.
        val disposable = globalReload(asyncQuery(BannerGateway.isShowBanner()))
                .doOnNext { banner ->
                    viewState.onShowBanner(banner.is_shown())
                }
                .doOnError { }
                .retry()
                .subscribe()

        untilDestroy(disposable)
    }

    fun loadLoyaltyInfo(token: String) {
        // The token is sent with a Token prefix. This chain has no retry(), so a failure ends it
        // after the error branch runs.
        val disposable = globalReload(asyncQuery(ProfileGateway.loadUserByToken("Token $token")))
                .subscribe(
                        {
                            it?.let { viewState.onLoadLoyaltyInfo(it) }
                                    ?: viewState.onErrorLoadLoyaltyInfo()

                        },
                        {
                            // A 401 triggers a token refresh using the stored refresh token. If
                            // none is stored, the loyalty info error is shown instead.
                            if (it is HttpException && it.code() == 401) {
                                Preferences(context).refreshToken?.let { stored -> refreshToken(stored) }
                                        ?: viewState.onErrorLoadLoyaltyInfo()
                            } else {
                                viewState.onErrorLoadLoyaltyInfo()
                            }
                        }
                )

        untilDestroy(disposable)
    }

    fun refreshToken(refreshToken: String) {
        val disposable = globalReload(asyncQuery(TokenGateway.refreshToken(RefreshToken(refreshToken))))
                .doOnNext { viewState.onRefreshToken(it) }
                .doOnError { viewState.onErrorRefreshToken() }
                .retry()
                .subscribe()

        untilDestroy(disposable)
    }

    fun getActualToken(hawkToken: String) {
        // Exchanges the hawk token for a new one, which the view is asked to save. A failure is
        // reported to the view as a loyalty-info error.
        val disposable = globalReload(asyncQuery(TokenGateway.getActualToken(HawkTokenRequest(hawkToken))))
                .subscribe(
                        {
                            viewState.saveNewToken(it)

                        },
                        {
                            Log.d("ERROR_TOKEN", it.message.toString())

                            viewState.onErrorLoadLoyaltyInfo()
                        }
                )

        untilDestroy(disposable)
    }
}
