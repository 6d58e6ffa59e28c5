/*
 * Reports a Twitter broadcast opening, with the content name under "content_name_".
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventTwitterOpened(contentName: String) :
    ParameterizedEvent("twitter_broadcast", "content_name_" to contentName)
