/*
 * Moxy view state for ChangePasswordMvpView, used as the presenter's viewState. Each method wraps
 * its call in a command that mViewCommands records first, forwards the call to every attached
 * view, then calls afterApply. With no view attached, it returns after recording, so the command
 * is replayed when a view attaches. Both commands use AddToEndStrategy, which keeps calls in
 * order.
 */
package ru.zalvilor.app.ui.profile.user_profile.user_profile_settings.change_phone.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

class `ChangePasswordMvpView$$State` : MvpViewState<ChangePasswordMvpView>(), ChangePasswordMvpView {

    override fun onSuccess() {
        val command = OnSuccessCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return


        for (view in mViews!!) {
            view.onSuccess()
        }
        mViewCommands.afterApply(command)
    }

    override fun onError() {
        val command = OnErrorCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) return


        for (view in mViews!!) {
            view.onError()
        }
        mViewCommands.afterApply(command)
    }


    inner class OnErrorCommand : ViewCommand<ChangePasswordMvpView>("onError", AddToEndStrategy::class.java) {

        override fun apply(view: ChangePasswordMvpView) {
            view.onError()
        }
    }

    inner class OnSuccessCommand : ViewCommand<ChangePasswordMvpView>("onSuccess", AddToEndStrategy::class.java) {

        override fun apply(view: ChangePasswordMvpView) {
            view.onSuccess()
        }
    }

}
