/*
 * Builds an analytics event that pairs the match content name with the source it was opened from.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventMatchCenterOpened(contentName: String, source: String) :
    ParameterizedEvent("gamecenter_opened", "match" to contentName, "source" to source)
