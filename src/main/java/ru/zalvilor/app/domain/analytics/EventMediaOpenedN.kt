/*
 * Builds an event with the same name as EventMediaOpened but with source, content type and content
 * name parameters instead.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventMediaOpenedN(source: String, contentType: String, content_name: String) :
    ParameterizedEvent("media_opened", "source" to source, "content_type" to contentType, "content_name" to content_name)
