/*
 * Implements the team screen contract by turning each call into a command object, so the presenter
 * can call it whether or not a screen is attached. Each method first records its command in the
 * command queue. It then forwards the same arguments to every attached view and finally notifies
 * the queue. With no view attached, it stops after recording. The inner command classes hold the
 * arguments and replay the matching call on a view when it attaches. Each uses the add-to-end
 * strategy, which keeps every command in arrival order.
 */
package ru.zalvilor.app.ui.team.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import ru.zalvilor.app.common.recycler_view.IBaseListItem
import ru.zalvilor.app.domain.team.TopPlayers

class `TeamMvpView$$State` : MvpViewState<TeamMvpView>(), TeamMvpView {

    override fun showProgress(show: Boolean) {
        val command = ShowProgressCommand(show)
        // This must come before the view check: recording here is what lets a view attached later
        // still receive the call.
        mViewCommands.beforeApply(command)
        val views = mViews
        if (views == null || views.isEmpty()) return
        for (view in views) view.showProgress(show)
        mViewCommands.afterApply(command)
    }

    override fun showError() {
        val command = ShowErrorCommand()
        mViewCommands.beforeApply(command)
        val views = mViews
        if (views == null || views.isEmpty()) return
        for (view in views) view.showError()
        mViewCommands.afterApply(command)
    }

    override fun showTeam(list: List<IBaseListItem>) {
        val command = ShowTeamCommand(list)
        mViewCommands.beforeApply(command)
        val views = mViews
        if (views == null || views.isEmpty()) return
        for (view in views) view.showTeam(list)
        mViewCommands.afterApply(command)
    }

    override fun showTopPlayers(list: TopPlayers) {
        val command = ShowTopPlayersCommand(list)
        mViewCommands.beforeApply(command)
        val views = mViews
        if (views == null || views.isEmpty()) return
        for (view in views) view.showTopPlayers(list)
        mViewCommands.afterApply(command)
    }

    /**
     * Holds the flag so that a view attached later gets the same show or hide state replayed.
     */
    inner class ShowProgressCommand(val show: Boolean) : ViewCommand<TeamMvpView>(
            "showProgress", AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: TeamMvpView) {
            mvpView.showProgress(show)
        }
    }

    inner class ShowErrorCommand : ViewCommand<TeamMvpView>(
            "showError", AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: TeamMvpView) {
            mvpView.showError()
        }
    }

    inner class ShowTeamCommand(val list: List<IBaseListItem>) : ViewCommand<TeamMvpView>(
            "showTeam", AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: TeamMvpView) {
            mvpView.showTeam(list)
        }
    }

    inner class ShowTopPlayersCommand(val list: TopPlayers) : ViewCommand<TeamMvpView>(
            "showTopPlayers", AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: TeamMvpView) {
            mvpView.showTopPlayers(list)
        }
    }
}
