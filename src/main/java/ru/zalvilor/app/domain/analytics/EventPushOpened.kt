/*
 * Builds a "push_open" event that reports the given URL under the "url" key.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventPushOpened(url: String) : ParameterizedEvent("push_open", "url" to url)
