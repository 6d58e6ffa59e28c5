/*
 * Supplies the presenter's view state: each getViewState call returns a new
 * PrivilegesCatalogMvp$$State, and the presenter's viewState calls go through it.
 */
package ru.zalvilor.app.ui.privileges.tabs.privileges.privileges_catalog

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

import ru.zalvilor.app.ui.privileges.tabs.privileges.privileges_catalog.mvp.`PrivilegesCatalogMvp$$State`

class `PrivilegesCatalogPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> =
        `PrivilegesCatalogMvp$$State`()
}
