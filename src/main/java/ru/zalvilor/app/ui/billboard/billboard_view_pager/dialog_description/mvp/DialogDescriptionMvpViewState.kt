/*
 * Stands between DialogDescriptionPresenter and its views. Each onLoadEventById call is recorded
 * as a command and forwarded to every attached view, so a view that attaches later can receive it
 * again.
 */
package ru.zalvilor.app.ui.billboard.billboard_view_pager.dialog_description.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

import ru.zalvilor.app.domain.main_package_arena.billboard_arena.Billboard

class `DialogDescriptionMvpView$$State` : MvpViewState<DialogDescriptionMvpView>(), DialogDescriptionMvpView {

    override fun onLoadEventById(event: Billboard) {
        // beforeApply queues the command first, so it stays available for replay even when no view
        // is attached. Under AddToEndStrategy, each call appends another entry.
        OnLoadEventByIdCommand(event).let {command ->
            mViewCommands.beforeApply(command)
                mViews?.let { list ->
                    if (!list.isEmpty()) {
                        list.forEach{ view ->
                            view.onLoadEventById(event)
                        }
                        mViewCommands.afterApply(command)
                   }
                }
        }
    }

    /**
     * Holds the event so the queued call can be reapplied to a view that attaches later.
     */
    inner class OnLoadEventByIdCommand(val event: Billboard): ViewCommand<DialogDescriptionMvpView>("onLoadEventById", AddToEndStrategy::class.java) {
        override fun apply(v: DialogDescriptionMvpView) {
            v.onLoadEventById(event)
        }
    }

}
