/*
 * Loads loyalty banners, the user's profile, loyalty registration, the loyalty catalog, popular
 * questions and a QR code, and passes each result or failure to the matching MvpViewPrivileges
 * view-state method. Every method builds the same chain: gateway call, asyncQuery, globalReload,
 * view callbacks, an unbounded retry, subscribe, and untilDestroy on the subscription. The methods
 * share only the view state, so each call is independent.
 */
package ru.zalvilor.app.ui.privileges.tabs.privileges

import com.arellomobile.mvp.InjectViewState

import retrofit2.HttpException

import ru.zalvilor.app.data.gateway.LoyaltyGateway
import ru.zalvilor.app.data.gateway.PrivilegesGateway
import ru.zalvilor.app.data.gateway.ProfileGateway
import ru.zalvilor.app.domain.globalReload
import ru.zalvilor.app.domain.loyalty.LoyaltyRegister
import ru.zalvilor.app.extensions.myLog
import ru.zalvilor.app.ui.common.ReactivePresenter

@InjectViewState
class PrivilegesPresenter : ReactivePresenter<MvpViewPrivileges>() {
    /**
     * subscribe() gets no handlers here, so the view learns of banners only through doOnNext.
     */
    fun getLoyaltyBanners() = PrivilegesGateway.getLoyaltyBanners()
        .asyncQuery()
        .globalReload()
        .doOnNext {
            viewState.onLoadBanners(it)
        }
        .doOnError {
            // An HTTP error logs the server's error body, while other throwables, or a missing
            // body, log toString(). Because retry() has no limit, a lasting failure reruns the
            // request and repeats this view call each time.
            myLog((it as? HttpException)?.response()?.errorBody()?.string() ?: it.toString())
            viewState.onErrorLoadBanners()
        }
        .retry()
        .subscribe()
        .untilDestroy()

    /**
     * The token gets a "Token " prefix, and the user reaches the view through subscribe's success
     * handler.
     */
    fun loadLoyaltyInfo(token: String) = ProfileGateway.loadUserByToken("Token $token")
        .asyncQuery()
        .globalReload()
        .doOnError {
            myLog((it as? HttpException)?.response()?.errorBody()?.string() ?: it.toString())
            viewState.onErrorLoadLoyaltyInfo()
        }
        .retry()
        .subscribe({ viewState.onLoadLoyaltyInfo(it!!) }, {})
        .untilDestroy()

    fun loyaltyRegistration(token: String, id: Long) =
        LoyaltyGateway.registerLoyalty("Token $token", LoyaltyRegister(id))
            .asyncQuery()
            .globalReload()
            .doOnError {
                // Registration failures use the generic showError.
                myLog((it as? HttpException)?.response()?.errorBody()?.string() ?: it.toString())
                viewState.showError()
            }
            .retry()
            .subscribe({ viewState.onLoadLoyaltyInfoR(it) }, {})
            .untilDestroy()

    fun getProductCatalog(token: String, sortField: String) =
        PrivilegesGateway.getLoyaltyCatalog("Token $token", sortField)
            .asyncQuery()
            .globalReload()
            .doOnNext {
                myLog(it)
                viewState.onCatalogLoaded(it)
            }
            .doOnError {
                myLog((it as? HttpException)?.response()?.errorBody()?.string() ?: it.toString())
                viewState.onErrorCatalogLoaded()
            }
            .retry()
            .subscribe()
            .untilDestroy()

    fun getQuestions() = PrivilegesGateway.getQuestions()
        .asyncQuery()
        .globalReload()
        .doOnNext {
            myLog(it)
            viewState.onQuestionsLoaded(it)
        }
        .doOnError {
            myLog((it as? HttpException)?.response()?.errorBody()?.string() ?: it.toString())
            viewState.onErrorQuestionsLoaded()
        }
        .retry()
        .subscribe()
        .untilDestroy()

    fun getQRCode(cardNum: String, customerId: String) =
        PrivilegesGateway.getQrCode(cardNum, customerId)
            .asyncQuery()
            .globalReload()
            .doOnNext {
                // A null QR result goes to the same error method as a failure.
                if (it != null)
                    viewState.qrCodeLoaded(it)
                else
                    viewState.qrCodeErrorLoaded()
            }
            .doOnError {
                // Unlike the other requests, this failure is not logged.
                viewState.qrCodeErrorLoaded()
            }
            .retry()
            .subscribe()
            .untilDestroy()
}
