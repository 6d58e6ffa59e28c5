/*
 * Screen updates the gallery presenter sends: progress, loaded album, load failure.
 */
package ru.zalvilor.app.ui.gallery

import com.arellomobile.mvp.MvpView
import ru.zalvilor.app.domain.media.PhotoAlbum

interface GalleryView : MvpView {
    fun progress(show: Boolean)
    fun albumLoaded(album: PhotoAlbum)
    fun error()
}
