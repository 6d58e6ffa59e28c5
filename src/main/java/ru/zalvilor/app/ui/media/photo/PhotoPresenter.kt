/*
 * Drives the photo tab of the media screen by paging photo album previews from MediaGateway
 * through a Paginator, optionally filtered by a chosen category, and forwarding loading, data,
 * clearing and error events to PhotoView. Loads and refreshes first check connectivity. Selecting
 * a category updates the filter and the menu icon, then refreshes.
 */
package ru.zalvilor.app.ui.media.photo

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.arellomobile.mvp.InjectViewState
import ru.zalvilor.app.R
import ru.zalvilor.app.data.gateway.MediaGateway
import ru.zalvilor.app.domain.media.Category
import ru.zalvilor.app.domain.media.PhotoAlbumPreview
import ru.zalvilor.app.ui.common.Paginator
import ru.zalvilor.app.ui.common.ReactivePresenter
import ru.zalvilor.app.ui.media.MediaFragment
import timber.log.Timber

@InjectViewState
class PhotoPresenter(val context: Context): ReactivePresenter<PhotoView>() {

    companion object {
        /**
         * Albums requested per page, passed to Paginator as the limit.
         */
        private const val PAGE_SIZE = 50
    }

    /**
     * Entry placed first in the category dialog list; choosing it resets the filter to null, so
     * its id -1 is not sent.
     */
    private val categoryAll = Category(-1, context.getString(R.string.all_categories), 0)
    private var selectedCategory: Category? = null


    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The first page is requested only when the first view attaches, not on later reattaches.
        loadNextPage()
    }

    private fun isInternetAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
        // With no active network this returns false, so callers report an error instead of
        // starting a request.
        return activeNetwork != null && activeNetwork.isConnected
    }

    fun refresh() {
        if (isInternetAvailable(context)) {
            paginator.refreshAll()
        } else {
            viewState.onError()
        }
    }

    fun loadNextPage() {
        if (isInternetAvailable(context)) {
            paginator.loadPage()
        } else {
            viewState.onError()
        }
    }

    fun selectCategory(category: Category) {
        if (category == categoryAll) {
            selectedCategory = null
            MediaFragment.menu?.setIcon(R.drawable.ic_inactive)
        } else {
            selectedCategory = category
            MediaFragment.menu?.setIcon(R.drawable.ic_active)
        }
        // Refreshing after the filter change makes the reloaded pages use the new
        // selectedCategory.
        refresh()

    }

    fun showCategoryDialog() {
        MediaGateway.getAllCategories()
                .asyncQuery()
                .subscribe({ categories ->
                    with (viewState) {
                        categoryLoaded(listOf(categoryAll) + categories.photoAlbumCategories)
                    }
                }, {
                    Timber.e(it)
                })
                .untilDestroy()
    }

    /**
     * The fetch lambda reads selectedCategory at call time and turns page and limit into an
     * offset: page 1 gives 0, and page 3 with limit 50 gives 100.
     */
    private val paginator = Paginator<PhotoAlbumPreview>(
            PAGE_SIZE,
            { page, limit ->
                MediaGateway.getPhotoAlbums(categoryId = selectedCategory?.id, offset = (page - 1) * limit, limit = limit)
                        .map { it.results }
            },
            onFirstPageError = {
                Timber.e(it)
                viewState.onError()
            },
            onNextPageError = { _, error ->
                Timber.e(error)
                viewState.onError()
            },
            onFirstPageInLoading = { refreshing ->
                viewState.inProgress(refreshing)
            },
            onNextPageInLoading = { _, _ ->
                viewState.inProgress(false)
            },
            onDataLoaded = { _, data, isLastPage ->
                viewState.photoLoaded(data, isLastPage)
            },
            onClearData = {
                viewState.clearList()
            }
    )

}
