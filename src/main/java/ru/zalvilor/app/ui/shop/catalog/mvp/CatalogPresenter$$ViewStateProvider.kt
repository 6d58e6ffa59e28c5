/*
 * Extends Moxy's ViewStateProvider; every getViewState call returns a newly built
 * CatalogMvpView$$State, never null.
 */
package ru.zalvilor.app.ui.shop.catalog.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `CatalogPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView>? {
        return `CatalogMvpView$$State`()
    }
}
