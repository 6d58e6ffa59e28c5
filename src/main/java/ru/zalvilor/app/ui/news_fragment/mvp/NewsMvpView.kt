/*
 * Declares the screen operations that NewsPresenter drives; NewsMvpView$$State records each of
 * them as a replayable command.
 */
package ru.zalvilor.app.ui.news_fragment.mvp

import com.arellomobile.mvp.MvpView
import ru.zalvilor.app.domain.media.Category
import ru.zalvilor.app.domain.news.News

interface NewsMvpView : MvpView {

    fun newsLoaded(news: List<News>, isLastPage: Boolean)

    fun showNetworkError(show: Boolean)

    fun showNoData(show: Boolean)

    fun newsLoading(show: Boolean)

    fun categoryLoaded(categories: List<Category>)

    fun clearList()

    fun showDetailedNews(newsId: Int, position: Int)
}
