/*
 * Commands the presenter sends to the news detail screen; with AddToEndStrategy, Moxy's view state
 * queues every call and replays them to a view that attaches later.
 */
package ru.zalvilor.app.ui.news_detail.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

import ru.zalvilor.app.domain.news.News

interface NewsDetailMvpView : MvpView {
	@StateStrategyType(AddToEndStrategy::class)
	fun showDetailedNews(article: News)
	
	@StateStrategyType(AddToEndStrategy::class)
	fun showProgress(show: Boolean)
	
	@StateStrategyType(AddToEndStrategy::class)
	fun showError()
}
