/*
 * Declares the settings_profile_opened analytics event, which takes no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventSettingsProfileOpened : ParameterizedEvent("settings_profile_opened")
