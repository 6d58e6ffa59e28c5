/*
 * Loads one order, or runs shop authorization, through ShopGateway and sends the outcome to the
 * view state: each emitted order goes to onLoadOrder and each error goes to onError. Every call
 * builds its own subscription, so calling getOrderById twice leaves two streams feeding the same
 * view.
 */
package ru.zalvilor.app.ui.privileges.tabs.ticket.privileges_orders.tabs.order.order_detail.mvp

import com.arellomobile.mvp.InjectViewState

import ru.zalvilor.app.data.gateway.ShopGateway
import ru.zalvilor.app.domain.globalReload
import ru.zalvilor.app.ui.common.ReactivePresenter

@InjectViewState
class OrderDetailPresenter: ReactivePresenter<OrderDetailMvp>() {

    fun getOrderById(id: Int) {

            val subscription = ShopGateway
                .getOrderById(id)
                .asyncQuery()
                .globalReload()
                .doOnNext { order ->
                    viewState.onLoadOrder(order)
                }
                .doOnError {
                    // onError runs before retry() resubscribes. A retry() with no limit repeats
                    // after every failure, so a gateway that fails three times sends onError three
                    // times.
                    viewState.onError() }
                .retry()
                .subscribe()

            subscription.untilDestroy()

    }

    fun auth() {
        val subscription = ShopGateway
            .authShop()
            .asyncQuery()
            .globalReload()
            .doOnNext {
                // the returned token is not used here
            }
            .doOnError {
                viewState.onError() }
            .retry()
            .subscribe()

        subscription.untilDestroy()
    }

}
