/*
 * Supplies Moxy with a new PhotoView$$State as the view state for PhotoPresenter.
 */
package ru.zalvilor.app.ui.media.photo

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `PhotoPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `PhotoView$$State`()
    }
}
