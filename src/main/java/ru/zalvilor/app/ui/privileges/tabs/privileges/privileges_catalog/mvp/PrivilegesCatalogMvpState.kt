/*
 * Sits between the presenter and the attached catalog views. Each call becomes a command that is
 * recorded in the queue before it runs, then passed to every attached view. AddToEndStrategy keeps
 * each command in the queue in call order, so views that attach later can receive it too.
 */
package ru.zalvilor.app.ui.privileges.tabs.privileges.privileges_catalog.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

import ru.zalvilor.app.domain.privileges.ContainerProductForPoints

class `PrivilegesCatalogMvp$$State` : MvpViewState<PrivilegesCatalogMvp>(), PrivilegesCatalogMvp {

    override fun onLoadCatalog(catalog: List<ContainerProductForPoints>) {
        val command = OnLoadCatalogCommand(catalog)
        mViewCommands.beforeApply(command)

        // If no view is attached, the command stays queued after beforeApply, and afterApply is
        // skipped.
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.onLoadCatalog(catalog)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Carries the catalog list so the call can be replayed later on a view.
     */
    inner class OnLoadCatalogCommand(val catalog: List<ContainerProductForPoints>) : ViewCommand<PrivilegesCatalogMvp>("onLoadCatalog", AddToEndStrategy::class.java) {
        override fun apply(mvpView: PrivilegesCatalogMvp) {
            mvpView.onLoadCatalog(catalog)
        }
    }

    override fun onError() {
        val command = OnErrorCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.onError()
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Takes no payload, so replaying it only repeats the error signal.
     */
    inner class OnErrorCommand : ViewCommand<PrivilegesCatalogMvp>("onError", AddToEndStrategy::class.java) {
        override fun apply(mvpView: PrivilegesCatalogMvp) {
            mvpView.onError()
        }
    }
}
