/*
 * A view state that stands between the presenter and the attached views. Each method wraps its
 * call in a command and records it through beforeApply. It then forwards the call to every
 * attached view and calls afterApply only when at least one view received it. All four commands
 * use AddToEndStrategy, which appends each command to the library's command queue.
 */
package ru.zalvilor.app.ui.privileges.tabs.privileges.detailproduct.dialogconfirmation

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

class `ProductConfirmationMvpView$$State` : MvpViewState<ProductConfirmationMvpView>(), ProductConfirmationMvpView {

    override fun onError() {
        val command = OnErrorCommand()
        // The command is recorded before the check for views, so it is queued even when no view is
        // attached; afterApply is skipped in that case.
        mViewCommands.beforeApply(command)
        if (mViews != null && mViews.isNotEmpty()) {
            for (`object` in mViews) {
                `object`.onError()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Re-issues onError to whichever view apply is given; there are no arguments to keep.
     */
    inner class OnErrorCommand :
        ViewCommand<ProductConfirmationMvpView>("onError", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ProductConfirmationMvpView) {
            mvpView.onError()
        }
    }


    override fun onSuccess() {
        val command = OnSuccessCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && mViews.isNotEmpty()) {
            for (`object` in mViews) {
                `object`.onSuccess()
            }
            mViewCommands.afterApply(command)
        }
    }

    inner class OnSuccessCommand :
        ViewCommand<ProductConfirmationMvpView>("onSuccess", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ProductConfirmationMvpView) {
            mvpView.onSuccess()
        }
    }


    override fun onDismiss() {
        val command = OnDismissCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && mViews.isNotEmpty()) {
            for (`object` in mViews) {
                `object`.onDismiss()
            }
            mViewCommands.afterApply(command)
        }
    }

    inner class OnDismissCommand :
        ViewCommand<ProductConfirmationMvpView>("onDismiss", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ProductConfirmationMvpView) {
            mvpView.onDismiss()
        }
    }


    /**
     * Same pattern as the other methods, except that the text is both stored in the command and
     * passed directly to the attached views.
     */
    override fun showDialog(text: String) {
        val command = ShowDialogCommand(text)
        mViewCommands.beforeApply(command)
        if (mViews != null && mViews.isNotEmpty()) {
            for (`object` in mViews) {
                `object`.showDialog(text)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Keeps the text so a later apply passes the same message; for example, showDialog("x") builds
     * a command holding "x".
     */
    inner class ShowDialogCommand(val text: String) :
        ViewCommand<ProductConfirmationMvpView>("showDialog", AddToEndStrategy::class.java) {
        override fun apply(mvpView: ProductConfirmationMvpView) {
            mvpView.showDialog(text)
        }
    }
}
