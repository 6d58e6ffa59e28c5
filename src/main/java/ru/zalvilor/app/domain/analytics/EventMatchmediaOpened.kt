/*
 * Builds an analytics event whose single parameter records the source from which match media was
 * opened.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventMatchmediaOpened(source: String) : ParameterizedEvent("matchmedia_opened",
                                                                 "source" to source)
