/*
 * Drives a video list screen. A Paginator fetches pages of videos from MediaGateway, filtered by
 * the selected category, and each outcome reaches the view state as loading, loaded, cleared or
 * error. The first page loads when the first view attaches. Refresh and next-page requests first
 * check for a connected network and report an error instead when offline. Choosing a category sets
 * the filter and the menu icon, then refreshes.
 */
package ru.zalvilor.app.ui.media.video

import android.content.Context
import android.net.ConnectivityManager
import com.arellomobile.mvp.InjectViewState
import ru.zalvilor.app.R
import ru.zalvilor.app.data.gateway.MediaGateway
import ru.zalvilor.app.domain.media.Category
import ru.zalvilor.app.domain.media.Video
import ru.zalvilor.app.ui.common.Paginator
import ru.zalvilor.app.ui.common.ReactivePresenter
import ru.zalvilor.app.ui.media.MediaFragment
import timber.log.Timber

@InjectViewState
class VideoPresenter(val context: Context): ReactivePresenter<VideoView>() {

    /**
     * A placeholder with id -1 that leads the category list; choosing it clears the filter.
     */
    private val categoryAll = Category(-1, context.getString(R.string.all_categories), 0)
    private var selectedCategory: Category? = null

    companion object {
        private const val PAGE_SIZE = 50
    }

    /**
     * Pages count from 1: with limit 50, page 1 requests offset 0 and page 3 requests offset 100.
     * A null selectedCategory sends categoryId null.
     */
    private val paginator: Paginator<Video> = Paginator(
            PAGE_SIZE,
            { page, limit -> MediaGateway.getVideos(offset = (page - 1) * limit, limit = limit, categoryId = selectedCategory?.id)
                    .map { it.results } },
            {
                Timber.e(it)
                viewState.onError()
            },
            { _, throwable ->
                Timber.e(throwable)
                viewState.onError()
            },
            { viewState.inProgress(it) },
            { _, _ -> viewState.inProgress(false) },
            { page, items, isLast ->
                viewState.videoLoaded(items, isLast)
            },
            { viewState.clearList() }
    )

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadNextPage()
    }

    /**
     * The check passes only when an active network exists and reports that it is connected.
     */
    private fun isInternetAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = cm.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    fun refresh() {
        if (isInternetAvailable(context))
            paginator.refreshAll() else
            viewState.onError()
    }

    fun loadNextPage() {
        if (isInternetAvailable(context))
            paginator.loadPage()
        else
            viewState.onError()
    }

    fun selectCategory(category: Category) {
        if (category == categoryAll) {
            selectedCategory = null
            MediaFragment.menu?.setIcon(R.drawable.ic_inactive)
        } else {
            selectedCategory = category
            MediaFragment.menu?.setIcon(R.drawable.ic_active)
        }
        // The page request reads selectedCategory, so the filter must be set before this call.
        refresh()
    }

    fun showCategoryDialog() {
        // The dialog lists the all-categories entry first, followed by the video categories; a
        // load failure is only logged.
        MediaGateway.getAllCategories()
                .asyncQuery()
                .subscribe(
                        { categories -> viewState.categoryLoaded(listOf(categoryAll) + categories.videoCategories) },
                        { Timber.e(it) }
                        ).untilDestroy()
    }

}
