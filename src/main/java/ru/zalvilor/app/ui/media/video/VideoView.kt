/*
 * Callbacks the presenter uses to drive the video tab: delivering pages with a last-page flag,
 * progress, categories, list reset and load failure.
 */
package ru.zalvilor.app.ui.media.video

import com.arellomobile.mvp.MvpView
import ru.zalvilor.app.domain.media.Category
import ru.zalvilor.app.domain.media.Video

interface VideoView : MvpView {

    fun videoLoaded(videos: List<Video>, isLastPage: Boolean)

    fun inProgress(inProgress: Boolean)

    fun categoryLoaded(categories: List<Category>)

    fun clearList()

    fun onError()
}
