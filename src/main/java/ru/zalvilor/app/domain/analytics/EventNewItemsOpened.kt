/*
 * Builds an analytics event with three parameters: the content type and section come from the
 * caller, while the source is always the fixed value shop, so every instance reports the same
 * source no matter where it is created.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventNewItemsOpened(section: String, contentType: String) : ParameterizedEvent("newitems_opened",
                                                                                     "content_type" to contentType,
                                                                                     "source" to "shop",
                                                                                     "section" to section)
