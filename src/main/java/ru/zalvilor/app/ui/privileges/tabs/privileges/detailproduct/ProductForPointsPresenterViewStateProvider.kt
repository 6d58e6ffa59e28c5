/*
 * Supplies the presenter's view state as a new MvpViewProductForPoints$$State, which queues calls
 * to the view and replays them.
 */
package ru.zalvilor.app.ui.privileges.tabs.privileges.detailproduct

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ProductForPointsPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `MvpViewProductForPoints$$State`()
    }
}
