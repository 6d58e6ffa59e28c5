/*
 * Sits between VideoPresenter and its views. Each VideoView call is wrapped in a command and
 * handed to mViewCommands before delivery. The command is then sent to every attached view and
 * reported back after delivery. The command objects keep the call's arguments, so apply can replay
 * the same call on a view that attaches later.
 */
package ru.zalvilor.app.ui.media.video

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import ru.zalvilor.app.domain.media.Category
import ru.zalvilor.app.domain.media.Video

/**
 * Moxy view state that records each command and replays it to views that attach later. Every
 * other command uses AddToEndStrategy, so calls accumulate in history and replay in their original
 * order. categoryLoaded uses OneExecutionStateStrategy and is applied to a view only once.
 */
class `VideoView$$State` : MvpViewState<VideoView>(), VideoView {

    /**
     * Holds one page of videos with its last-page flag. These commands pile up, so a view that
     * attaches later receives every page again in order and rebuilds its list through addItems.
     */
    inner class VideoLoadedCommand(
        val videos: List<Video>,
        val isLastPage: Boolean
    ) : ViewCommand<VideoView>(
        "videoLoaded",
        AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: VideoView) {
            mvpView.videoLoaded(videos, isLastPage)
        }
    }

    override fun videoLoaded(videos: List<Video>, isLastPage: Boolean) {
        val command = VideoLoadedCommand(videos, isLastPage)
        // Recording happens before the view check, so a call made while no view is attached is
        // still kept for replay.
        mViewCommands.beforeApply(command)

        // With no views, the method returns before afterApply, leaving the command recorded but
        // not delivered.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.videoLoaded(videos, isLastPage)
        }

        // afterApply runs only after every attached view has received the call.
        mViewCommands.afterApply(command)
    }

    inner class InProgressCommand(
        val inProgress: Boolean
    ) : ViewCommand<VideoView>(
        "inProgress",
        AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: VideoView) {
            mvpView.inProgress(inProgress)
        }
    }

    /**
     * Every spinner toggle is kept, so a replay runs them in order and ends on the most recent
     * state.
     */
    override fun inProgress(inProgress: Boolean) {
        val command = InProgressCommand(inProgress)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.inProgress(inProgress)
        }

        mViewCommands.afterApply(command)
    }

    inner class CategoryLoadedCommand(
        val categories: List<Category>
    ) : ViewCommand<VideoView>(
        "categoryLoaded",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: VideoView) {
            mvpView.categoryLoaded(categories)
        }
    }

    override fun categoryLoaded(categories: List<Category>) {
        val command = CategoryLoadedCommand(categories)
        // The fragment opens a dialog on this call, so under the one-time strategy a view that
        // reattaches does not open the dialog again.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.categoryLoaded(categories)
        }

        mViewCommands.afterApply(command)
    }

    inner class ClearListCommand : ViewCommand<VideoView>(
        "clearList",
        AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: VideoView) {
            mvpView.clearList()
        }
    }

    /**
     * A recorded clear sits between the pages in the history, so a replay clears the list before
     * re-adding the pages that followed it.
     */
    override fun clearList() {
        val command = ClearListCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.clearList()
        }

        mViewCommands.afterApply(command)
    }

    inner class OnErrorCommand : ViewCommand<VideoView>(
        "onError",
        AddToEndStrategy::class.java
    ) {
        override fun apply(mvpView: VideoView) {
            mvpView.onError()
        }
    }

    /**
     * Replayed onError calls reach the fragment, which shows the placeholder only if its list is
     * empty at that point.
     */
    override fun onError() {
        val command = OnErrorCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onError()
        }

        mViewCommands.afterApply(command)
    }
}
