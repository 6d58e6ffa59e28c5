package ru.zalvilor.app.ui.common

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

/**
 * Base of the `$$State` classes written without moxy-compiler: each view call is queued as an
 * AddToEndStrategy command (so a view attached later replays it) and given to the attached views.
 */
abstract class CommandViewState<V : MvpView> : MvpViewState<V>() {

    protected fun command(name: String, call: (V) -> Unit) {
        val command = object : ViewCommand<V>(name, AddToEndStrategy::class.java) {
            override fun apply(mvpView: V) = call(mvpView)
        }
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) call(view)
        mViewCommands.afterApply(command)
    }
}
