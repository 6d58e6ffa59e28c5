/*
 * Declares the callbacks the children profile presenter drives. Under AddToEndStrategy, each call
 * is queued and replayed in order to views that attach later.
 */
package ru.zalvilor.app.ui.profile.children.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import ru.zalvilor.app.domain.child.Child
import ru.zalvilor.app.domain.loyalty.LoyaltyBanner

@StateStrategyType(AddToEndStrategy::class)
interface ChildrenMvpView : MvpView {
    fun onLoadChildren(list: List<Child>)

    fun onError()

    fun onSuccess()

    fun stocksLoaded(item: List<LoyaltyBanner>)

    /**
     * The visibility value is passed through unchanged; the presenter sends View.VISIBLE.
     */
    fun error(visibility: Int)
}
