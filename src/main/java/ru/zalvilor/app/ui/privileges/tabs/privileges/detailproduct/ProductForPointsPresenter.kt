/*
 * Runs the network requests for the product-for-points screen and reports the results through
 * viewState. loadLoyaltyInfo and loadUser fetch the user and pass it to onLoadLoyaltyInfo. A 500
 * response switches to refreshToken, whose result goes to onRefreshToken, and getProductCatalog
 * fetches one product. Each request prefixes the token with "Token " and is registered with
 * untilDestroy. Each also uses RxJava retry(), which resubscribes after every error with no limit,
 * so the doOnError handlers run once per failed attempt.
 */
package ru.zalvilor.app.ui.privileges.tabs.privileges.detailproduct

import com.arellomobile.mvp.InjectViewState
import retrofit2.HttpException
import ru.zalvilor.app.data.gateway.PrivilegesGateway
import ru.zalvilor.app.data.gateway.ProfileGateway
import ru.zalvilor.app.data.gateway.TokenGateway
import ru.zalvilor.app.domain.RefreshToken
import ru.zalvilor.app.domain.globalReload
import ru.zalvilor.app.extensions.myLog
import ru.zalvilor.app.ui.common.ReactivePresenter

@InjectViewState
class ProductForPointsPresenter : ReactivePresenter<MvpViewProductForPoints>() {

    fun  getProductCatalog(
        token: String, id: Long
    ) {
        untilDestroy(PrivilegesGateway.getProductDetail(
            "Token $token",
            id
        )
            .asyncQuery()
            .globalReload()
            .doOnError { e ->
                val body =  (e as? retrofit2.HttpException)?.response()?.errorBody()
                // Logs the error body when the failure is an HTTP error, then marks the screen as
                // empty and stops the spinner.
                body?.let { myLog(it.string()) }
                viewState.onError()
                viewState.showNoData(true)
                viewState.inProgress(false)
            }
            .retry()
            .subscribe(
                { result ->
                    viewState.onProductLoaded(result)
                    // Once the product is delivered, the spinner and the no-data view are both
                    // turned off.
                    viewState.inProgress(false)
                    viewState.showNoData(false)
                },
                { }
            )
        )
    }

    /**
     * Treats only HTTP 500 as the cue to refresh tokens; other HTTP codes and non-HTTP errors call
     * onError.
     */
    fun loadLoyaltyInfo(token: String, refreshToken:String) {
        untilDestroy(
            ProfileGateway.loadUserByToken(
                "Token $token"
            ).asyncQuery()
                .globalReload()
                .doOnNext {userInfo ->
                    viewState.onLoadLoyaltyInfo(userInfo)
                }
                .doOnError { e->
                    if ((e as? HttpException)?.code() == 500) refreshToken(refreshToken) else viewState.onError()
                }
                .retry()
                .subscribe()
        )
    }

    /**
     * Works like loadLoyaltyInfo but also logs the loaded user and any HTTP error body.
     */
    fun loadUser(token: String, refreshToken: String) {
        untilDestroy(
            ProfileGateway.loadUserByToken(
                "Token $token"
            ).asyncQuery()
                .globalReload()
                .doOnNext {userInfo ->
                    myLog(userInfo)
                    viewState.onLoadLoyaltyInfo(userInfo)
                }
                .doOnError { e->
                    val e = e as? HttpException
                    val body =  e?.response()?.errorBody()
                    body?.let { myLog(it.string()) }
                    if (e?.code() == 500) refreshToken(refreshToken) else viewState.onError()
                }
                .retry()
                .subscribe()
        )
    }

    /**
     * Sends the refresh token. A new Token goes to onRefreshToken, which restarts loadLoyaltyInfo,
     * and any failure calls onError.
     */
    fun refreshToken(refreshToken: String) {
        untilDestroy(
            TokenGateway.refreshToken(
                tokenRefresh = RefreshToken(refreshToken)
            )
                .asyncQuery()
                .globalReload()
                .doOnNext {token ->
                    viewState.onRefreshToken(token)
                }
                .doOnError { e ->
                    viewState.onError()
                }
                .retry()
                .subscribe()
        )
    }
}
