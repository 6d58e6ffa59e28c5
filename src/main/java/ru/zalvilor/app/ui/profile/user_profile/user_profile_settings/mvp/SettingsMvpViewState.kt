/*
 * Implements every SettingsMvpView method as a command that is recorded in mViewCommands and then
 * forwarded to each attached view. Every method follows the same sequence: wrap the call and its
 * argument in a ViewCommand, call beforeApply, stop if no view is attached, otherwise invoke the
 * method on each view, then call afterApply. Because each command uses AddToEndStrategy, it stays
 * in the queue, so a view that attaches later has the recorded calls replayed through the
 * command's apply, in the order they were made.
 */
package ru.zalvilor.app.ui.profile.user_profile.user_profile_settings.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

import ru.zalvilor.app.domain.profile.AvatarBody
import ru.zalvilor.app.domain.profile.CitiesResponse

/**
 * ViewState - передаёт вызовы Presenter->View всем подключённым View
 * и хранит их в очереди команд (mViewCommands).
 */

class `SettingsMvpView$$State` : MvpViewState<SettingsMvpView>(), SettingsMvpView {

    /**
     * Wraps a call with no arguments; apply replays it on one view, while the name string and
     * strategy class tell the queue how to store it.
     */
    inner class OnSuccessAvatarPostCommand : ViewCommand<SettingsMvpView>("onSuccessAvatarPost", AddToEndStrategy::class.java) {

        override fun apply(mvpView: SettingsMvpView) {
            mvpView.onSuccessAvatarPost()
        }

    }

    override fun onSuccessAvatarPost() {
        val command = OnSuccessAvatarPostCommand()
        mViewCommands.beforeApply(command)//помечаем как выполняющуюся
        // With no view attached the method returns right after queuing, so the command is
        // delivered only later by replay and afterApply is not reached; a null or an empty mViews
        // both mean no view yet.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        //noinspection WrongConstant
        for (view in mViews) {
            // Each attached view is called directly rather than through command.apply, which makes
            // the same single method call.
            view.onSuccessAvatarPost()
        }

        mViewCommands.afterApply(command)//помечаем как выполненную
    }

    /**
     * Keeps the AvatarBody so that a replay passes each view the same image object as the live
     * call.
     */
    inner class OnSuccessAvatarGetCommand(val image: AvatarBody)
        : ViewCommand<SettingsMvpView>("onSuccessAvatarGet", AddToEndStrategy::class.java) {

        override fun apply(mvpView: SettingsMvpView) {
            mvpView.onSuccessAvatarGet(this.image)
        }

    }

    override fun onSuccessAvatarGet(image: AvatarBody) {
        val command = OnSuccessAvatarGetCommand(image);
        mViewCommands.beforeApply(command);//помечаем как выполняющуюся
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        //noinspection WrongConstant
        for (view in mViews) {
            view.onSuccessAvatarGet(image)
        }

        mViewCommands.afterApply(command);//помечаем как выполненную
    }

    /**
     * Stores the cities response; since AddToEndStrategy appends, two lookups leave two commands
     * in the queue, and a newly attached view receives both onCitiesLoaded calls in that order.
     */
    inner class OnCitiesLoadedCommand(val response: CitiesResponse)
        : ViewCommand<SettingsMvpView>("onCitiesLoaded", AddToEndStrategy::class.java) {

        override fun apply(mvpView: SettingsMvpView) {
            mvpView.onCitiesLoaded(this.response)
        }

    }

    override fun onCitiesLoaded(response: CitiesResponse) {
        val command: OnCitiesLoadedCommand = OnCitiesLoadedCommand(response);
        mViewCommands.beforeApply(command);//помечаем как выполняющуюся
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        //noinspection WrongConstant
        for (view in mViews) {
            view.onCitiesLoaded(response)
        }

        mViewCommands.afterApply(command);//помечаем как выполненную
    }

