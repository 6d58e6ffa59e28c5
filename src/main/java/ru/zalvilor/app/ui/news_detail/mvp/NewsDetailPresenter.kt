/*
 * Loads one news article when the first view attaches and pushes progress, result or error to the
 * view.
 */
package ru.zalvilor.app.ui.news_detail.mvp

import com.arellomobile.mvp.InjectViewState

import ru.zalvilor.app.data.gateway.NewsGateway
import ru.zalvilor.app.domain.globalReload
import ru.zalvilor.app.ui.common.ReactivePresenter
import ru.zalvilor.app.ui.news_fragment.NewsFragment

@InjectViewState
class NewsDetailPresenter(
	private val newsId: String
) : ReactivePresenter<NewsDetailMvpView>() {
	
	override fun onFirstViewAttach() {
		super.onFirstViewAttach()
		loadDetailedNews()
	}
	
	private fun loadDetailedNews() {
		// The id must parse as an integer; -1 shows the error without requesting.
		if (newsId.toInt() != -1) {
			viewState.showProgress(true)
			NewsGateway.getDetailedNews(newsId)
				.asyncQuery()
				.globalReload()
				.doOnNext {
					NewsFragment.news = arrayListOf(it)
					viewState.showProgress(false)
					viewState.showDetailedNews(it)
				}
				.doOnError {
					viewState.showError()
				}
				.retry()
				.subscribe()
				.untilDestroy()
			
		} else viewState.showError()
		
	}
}
