/*
 * Afisha click event that sends the caller's name and source as two keyed parameter pairs.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventAfishaClicked(
    name: String,
    source: String
) : ParameterizedEvent("afisha_clicked", "name" to name, "source" to source)
