/*
 * Records each PhotoView call as a command in mViewCommands and passes it on to every attached
 * view. Each override builds its command, hands it to beforeApply, calls the same method directly
 * on each view rather than through the command's apply, and then calls afterApply. The inner
 * classes' apply methods make the same call on a single view when a stored command is replayed to
 * a view.
 */
package ru.zalvilor.app.ui.media.photo

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import ru.zalvilor.app.domain.media.Category
import ru.zalvilor.app.domain.media.PhotoAlbumPreview

/**
 * Acts as the view for the presenter, so calls reach the real views only through the overrides
 * below.
 */
class `PhotoView$$State`: MvpViewState<PhotoView>(), PhotoView {

    /**
     * Every command except CategoryLoadedCommand uses AddToEndStrategy, so each call is appended
     * to the queue rather than replacing an earlier one. CategoryLoadedCommand is applied once only.
     */
    inner class PhotoLoadedCommand(val albums: List<PhotoAlbumPreview>, val isLastPage: Boolean): ViewCommand<PhotoView>("photoLoaded", AddToEndStrategy::class.java) {
        override fun apply(view: PhotoView) {
            view.photoLoaded(albums, isLastPage)
        }
    }

    inner class InProgressCommand(val inProgress: Boolean): ViewCommand<PhotoView>("inProgress", AddToEndStrategy::class.java) {
        override fun apply(view: PhotoView) {
            view.inProgress(inProgress)
        }
    }

    inner class CategoryLoadedCommand(val categories: List<Category>): ViewCommand<PhotoView>("categoryLoaded", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PhotoView) {
            view.categoryLoaded(categories)
        }
    }

    inner class ClearListCommand: ViewCommand<PhotoView>("clearList", AddToEndStrategy::class.java) {
        override fun apply(view: PhotoView) {
            view.clearList()
        }
    }

    inner class OnErrorCommand: ViewCommand<PhotoView>("onError", AddToEndStrategy::class.java) {
        override fun apply(view: PhotoView) {
            view.onError()
        }
    }

    /**
     * Each page becomes its own queued command, so a replay sends the pages again in the order
     * they arrived.
     */
    override fun photoLoaded(albums: List<PhotoAlbumPreview>, isLastPage: Boolean) {
        val command = PhotoLoadedCommand(albums, isLastPage)
        mViewCommands.beforeApply(command)

        // With no view attached, the method returns after beforeApply: the command is recorded but
        // afterApply is skipped.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.photoLoaded(albums, isLastPage)
        }

        mViewCommands.afterApply(command)
    }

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

    override fun categoryLoaded(categories: List<Category>) {
        val command = CategoryLoadedCommand(categories)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.categoryLoaded(categories)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * A clear is queued like the page commands, so a replay runs it between the pages recorded
     * before it and those recorded after it.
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

    /**
     * Errors also accumulate, so a view attaching later receives one onError for each error
     * recorded while it was away.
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
