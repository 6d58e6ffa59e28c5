/*
 * Loads shop data for the orders screen through ShopGateway and reports results to the view state
 * rather than to a view directly. authShop obtains a shop token, and getOrders fetches an
 * account's orders and chooses between the list and the empty view. On failure, getOrders shows
 * the error view.
 */
package ru.zalvilor.app.ui.privileges.tabs.ticket.privileges_orders.tabs.order.mvp

import com.arellomobile.mvp.InjectViewState

import retrofit2.HttpException

import ru.zalvilor.app.data.gateway.ShopGateway
import ru.zalvilor.app.domain.globalReload
import ru.zalvilor.app.domain.order.Order
import ru.zalvilor.app.extensions.myTimberLog
import ru.zalvilor.app.ui.common.ReactivePresenter

@InjectViewState
class OrderPresenter : ReactivePresenter<OrderMvpView>() {
    var items: ArrayList<Order> = arrayListOf()

    fun authShop() {
        ShopGateway.authShop()
            .asyncQuery()
            .globalReload()
            .doOnNext {
                viewState.onSaveShopToken(it.token)
            }
            .doOnError {
                // HTTP failures log the server's error body, and other errors, or a body that is
                // missing, log the exception text; retry() then resubscribes with no limit.
                myTimberLog((it as? HttpException)?.response()?.errorBody()?.string() ?: it.toString())
            }
            .retry()
            .subscribe()
            .untilDestroy()
    }

    /** The shop's orders of the account with [email]; none shows the no-data view. */
    fun getOrders(email: String) {
        ShopGateway.getOrders(email)
            .asyncQuery()
            .doOnSuccess { if (it.isEmpty()) viewState.showNoData() else viewState.onLoadOrders(it) }
            .doOnError { viewState.onError() }
            .subscribe({}, {})
            .untilDestroy()
    }
}
