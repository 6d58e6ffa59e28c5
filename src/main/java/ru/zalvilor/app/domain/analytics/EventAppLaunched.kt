/*
 * Launch event named "app_launched", sent with one constant key-value pair and no caller input.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventAppLaunched : ParameterizedEvent("app_launched", "" to "")
