/*
 * Records each call to the card view as a command and forwards it to the attached views, so that a
 * view attaching later is replayed the earlier calls. Every method builds its command, passes it
 * to mViewCommands.beforeApply, calls the same method on each attached view, then calls
 * afterApply. Each inner command class keeps the call's arguments and uses AddToEndStrategy, which
 * appends the command to the queue instead of replacing earlier ones.
 */
package ru.zalvilor.app.ui.privileges.card

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

import ru.zalvilor.app.domain.cardoperation.CardOperation
import ru.zalvilor.app.domain.privileges.ContainerProductForPoints

/**
 * CardPresenter$$ViewStateProvider creates this class as the presenter's view state.
 */
class `CardMvpView$$State` : MvpViewState<CardMvpView>(), CardMvpView {

    override fun onOperationLoaded(list: ArrayList<CardOperation>) {
        val command = OnOperationLoadedCommand(list)

        // Queued before the empty check, so the call is kept and replayed even when no view is
        // attached yet.
        mViewCommands.beforeApply(command)

        // mViews holds the views currently attached to this state; null or empty means there is
        // nothing to call now.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onOperationLoaded(list)
        }

        // Not reached after the early return.
        mViewCommands.afterApply(command)
    }

    override fun onOperationAllDateLoaded(list: ArrayList<CardOperation>) {
        val command = OnOperationAllDateLoadedCommand(list)

        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onOperationAllDateLoaded(list)
        }

        mViewCommands.afterApply(command)
    }

    override fun catalogLoaded(list: List<ContainerProductForPoints>) {
        val command = CatalogLoadedCommand(list)

        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.catalogLoaded(list)
        }

        mViewCommands.afterApply(command)
    }

    override fun getOperation() {
        val command = GetOperationCommand()

        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        // Queued like the data calls, so every view that attaches later is asked to fetch
        // operations once per earlier getOperation call.
        for (view in mViews) {
            view.getOperation()
        }

        mViewCommands.afterApply(command)
    }

    override fun onError() {
        val command = OnErrorCommand()

        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onError()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Keeps the list reference as given; a replay passes that same object.
     */
    inner class OnOperationLoadedCommand(val list: ArrayList<CardOperation>) : ViewCommand<CardMvpView>(
        "onOperationLoaded", AddToEndStrategy::class.java
    ) {

        override fun apply(view: CardMvpView) {
            view.onOperationLoaded(list)
        }
    }

    inner class OnOperationAllDateLoadedCommand(val list: ArrayList<CardOperation>) : ViewCommand<CardMvpView>(
        "onOperationAllDateLoaded", AddToEndStrategy::class.java
    ) {

        override fun apply(view: CardMvpView) {
            view.onOperationAllDateLoaded(list)
        }
    }

    inner class CatalogLoadedCommand(val list: List<ContainerProductForPoints>) : ViewCommand<CardMvpView>(
        "catalogLoaded", AddToEndStrategy::class.java
    ) {

        override fun apply(view: CardMvpView) {
            view.catalogLoaded(list)
        }
    }

    inner class GetOperationCommand : ViewCommand<CardMvpView>(
        "getOperation", AddToEndStrategy::class.java
    ) {

        override fun apply(view: CardMvpView) {
            view.getOperation()
        }
    }

    inner class OnErrorCommand : ViewCommand<CardMvpView>(
        "onError", AddToEndStrategy::class.java
    ) {

        override fun apply(view: CardMvpView) {
            view.onError()
        }
    }
}
