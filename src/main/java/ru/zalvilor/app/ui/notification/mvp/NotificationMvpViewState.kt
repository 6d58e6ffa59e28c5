/*
 * Sits between the presenter and its views. Each view method wraps its call in a command, hands it
 * to the command queue, and then forwards it to every attached view. AddToEndStrategy makes
 * beforeApply append the command, so calls made while no view is attached are kept and replayed to
 * a view when it attaches.
 */
package ru.zalvilor.app.ui.notification.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

import ru.zalvilor.app.data.room.push.Push

class `NotificationMvpView$$State` : MvpViewState<NotificationMvpView>(), NotificationMvpView {
    inner class NotificationLoadedCommand(val list: List<Push>) :
        ViewCommand<NotificationMvpView>("notificationLoaded", AddToEndStrategy::class.java) {
        override fun apply(mvpView: NotificationMvpView) {
            mvpView.notificationLoaded(list)
        }
    }

    override fun notificationLoaded(list: List<Push>) {
        val viewCommand = NotificationLoadedCommand(list)
        // The command is queued before the empty check, so a call made with no view attached is
        // still kept.
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (mView: NotificationMvpView in mViews) {
            mView.notificationLoaded(list)
        }

        mViewCommands.afterApply(viewCommand)
    }

    inner class OnErrorCommand :
        ViewCommand<NotificationMvpView>("onError", AddToEndStrategy::class.java) {
        override fun apply(mvpView: NotificationMvpView) {
            mvpView.onError()
        }
    }

    override fun onError() {
        // Follows the same path as notificationLoaded, with a command that carries no data.
        val viewCommand = OnErrorCommand()
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (mView: NotificationMvpView in mViews) {
            mView.onError()
        }

        this.mViewCommands.afterApply(viewCommand)
    }


}
