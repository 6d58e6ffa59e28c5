/*
 * Builds the roster_opened analytics event with a single source parameter.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventRosterOpened(source: String) : ParameterizedEvent(
        "roster_opened",
        "source" to source
)
