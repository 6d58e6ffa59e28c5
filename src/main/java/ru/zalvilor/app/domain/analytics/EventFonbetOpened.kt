/*
 * Coefficient click event that sends the content name under the key "content_name_", trailing
 * underscore included.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventFonbetOpened(contentName: String) : ParameterizedEvent("fonbet_coef_clicked", "content_name_" to contentName)
