/*
 * Declares the "profile_settings_open" event as a SimpleEvent, which is given no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.SimpleEvent

class EventProfileSettingsOpened : SimpleEvent("profile_settings_open")
