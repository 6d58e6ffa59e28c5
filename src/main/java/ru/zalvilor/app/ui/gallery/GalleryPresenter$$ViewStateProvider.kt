/*
 * Supplies the MVP library with a new GalleryView$$State for GalleryPresenter, which records and
 * forwards its view commands.
 */
package ru.zalvilor.app.ui.gallery

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `GalleryPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `GalleryView$$State`()
    }
}
