/*
 * Opens the detailed news view for a tapped item, passing its id and list position, then records a
 * news-opened event with its title and source "main" in both Analytics and Firebase.
 */
package ru.zalvilor.app.ui.main_page

import android.util.Log

import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.domain.analytics.EventNewsOpened
import ru.zalvilor.app.domain.news.News

internal class MainPageNewsListener(
    private val fragment: MainPageFragment
) : (News, Int) -> Unit {

    override fun invoke(news: News, pos: Int) {
        // The size logged here comes from the full news list that MainPageStateCollector refills.
        Log.i("tag", "newsAdapter ${news.id} pos $pos all list ${fragment.newsAllList.size}")
        fragment.showDetailedNews(news.id, pos)
        Analytics.sendEvent(EventNewsOpened(news.title, "main"))
        fragment.firebaseAnalytics.logEvent(
            "news_opened",
            fragment.setMultipleParams(
                listOf(
                    "content_name" to news.title,
                    "source" to "main"
                )
            )
        )
    }
}
