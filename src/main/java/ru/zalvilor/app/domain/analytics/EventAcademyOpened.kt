/*
 * Builds the "academy_opened" analytics event, sending the caller's source under the key "source".
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventAcademyOpened(source: String) : ParameterizedEvent(
    "academy_opened",
    "source" to source
)