    /**
     * Errors are queued like results, so an error reported while no view is attached is still
     * shown once a view attaches, and each repeated failure adds one more command.
     */
    inner class OnErrorCommand(val error: Throwable)
        : ViewCommand<SettingsMvpView>("onError", AddToEndStrategy::class.java) {

        override fun apply(mvpView: SettingsMvpView) {
            mvpView.onError(this.error)
        }

    }

    override fun onError(error: Throwable) {
        val command = OnErrorCommand(error);
        mViewCommands.beforeApply(command);//помечаем как выполняющуюся
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        //noinspection WrongConstant
        for (view in mViews) {
            view.onError(error)
        }

        mViewCommands.afterApply(command);//помечаем как выполненную
    }

    /**
     * Only the fact of the change is recorded; the new address itself is not part of the command.
     */
    inner class OnEmailChangedCommand
        : ViewCommand<SettingsMvpView>("onEmailChanged", AddToEndStrategy::class.java) {

        override fun apply(mvpView: SettingsMvpView) {
            mvpView.onEmailChanged()
        }

    }

    override fun onEmailChanged() {
        val command = OnEmailChangedCommand();
        mViewCommands.beforeApply(command);//помечаем как выполняющуюся
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        //noinspection WrongConstant
        for (view in mViews) {
            view.onEmailChanged()
        }

        mViewCommands.afterApply(command);//помечаем как выполненную
    }

    inner class OnPhoneChangedCommand
        : ViewCommand<SettingsMvpView>("onPhoneChanged", AddToEndStrategy::class.java) {

        override fun apply(mvpView: SettingsMvpView) {
            mvpView.onPhoneChanged()
        }

    }

    override fun onPhoneChanged() {
        val command = OnPhoneChangedCommand();
        mViewCommands.beforeApply(command);//помечаем как выполняющуюся
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        //noinspection WrongConstant
        for (view in mViews) {
            view.onPhoneChanged()
        }

        mViewCommands.afterApply(command);//помечаем как выполненную
    }

    /**
     * OnLogOutCommand and LogOutCommand are separate commands with separate queue entries, so a
     * replay calls onLogOut and logOut independently, in the order they were issued.
     */
    inner class OnLogOutCommand
        : ViewCommand<SettingsMvpView>("onLogOut", AddToEndStrategy::class.java) {

        override fun apply(mvpView: SettingsMvpView) {
            mvpView.onLogOut()
        }

    }

    override fun onLogOut() {
        val command = OnLogOutCommand();
        mViewCommands.beforeApply(command);//помечаем как выполняющуюся
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        //noinspection WrongConstant
        for (view in mViews) {
            view.onLogOut()
        }

        mViewCommands.afterApply(command);//помечаем как выполненную
    }

    inner class LogOutCommand : ViewCommand<SettingsMvpView>("logOut", AddToEndStrategy::class.java) {

        override fun apply(mvpView: SettingsMvpView) {
            mvpView.logOut()
        }

    }

    override fun logOut() {
        val command = LogOutCommand();
        mViewCommands.beforeApply(command);//помечаем как выполняющуюся
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        //noinspection WrongConstant
        for (view in mViews) {
            view.logOut()
        }

        mViewCommands.afterApply(command);//помечаем как выполненную
    }

    /**
     * One command is queued per call; a view that attaches after two successful profile saves gets
     * onSuccess twice.
     */
    inner class OnSuccessCommand : ViewCommand<SettingsMvpView>("onSuccess", AddToEndStrategy::class.java) {

        override fun apply(mvpView: SettingsMvpView) {
            mvpView.onSuccess()
        }

    }

    override fun onSuccess() {
        val command = OnSuccessCommand();
        mViewCommands.beforeApply(command);//помечаем как выполняющуюся
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        //noinspection WrongConstant
        for (view in mViews) {
            view.onSuccess()
        }

        mViewCommands.afterApply(command);//помечаем как выполненную
    }
}
