/*
 * Sits between the presenter and every attached RateMvpView. Each call is forwarded to all
 * attached views and recorded as a ViewCommand whose apply repeats the same call, so Moxy can
 * replay it later.
 */
package ru.zalvilor.app.ui.rate.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

class `RateMvpView$$State` : MvpViewState<RateMvpView>(), RateMvpView {

    inner class OnSuccessCommand internal constructor() : ViewCommand<RateMvpView>("onSuccess", AddToEndStrategy::class.java) {
        override fun apply(view: RateMvpView) {
            view.onSuccess()
        }
    }

    override fun onSuccess() {
        val command = OnSuccessCommand()
        // The command is stored under AddToEndStrategy before the view check, so a view that
        // attaches later still receives it on replay.
        mViewCommands.beforeApply(command)
        // With no views attached, nothing runs now and afterApply is skipped.
        if (mViews != null && !mViews.isEmpty()) {
            for (v in mViews) {
                v.onSuccess()
            }
            mViewCommands.afterApply(command)
        }
    }
    inner class OnErrorCommand internal constructor() : ViewCommand<RateMvpView>("onError", AddToEndStrategy::class.java) {
        override fun apply(view: RateMvpView) {
            view.onError()
        }
    }

    override fun onError() {
        val command = OnErrorCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (v in mViews) {
                v.onError()
            }
            mViewCommands.afterApply(command)
        }
    }
}
