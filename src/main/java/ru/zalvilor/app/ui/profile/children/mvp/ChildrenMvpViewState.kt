/*
 * Records every ChildrenMvpView call for the Moxy view state and forwards it to the attached
 * views. Each override wraps its arguments in a command and hands it to mViewCommands first. It
 * then calls the same method on every attached view. Because every command uses AddToEndStrategy,
 * each call is appended to the queue. A view that attaches later therefore receives the whole
 * sequence in its original order, for example a load followed by an error.
 */
package ru.zalvilor.app.ui.profile.children.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import ru.zalvilor.app.domain.child.Child
import ru.zalvilor.app.domain.loyalty.LoyaltyBanner

class `ChildrenMvpView$$State` : MvpViewState<ChildrenMvpView>(), ChildrenMvpView {

    override fun onLoadChildren(list: List<Child>) {
        val viewCommand = OnLoadChildrenCommand(list)
        mViewCommands.beforeApply(viewCommand)

        // When no view is attached, beforeApply has already kept the command for replay, but
        // neither the direct call nor afterApply runs.
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.onLoadChildren(list)
            }

            mViewCommands.afterApply(viewCommand)
        }
    }

    /**
     * apply replays onLoadChildren with the list reference captured when the call was made. The
     * name string and strategy class identify the command to the queue.
     */
    inner class OnLoadChildrenCommand(val list: List<Child>) :
        ViewCommand<ChildrenMvpView>("onLoadChildren", AddToEndStrategy::class.java) {
        override fun apply(view: ChildrenMvpView) {
            view.onLoadChildren(list)
        }

    }

    /**
     * This command takes no arguments, yet each call still adds a separate command, so repeated
     * errors are replayed repeatedly.
     */
    override fun onError() {
        val viewCommand = OnErrorCommand()
        mViewCommands.beforeApply(viewCommand)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.onError()
            }
            mViewCommands.afterApply(viewCommand)
        }
    }

    inner class OnErrorCommand :
        ViewCommand<ChildrenMvpView>("onError", AddToEndStrategy::class.java) {
        override fun apply(view: ChildrenMvpView) {
            view.onError()
        }

    }

    override fun onSuccess() {
        val viewCommand = OnSuccessCommand()
        mViewCommands.beforeApply(viewCommand)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.onSuccess()
            }
            mViewCommands.afterApply(viewCommand)
        }
    }

    inner class OnSuccessCommand :
        ViewCommand<ChildrenMvpView>("onSuccess", AddToEndStrategy::class.java) {

        override fun apply(view: ChildrenMvpView) {
            view.onSuccess()
        }

    }

    /**
     * Follows the same queue-then-forward pattern as onLoadChildren and keeps the banner list for
     * replay.
     */
    override fun stocksLoaded(item: List<LoyaltyBanner>) {
        val viewCommand = StocksLoadedCommand(item)
        mViewCommands.beforeApply(viewCommand)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.stocksLoaded(item)
            }

            mViewCommands.afterApply(viewCommand)
        }
    }

    inner class StocksLoadedCommand(val item: List<LoyaltyBanner>) :
        ViewCommand<ChildrenMvpView>("stocksLoaded", AddToEndStrategy::class.java) {
        override fun apply(view: ChildrenMvpView) {
            view.stocksLoaded(item)
        }

    }

    /**
     * The visibility int is stored in ErrorCommand as well as forwarded, so a replay restores the
     * same value.
     */
    override fun error(visibility: Int) {
        val viewCommand = ErrorCommand(visibility)
        mViewCommands.beforeApply(viewCommand)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.error(visibility)
            }
            mViewCommands.afterApply(viewCommand)
        }
    }

    inner class ErrorCommand(val visibility: Int) :
        ViewCommand<ChildrenMvpView>("error", AddToEndStrategy::class.java) {
        override fun apply(view: ChildrenMvpView) {
            view.error(visibility)
        }

    }


}
