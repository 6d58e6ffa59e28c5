/*
 * Supplies VideoPresenter with a new `VideoView$$State` instance on each call.
 */
package ru.zalvilor.app.ui.media.video

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `VideoPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `VideoView$$State`()
    }
}
