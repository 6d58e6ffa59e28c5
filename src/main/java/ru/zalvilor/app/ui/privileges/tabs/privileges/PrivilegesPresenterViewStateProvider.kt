package ru.zalvilor.app.ui.privileges.tabs.privileges

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

// Moxy finds this provider and the view state by these exact class names.
class `PrivilegesPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call builds a new `MvpViewPrivileges$$State`, the state type for this presenter's view.
     */
    override fun getViewState(): MvpViewState<out MvpView> = `MvpViewPrivileges$$State`()

}
