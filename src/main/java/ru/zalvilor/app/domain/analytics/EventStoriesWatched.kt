/*
 * Reports a watched story, carrying the given name under the "content_name" key.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventStoriesWatched(content_name: String) :
    ParameterizedEvent("stories_watched ",
                       "content_name" to content_name)
