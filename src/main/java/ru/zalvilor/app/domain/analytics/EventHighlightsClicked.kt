/*
 * Builds a "highlights_clicked" event that carries the given name under the "content_name" key.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventHighlightsClicked(name: String) :
    ParameterizedEvent(
        "highlights_clicked",
        "content_name" to name
    )
