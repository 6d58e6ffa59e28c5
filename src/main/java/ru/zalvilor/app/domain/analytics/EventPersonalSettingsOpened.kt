/*
 * Declares the "personal_settings_opened" event, passing one constant pair to ParameterizedEvent.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventPersonalSettingsOpened :
    ParameterizedEvent(
        "personal_settings_opened",
        "" to ""
    )
