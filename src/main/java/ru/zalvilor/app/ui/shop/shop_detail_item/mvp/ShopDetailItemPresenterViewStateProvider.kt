/*
 * Supplies the presenter's view state: getViewState returns a new ShopDetailItemMvp$$State on
 * every call.
 */
package ru.zalvilor.app.ui.shop.shop_detail_item.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ShopDetailItemPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `ShopDetailItemMvp$$State`()
    }
}
