/*
 * Builds a "photo_opened" event that carries the given source string under the "source" key.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventPhotoOpened(source: String) : ParameterizedEvent(
        "photo_opened", "source" to source
    )
