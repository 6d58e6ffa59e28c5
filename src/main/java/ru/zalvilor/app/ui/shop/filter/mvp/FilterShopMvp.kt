/*
 * Declares what the filter presenter can push to its view: loaded filters, query info, errors and
 * product counts, all queued with the add-to-end strategy.
 */
package ru.zalvilor.app.ui.shop.filter.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

import ru.zalvilor.app.domain.shop.filter.Filter

@StateStrategyType(AddToEndStrategy::class)
interface FilterShopMvp : MvpView {
    fun onLoadFilters(filter: Filter)
    fun onLoadQueryInfo()
    fun onError()
    fun onLoadCountProduct(count: String?)
}
