/*
 * Records each onSuccess and onError call as a command and relays it to every attached
 * RestorePasswordMvpView. Each call wraps its argument in a command and registers it with the
 * command queue. It then forwards the call straight to the attached views and finally tells the
 * queue the command was applied.
 */
package ru.zalvilor.app.ui.profile.password_restore.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy

import ru.zalvilor.app.domain.profile.ResponseForApprove

class `RestorePasswordMvpView$$State`
    : MvpViewState<RestorePasswordMvpView>(), RestorePasswordMvpView {

    // OneExecutionStateStrategy keeps each call only until it has been applied to a view, so
    // successes and errors are delivered once and not replayed on recreation.
    inner class OnSuccessCommand(val body: ResponseForApprove)
        : ViewCommand<RestorePasswordMvpView>("onSuccess", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: RestorePasswordMvpView) {
            mvpView.onSuccess(body)
        }
    }

    override fun onSuccess(body: ResponseForApprove) {
        val command = OnSuccessCommand(body)
        mViewCommands.beforeApply(command)

        // With no views attached, returning before afterApply leaves the command queued, so a view
        // that attaches later can still receive it.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onSuccess(body)
        }

        // afterApply lets the one-execution strategy drop the command now that every attached view
        // has received it.
        mViewCommands.afterApply(command)
    }

    inner class OnErrorCommand(val error: Throwable)
        : ViewCommand<RestorePasswordMvpView>("onError", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: RestorePasswordMvpView) {
            mvpView.onError(error)
        }
    }

    override fun onError(error: Throwable) {
        val command = OnErrorCommand(error)
        mViewCommands.beforeApply(command)

        // As in onSuccess, an error raised while no view is attached stays queued for the next
        // one.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onError(error)
        }

        mViewCommands.afterApply(command)
    }

}
