/*
 * Builds a "mainnews_opened" event with two pairs, "content_name" then "content_type", each filled
 * from the constructor argument of the same name.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventMainnewsOpened(
  content_name: String,
  content_type: String
) :
    ParameterizedEvent(
        "mainnews_opened",
        "content_name" to content_name,
        "content_type" to content_type
    )
