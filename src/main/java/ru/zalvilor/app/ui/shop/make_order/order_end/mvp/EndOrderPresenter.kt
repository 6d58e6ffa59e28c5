/*
 * Loads one order by id in the background and pushes the result, or an error signal, to the
 * order-end view state.
 */
package ru.zalvilor.app.ui.shop.make_order.order_end.mvp

import com.arellomobile.mvp.InjectViewState

import io.reactivex.disposables.Disposable

import ru.zalvilor.app.data.gateway.ShopGateway
import ru.zalvilor.app.domain.globalReload
import ru.zalvilor.app.ui.common.ReactivePresenter

@InjectViewState
class EndOrderPresenter : ReactivePresenter<EndOrderMvpView>(){
    fun getOrderById(id: Int) {
        val disposable: Disposable = ShopGateway.getOrderById(id)
            .asyncQuery()
            .globalReload()
            .doOnNext { viewState.onLoadOrder(it) }
            .doOnError { viewState.onError() }
            .retry()
            .subscribe()
        untilDestroy(disposable)
    }
}
