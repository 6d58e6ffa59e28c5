package ru.zalvilor.app.ui.main_page

import ru.zalvilor.app.ui.news_fragment.NewsAdapter

/**
 * News adapter fed by the main page; its own loading is disabled.
 */
internal class MainPageNewsAdapter(
    listener: MainPageNewsListener,
) : NewsAdapter(listener, 0) {

    override fun loadNews() = Unit // мы не хотим ничего грузить, новости приходят из основной логики
}
