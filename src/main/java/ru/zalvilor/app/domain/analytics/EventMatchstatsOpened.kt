/*
 * Builds an analytics event that carries the match name under the content_name key.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventMatchstatsOpened(matchName: String) :
    ParameterizedEvent("matchstats_opened", "content_name" to matchName)
