/*
 * Builds an analytics event whose single parameter is the photo count, passed in as a string.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventMediaOpenedPhotoCount(count: String) : ParameterizedEvent("media_opened_photo",
                                                                     "count" to count)
