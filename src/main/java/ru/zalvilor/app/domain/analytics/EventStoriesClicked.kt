/*
 * Reports a stories click, carrying the given name under the "content_name" key.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventStoriesClicked(content_name: String) :
    ParameterizedEvent("stories_clicked ",
                       "content_name" to content_name)
