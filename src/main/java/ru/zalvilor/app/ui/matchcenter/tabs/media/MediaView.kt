/*
 * Contract the media presenter uses to push photo albums, videos, highlight quotes, a loading flag
 * and a failure to its screen.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.media

import com.arellomobile.mvp.MvpView
import ru.zalvilor.app.domain.media.PhotoAlbumPreview
import ru.zalvilor.app.domain.media.Video
import ru.zalvilor.app.domain.quotesxml.Quotes

interface MediaView : MvpView {
    fun photoLoaded(albumPreviews: List<PhotoAlbumPreview>)

    fun videoLoaded(videos: List<Video>)

    fun progress(inProgress: Boolean)

    fun loadMedia(list: ArrayList<Quotes>)

    fun error()
}
