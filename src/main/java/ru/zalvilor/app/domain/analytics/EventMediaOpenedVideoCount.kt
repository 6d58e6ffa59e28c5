/*
 * Builds an analytics event whose single parameter is the video count, passed in as a string.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventMediaOpenedVideoCount(count: String) : ParameterizedEvent("media_opened_video",
                                                                     "count" to count)
