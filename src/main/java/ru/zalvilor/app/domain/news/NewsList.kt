/*
 * One page of news results with an optional total count and an optional next link.
 */
package ru.zalvilor.app.domain.news

data class NewsList(
        val count: Int?,
        val next: String?,
        val results: List<News>
)
