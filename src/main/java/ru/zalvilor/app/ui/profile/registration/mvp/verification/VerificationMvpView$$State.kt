/*
 * Records each view call as a command and delivers it to every attached view, so calls made while
 * no view is attached can be replayed later. onSuccess and onError follow the same order: build
 * the command, hand it to mViewCommands.beforeApply, call the method on each view in mViews, then
 * call afterApply. Both commands carry OneExecutionStateStrategy, and mViewCommands uses that
 * strategy to decide what it keeps.
 */
package ru.zalvilor.app.ui.profile.registration.mvp.verification

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy

/**
 * View state that records and replays commands for VerificationMvpView
 */
class `VerificationMvpView$$State` : MvpViewState<VerificationMvpView>(), VerificationMvpView {

    override fun onSuccess() {
        val viewCommand = OnSuccessCommand()
        mViewCommands.beforeApply(viewCommand)

        // With no view attached the method returns before afterApply, so the command stays as
        // beforeApply stored it.
        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.onSuccess()
        }

        mViewCommands.afterApply(viewCommand)
    }

    inner class OnSuccessCommand : ViewCommand<VerificationMvpView>("onSuccess", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: VerificationMvpView) {
            mvpView.onSuccess()
        }

    }

    override fun onError(error: Throwable) {
        val viewCommand = OnErrorCommand(error)
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.onError(error)
        }

        mViewCommands.afterApply(viewCommand)
    }

    /**
     * The command keeps the Throwable, so a replay delivers the same error object.
     */
    inner class OnErrorCommand(val error: Throwable) : ViewCommand<VerificationMvpView>("onError", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: VerificationMvpView) {
            mvpView.onError(error)
        }

    }

}
