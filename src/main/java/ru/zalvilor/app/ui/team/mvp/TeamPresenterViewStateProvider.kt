/*
 * Supplies the presenter with a fresh team view state, the command-recording implementation of the
 * screen contract.
 */
package ru.zalvilor.app.ui.team.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `TeamPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView?> =
            `TeamMvpView$$State`()
}
