/*
 * Records each call to the arena screen as a command and forwards it to every attached view. Each
 * method builds its command, passes it to mViewCommands.beforeApply, and returns early when no
 * view is attached. Otherwise it calls the same method on each view, then afterApply. Because the
 * command is already queued, a view that attaches later can have it replayed through the command's
 * apply. All six commands use AddToEndStrategy, which appends each call to the queue in call
 * order, so a replay repeats clearList, page loads and errors in the order they happened.
 */
package ru.zalvilor.app.ui.arenas

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import kotlin.Pair
import ru.zalvilor.app.domain.arenas.ArenasInfo

/**
 * Acts both as the state holder and as the view the presenter talks to, so the presenter never
 * needs to know whether a real view is attached.
 */
class `SecondArenaView$$State` : MvpViewState<SecondArenaView>(),
    SecondArenaView {

    override fun loadMap(arenas: ArenasInfo) {
        val command =
            LoadMapCommand(
                arenas
            )
        mViewCommands.beforeApply(command)

        // With no view attached, beforeApply has still queued the command, so it is kept for
        // replay; afterApply is skipped because nothing was applied.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.loadMap(arenas)
        }

        mViewCommands.afterApply(command)
    }

    override fun arenasLoaded(arenas: List<ArenasInfo>, isLastPage: Boolean) {
        val command =
            ArenasLoadedCommand(
                arenas,
                isLastPage
            )
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.arenasLoaded(arenas, isLastPage)
        }

        mViewCommands.afterApply(command)
    }

    override fun inProgress(inProgress: Boolean) {
        val command =
            InProgressCommand(
                inProgress
            )
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.inProgress(inProgress)
        }

        mViewCommands.afterApply(command)
    }

    override fun clearList() {
        val command =
            ClearListCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.clearList()
        }

        mViewCommands.afterApply(command)
    }

    override fun onError() {
        val command =
            OnErrorCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()){
            return
        }

        for (view in mViews){
            view.onError()
        }

        mViewCommands.afterApply(command)
    }

    override fun typeLoaded(list: List<Pair<String, String>>) {
        val command = TypeLoadedCommand(list)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.typeLoaded(list)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Holds the arguments of one call so apply can repeat it later on a view; the tag string names
     * the view method being replayed.
     */
    inner class LoadMapCommand(val arenas: ArenasInfo) :
        ViewCommand<SecondArenaView>(
            "loadMap",
            AddToEndStrategy::class.java
        ) {
        override fun apply(mvpView: SecondArenaView) {
            mvpView.loadMap(arenas)
        }
    }

    /**
     * Keeps the page and isLastPage together, so a replay restores both the items and whether more
     * pages may follow.
     */
    inner class ArenasLoadedCommand(val arenas: List<ArenasInfo>, val isLastPage: Boolean) :
        ViewCommand<SecondArenaView>(
            "arenasLoaded",
            AddToEndStrategy::class.java
        ) {
        override fun apply(mvpView: SecondArenaView) {
            mvpView.arenasLoaded(arenas, isLastPage)
        }
    }

    inner class InProgressCommand(val inProgress: Boolean) :
        ViewCommand<SecondArenaView>(
            "inProgress",
            AddToEndStrategy::class.java
        ) {
        override fun apply(mvpView: SecondArenaView) {
            mvpView.inProgress(inProgress)
        }
    }

    /**
     * Replayed at its position in the queue, so pages appended before it are cleared again and
     * pages after it are added again.
     */
    inner class ClearListCommand :
        ViewCommand<SecondArenaView>(
            "clearList",
            AddToEndStrategy::class.java
        ) {
        override fun apply(mvpView: SecondArenaView){
            mvpView.clearList()
        }
    }

    inner class OnErrorCommand :
        ViewCommand<SecondArenaView>(
            "onError",
            AddToEndStrategy::class.java
        ) {
        override fun apply(mvpView: SecondArenaView){
            mvpView.onError()
        }
    }

    /**
     * Holds the type pairs the dialog later lists, so a reattached view gets the same choices.
     */
    inner class TypeLoadedCommand(val list: List<Pair<String, String>>) :
        ViewCommand<SecondArenaView>(
            "typeLoaded",
            AddToEndStrategy::class.java
        ){
        override fun apply(mvpView: SecondArenaView){
            mvpView.typeLoaded(list)
        }
    }
}
