/*
 * Sits between VkPresenter and the activity. Each view method wraps its argument in a command and
 * records it with beforeApply. It then forwards the call to every attached view and calls
 * afterApply. Moxy can replay the stored commands to a view that attaches later.
 */
package ru.zalvilor.app.ui.profile.authorization.vk

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

class `VkMvpView$$State` : MvpViewState<VkMvpView>(), VkMvpView {
    override fun loadUserVk(infoUser:VKUser) {
        val command = LoadUserVkCommand(infoUser)
        mViewCommands.beforeApply(command)
        // With no view attached, the call is only queued and afterApply is skipped.
        if (mViews == null || mViews.isEmpty()) {
        } else {
        for (view in mViews) {
            view.loadUserVk(infoUser)
        }
        mViewCommands.afterApply(command)
    }
    }

    override fun errorLoadVkUser(error: String) {
        val command = ErrorLoadVkUserCommand(error)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
        } else {
        for (view in mViews) {
            view.errorLoadVkUser(error)
        }
        mViewCommands.afterApply(command)

    }
        }


        /**
         * AddToEndStrategy appends each command, so repeated error reports all stay queued.
         */
        inner class LoadUserVkCommand( val infoUser:VKUser) : ViewCommand<VkMvpView>(
                "loadUserVk",
                AddToEndStrategy::class.java
                ) {
        override fun apply(mvpView: VkMvpView) {
                mvpView.loadUserVk(infoUser)
            }
        }

    inner class ErrorLoadVkUserCommand( val error:String) : ViewCommand<VkMvpView>(
        "errorLoadVkUser",

        AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: VkMvpView) {
            mvpView.errorLoadVkUser(error)
        }
    }

}
