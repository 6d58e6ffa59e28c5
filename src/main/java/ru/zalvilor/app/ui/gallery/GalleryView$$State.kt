/*
 * Sits between GalleryPresenter and any attached GalleryView. Each call becomes a command that is
 * recorded in the command queue and then forwarded to every attached view. The command is recorded
 * before views are checked, so calls made while no view is attached are kept for a view that
 * attaches later.
 */
package ru.zalvilor.app.ui.gallery

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import ru.zalvilor.app.domain.media.PhotoAlbum

class `GalleryView$$State` : MvpViewState<GalleryView>(), GalleryView {
    override fun progress(show: Boolean) {
        val command = ProgressCommand(show)
        mViewCommands.beforeApply(command)
        // With no attached view, the method returns before afterApply and leaves the command
        // queued.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.progress(show)
        }
        mViewCommands.afterApply(command)
    }

    override fun albumLoaded(album: PhotoAlbum) {
        val command = AlbumLoadedCommand(album)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.albumLoaded(album)
        }
        mViewCommands.afterApply(command)
    }

    override fun error() {
        val command = ErrorCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.error()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * AddToEndStrategy appends each command to the queue, so every progress, albumLoaded and error
     * call stays there and replays in its original order.
     */
    inner class ProgressCommand constructor(val show: Boolean) : ViewCommand<GalleryView>("progress", AddToEndStrategy::class.java) {
        override fun apply(mvpView: GalleryView) {
            mvpView.progress(show)
        }
    }

    inner class AlbumLoadedCommand constructor(val album: PhotoAlbum) : ViewCommand<GalleryView>("albumLoaded", AddToEndStrategy::class.java) {
        override fun apply(mvpView: GalleryView) {
            mvpView.albumLoaded(album)
        }
    }

    inner class ErrorCommand () : ViewCommand<GalleryView>("error",
            AddToEndStrategy::class.java) {
        override fun apply(mvpView: GalleryView) {
            mvpView.error()
        }
    }
}
