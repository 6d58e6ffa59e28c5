/*
 * Loads one album by the id given at construction. The first view attach starts the load, and
 * refresh repeats it.
 */
package ru.zalvilor.app.ui.gallery

import com.arellomobile.mvp.InjectViewState
import ru.zalvilor.app.data.gateway.MediaGateway
import ru.zalvilor.app.ui.common.ReactivePresenter
import timber.log.Timber

@InjectViewState
class GalleryPresenter(private val albumPreviewId: Int) : ReactivePresenter<GalleryView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadAlbum(albumPreviewId)
    }

    fun refresh() = loadAlbum(albumPreviewId)

    /**
     * Progress shows while the query runs. Success goes to albumLoaded, and failure is logged and
     * sent to error. The subscription ends when the presenter is destroyed.
     */
    private fun loadAlbum(albumId: Int) {
        MediaGateway
                .getAlbumById(albumId)
                .asyncQuery()
                .bindProgress(viewState::progress)
                .subscribe(viewState::albumLoaded, {
                    Timber.e(it)
                    viewState.error()
                }).untilDestroy()
    }
}
