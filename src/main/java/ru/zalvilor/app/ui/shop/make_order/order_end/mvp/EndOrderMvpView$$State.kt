/*
 * Records the end-of-order view's two calls, the loaded order and an error, as named commands that
 * CommandViewState replays on the view.
 */
package ru.zalvilor.app.ui.shop.make_order.order_end.mvp

import ru.zalvilor.app.domain.order.OrderWrapper
import ru.zalvilor.app.ui.common.CommandViewState

class `EndOrderMvpView$$State` : CommandViewState<EndOrderMvpView>(), EndOrderMvpView {
    override fun onLoadOrder(order: OrderWrapper) = command("onLoadOrder") { it.onLoadOrder(order) }
    override fun onError() = command("onError") { it.onError() }
}
