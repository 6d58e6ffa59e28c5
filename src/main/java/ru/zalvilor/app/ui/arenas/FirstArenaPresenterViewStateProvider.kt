/*
 * Gives Moxy the view state for FirstArenaPresenter, creating a new FirstArenaView$$State on each
 * getViewState call.
 */
package ru.zalvilor.app.ui.arenas

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `FirstArenaPresenter$$ViewStateProvider` :ViewStateProvider(){
    override fun getViewState(): MvpViewState<out MvpView> {
        return `FirstArenaView$$State`()
    }

}
