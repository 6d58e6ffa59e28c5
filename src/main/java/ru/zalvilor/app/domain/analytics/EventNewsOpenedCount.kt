/*
 * Builds the news_opened event, passing the given count string through unchanged.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventNewsOpenedCount(count: String) : ParameterizedEvent("news_opened", "count" to count)
