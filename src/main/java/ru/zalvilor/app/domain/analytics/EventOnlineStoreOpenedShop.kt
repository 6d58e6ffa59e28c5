/*
 * Builds a "merch_opened" event with three pairs, content type, source and section, each passed in
 * under the key of the same name and in that order.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventOnlineStoreOpenedShop(
  content_type: String,
  source: String,
  section: String
) :
    ParameterizedEvent(
        "merch_opened",
        "content_type" to content_type,
        "source" to source,
        "section" to section
    )
