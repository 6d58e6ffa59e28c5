/*
 * Gives Moxy a new ChildrenMvpView$$State each time it asks for the presenter's view state.
 */
package ru.zalvilor.app.ui.profile.children.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ChildrenPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `ChildrenMvpView$$State`()

}
