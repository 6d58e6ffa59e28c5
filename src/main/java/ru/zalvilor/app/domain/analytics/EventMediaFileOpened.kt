/*
 * Builds an analytics event that carries the content type and name of the clicked media file.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventMediaFileOpened(contentType: String, contentName: String) :
    ParameterizedEvent("media_file_clicked", "content_type_" to contentType, "content_name_" to contentName)
