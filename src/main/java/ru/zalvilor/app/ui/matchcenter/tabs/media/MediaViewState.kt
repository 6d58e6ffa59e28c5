/*
 * Records every MediaView call made by the presenter and forwards it, so a view that attaches
 * later still gets the whole history. Each method wraps its arguments in a command and hands it to
 * the command queue. It then calls the same method on every attached view and signals afterApply.
 * Every command uses AddToEndStrategy, so the queue keeps each call in order and replays them all
 * to a view when it attaches.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.media

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import ru.zalvilor.app.domain.media.PhotoAlbumPreview
import ru.zalvilor.app.domain.media.Video
import ru.zalvilor.app.domain.quotesxml.Quotes

class `MediaView$$State` : MvpViewState<MediaView>(), MediaView {
    override fun photoLoaded(albumPreviews: List<PhotoAlbumPreview>) {
        val command = PhotoLoadedCommand(albumPreviews)
        // beforeApply runs before the attached-view check, so the call is recorded even when no
        // view is attached. afterApply runs only after at least one view has received it.
        this.mViewCommands.beforeApply(command)
        if (this.mViews != null && !this.mViews.isEmpty()) {
            val iterator = this.mViews.iterator()
            while(iterator.hasNext()) {
                val view = iterator.next()
                view.photoLoaded(albumPreviews)
            }
            this.mViewCommands.afterApply(command)
        }
    }

    override fun videoLoaded(videos: List<Video>) {
        val command = VideoLoadedCommand(videos)
        this.mViewCommands.beforeApply(command)
        if (this.mViews != null && !this.mViews.isEmpty()) {
            val iterator = this.mViews.iterator()
            while(iterator.hasNext()) {
                val view = iterator.next()
                view.videoLoaded(videos)
            }
            this.mViewCommands.afterApply(command)
        }
    }

    override fun progress(inProgress: Boolean) {
        // Progress calls pile up as well. After progress(true), photoLoaded(list) and
        // progress(false), a newly attached view replays all three and ends with the spinner off.
        val command = ProgressCommand(inProgress)
        this.mViewCommands.beforeApply(command)
        if (this.mViews != null && !this.mViews.isEmpty()) {
            val iterator = this.mViews.iterator()
            while(iterator.hasNext()) {
                val view = iterator.next()
                view.progress(inProgress)
            }
            this.mViewCommands.afterApply(command)
        }
    }

    override fun loadMedia(list: ArrayList<Quotes>) {
        val command = LoadMediaCommand(list)
        this.mViewCommands.beforeApply(command)
        if (this.mViews != null && !this.mViews.isEmpty()) {
            val iterator = this.mViews.iterator()
            while(iterator.hasNext()) {
                val view = iterator.next()
                view.loadMedia(list)
            }
            this.mViewCommands.afterApply(command)
        }
    }

    override fun error() {
        // error carries no data, so repeated failures add repeated ErrorCommand entries, and each
        // one is replayed on attach.
        val command = ErrorCommand()
        this.mViewCommands.beforeApply(command)
        if (this.mViews != null && !this.mViews.isEmpty()) {
            val iterator = this.mViews.iterator()
            while(iterator.hasNext()) {
                val view = iterator.next()
                view.error()
            }
            this.mViewCommands.afterApply(command)
        }
    }

    /**
     * The first constructor argument is the command's tag and the second its strategy. The stored
     * list reference is what apply passes to the view on replay.
     */
    inner class PhotoLoadedCommand(val albumPreviews: List<PhotoAlbumPreview>) : ViewCommand<MediaView>("photoLoaded", AddToEndStrategy::class.java) {
        override fun apply(mvpView: MediaView) {
            mvpView.photoLoaded(albumPreviews)
        }

    }

    inner class VideoLoadedCommand(val videos: List<Video>) : ViewCommand<MediaView>("videoLoaded", AddToEndStrategy::class.java) {
        override fun apply(mvpView: MediaView) {
            mvpView.videoLoaded(videos)
        }

    }

    inner class ProgressCommand(val inProgress: Boolean) : ViewCommand<MediaView>("progress", AddToEndStrategy::class.java) {
        override fun apply(mvpView: MediaView) {
            mvpView.progress(inProgress)
        }

    }

    inner class LoadMediaCommand(val list: ArrayList<Quotes>) : ViewCommand<MediaView>("loadMedia", AddToEndStrategy::class.java) {
        override fun apply(mvpView: MediaView) {
            mvpView.loadMedia(list)
        }

    }

    inner class ErrorCommand : ViewCommand<MediaView>("error", AddToEndStrategy::class.java) {
        override fun apply(mvpView: MediaView) {
            mvpView.error()
        }

    }
}
