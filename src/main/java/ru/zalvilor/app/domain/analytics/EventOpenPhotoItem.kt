/*
 * Builds a "media_main" event that carries the title under the "photo_" key.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventOpenPhotoItem(title: String) :
    ParameterizedEvent(
        "media_main",
        "photo_" to title
    )
