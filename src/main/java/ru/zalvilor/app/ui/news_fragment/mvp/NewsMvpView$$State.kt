/*
 * Sits between NewsPresenter and its attached NewsMvpView instances. It turns each view call into
 * a command object and records it in mViewCommands through beforeApply. It then forwards the call
 * to every attached view and finally calls afterApply. Each command's strategy decides what a view
 * that attaches later gets replayed, so state survives view recreation.
 */
package ru.zalvilor.app.ui.news_fragment.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import ru.zalvilor.app.domain.media.Category
import ru.zalvilor.app.domain.news.News

/**
 * Implements NewsMvpView itself, so the presenter can call it in place of a real view.
 */
class `NewsMvpView$$State` : MvpViewState<NewsMvpView>(), NewsMvpView {

    /**
     * Every method here follows the same order: record the command, deliver it to the views, then
     * call afterApply.
     */
    override fun newsLoaded(news: List<News>, isLastPage: Boolean) {
        val command = NewsLoadedCommand(news, isLastPage)
        mViewCommands.beforeApply(command)

        // With no views attached, the method returns right after beforeApply. The command stays
        // queued for the next attach, and afterApply is skipped for it.
        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.newsLoaded(news, isLastPage)
        }

        // Runs only once every attached view has received the call, so the strategy can act after
        // delivery. For OneExecutionStateStrategy this drops the command so it is not replayed.
        mViewCommands.afterApply(command)
    }

    override fun showNetworkError(show: Boolean) {
        val command = ShowNetworkErrorCommand(show)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showNetworkError(show)
        }

        mViewCommands.afterApply(command)
    }

    override fun showNoData(show: Boolean) {
        val command = ShowNoDataCommand(show)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showNoData(show)
        }

        mViewCommands.afterApply(command)
    }

    override fun newsLoading(show: Boolean) {
        val command = NewsLoadingCommand(show)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.newsLoading(show)
        }

        mViewCommands.afterApply(command)
    }

    override fun categoryLoaded(categories: List<Category>) {
        val command = CategoryLoadedCommand(categories)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.categoryLoaded(categories)
        }

        mViewCommands.afterApply(command)
    }

    override fun clearList() {
        val command = ClearListCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.clearList()
        }

        mViewCommands.afterApply(command)
    }

    override fun showDetailedNews(newsId: Int, position: Int) {
        val command = ShowDetailedNewsCommand(newsId, position)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showDetailedNews(newsId, position)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * All commands except showDetailedNews and categoryLoaded use AddToEndStrategy, so each call is
     * appended to the queue and replayed to a reattaching view in call order.
     */
    inner class NewsLoadedCommand(val news: List<News>, val isLastPage: Boolean) : ViewCommand<NewsMvpView>("newsLoaded", AddToEndStrategy::class.java) {
        override fun apply(mvpView: NewsMvpView) {
            mvpView.newsLoaded(news, isLastPage)
        }
    }

    inner class ShowNetworkErrorCommand(val show: Boolean) : ViewCommand<NewsMvpView>("showNetworkError", AddToEndStrategy::class.java) {
        override fun apply(mvpView: NewsMvpView) {
            mvpView.showNetworkError(show)
        }
    }

    inner class ShowNoDataCommand(val show: Boolean) : ViewCommand<NewsMvpView>("showNoData", AddToEndStrategy::class.java) {
        override fun apply(mvpView: NewsMvpView) {
            mvpView.showNoData(show)
        }
    }

    inner class NewsLoadingCommand(val show: Boolean) : ViewCommand<NewsMvpView>("newsLoading", AddToEndStrategy::class.java) {
        override fun apply(mvpView: NewsMvpView) {
            mvpView.newsLoading(show)
        }
    }

    /**
     * Uses OneExecutionStateStrategy, so a reattaching view does not get the category list again
     * once it has been delivered. For example, the category dialog is not reopened after a
     * configuration change.
     */
    inner class CategoryLoadedCommand(val categories: List<Category>) : ViewCommand<NewsMvpView>("categoryLoaded", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: NewsMvpView) {
            mvpView.categoryLoaded(categories)
        }
    }

    /**
     * Queued in call order along with the newsLoaded commands. On replay the view clears its list
     * before the pages that followed are added again.
     */
    inner class ClearListCommand : ViewCommand<NewsMvpView>("clearList", AddToEndStrategy::class.java) {
        override fun apply(mvpView: NewsMvpView) {
            mvpView.clearList()
        }
    }

    /**
     * Uses OneExecutionStateStrategy, so opening the detail screen happens once and is not
     * repeated when a view reattaches.
     */
    inner class ShowDetailedNewsCommand(val newsId: Int, val position: Int) : ViewCommand<NewsMvpView>("showDetailedNews", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: NewsMvpView) {
            mvpView.showDetailedNews(newsId, position)
        }
    }
}
