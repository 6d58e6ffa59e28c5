/*
 * Callbacks a photo screen receives: album pages with a last-page flag, loading state, categories,
 * list clearing and errors.
 */
package ru.zalvilor.app.ui.media.photo

import com.arellomobile.mvp.MvpView
import ru.zalvilor.app.domain.media.Category
import ru.zalvilor.app.domain.media.PhotoAlbumPreview

interface PhotoView: MvpView {

    fun photoLoaded(albums: List<PhotoAlbumPreview>, isLastPage: Boolean)

    fun inProgress(inProgress: Boolean)

    fun categoryLoaded(categories: List<Category>)

    fun clearList()

    fun onError()

}
