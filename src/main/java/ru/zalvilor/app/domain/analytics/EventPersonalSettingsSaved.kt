/*
 * Declares the personal_settings_saved analytics event, which takes no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventPersonalSettingsSaved : ParameterizedEvent("personal_settings_saved")
