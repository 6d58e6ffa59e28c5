/*
 * Declares profile_open, built on SimpleEvent instead of ParameterizedEvent, with no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.SimpleEvent

class EventProfileOpened : SimpleEvent("profile_open")
