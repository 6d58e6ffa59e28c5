/*
 * Presents a paged news list, optionally limited to one game and one category. A Paginator fetches
 * pages of 20 from NewsGateway, and its callbacks turn load outcomes into view-state calls.
 * onFirstViewAttach starts the first load and loadNextPage continues it. refresh and
 * selectCategory restart paging from scratch. selectedCategory is mutable state that the data
 * source reads on every fetch, so a change made before refreshAll applies to all pages loaded
 * afterwards.
 */
package ru.zalvilor.app.ui.news_fragment.mvp

import android.content.Context
import com.arellomobile.mvp.InjectViewState
import ru.zalvilor.app.R
import ru.zalvilor.app.data.gateway.NewsGateway
import ru.zalvilor.app.domain.media.Category
import ru.zalvilor.app.extensions.isInternetAvailable
import ru.zalvilor.app.ui.common.Paginator
import ru.zalvilor.app.ui.common.ReactivePresenter
import ru.zalvilor.app.ui.news_fragment.NewsFragment
import timber.log.Timber

@InjectViewState
class NewsPresenter(private val gameId: Int? = null, val context: Context) : ReactivePresenter<NewsMvpView>() {
    private var selectedCategory: Category? = null

    /**
     * Placeholder entry with id -1, shown first in the category dialog. When it is chosen,
     * selectCategory matches it with == and clears the filter instead of passing -1 to the server.
     */
    private val categoryAll = Category(-1, context.getString(R.string.all_categories), 0)

    private val paginator = Paginator(
            pageSize = 20,
            dataSource = { page, limit ->
                NewsGateway.getAllNews(gameId, selectedCategory?.id, (page - 1) * limit, limit).map { it.results }
            },
            onFirstPageError = {
                Timber.e(it)
                viewState.showNetworkError(true)
                viewState.newsLoading(false)
            },
            onNextPageError = { _, e -> Timber.e(e)
                viewState.newsLoading(false)
            },
            onFirstPageInLoading = { show -> viewState.newsLoading(show) },
            onNextPageInLoading = { _, _ -> },
            onDataLoaded = { _, result, isLastPage ->
                viewState.showNetworkError(false)
                viewState.showNoData(false)
                viewState.newsLoaded(result, isLastPage)
                viewState.newsLoading(false)
            },
            onClearData = {
                viewState.clearList()
            }
    )

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        loadData()
    }

    fun loadNextPage() {
        paginator.loadPage()
    }

    fun refresh() {
        paginator.refreshAll()
    }

    fun loadData() {
        // When offline, the paginator is not called at all. The spinner is stopped and the network
        // error is shown, so the user can retry through loadData.
        if (!context.isInternetAvailable()) {
            viewState.newsLoading(false)
            viewState.showNetworkError(true)
        } else {
            loadNextPage()
        }
    }

    fun detailedNewsClicked(newsId: Int, position: Int) {
        viewState.showDetailedNews(newsId, position)
    }

    fun selectCategory(category: Category) {
        // Choosing the placeholder resets the filter, and the toolbar icon shows an inactive
        // filter. Any other category becomes the filter, and the icon shows it as active.
        if (category == categoryAll) {
            selectedCategory = null
            NewsFragment.menu?.setIcon(R.drawable.ic_inactive)
        } else {
            selectedCategory = category
            NewsFragment.menu?.setIcon(R.drawable.ic_active)
        }

        // Restarts paging so that the list reloads using the newly selected category.
        paginator.refreshAll()
    }

    fun showCategoryDialog() {
        val newsCategoriesSingle = NewsGateway.getAllCategories().asyncQuery()
        val disposable = newsCategoriesSingle.subscribe({
            // Prepends the placeholder so that the dialog always offers a way to clear the filter,
            // ahead of the categories from the server.
            viewState.categoryLoaded(listOf(categoryAll) + it.newsCategory)
        }, { Timber.e(it) })
        untilDestroy(disposable)
    }
}
