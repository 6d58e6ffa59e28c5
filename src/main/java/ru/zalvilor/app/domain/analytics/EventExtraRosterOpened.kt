/*
 * Event for opening the roster, built with the constant pair of source to "extra".
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventExtraRosterOpened : ParameterizedEvent("extra_roster_opened", "source" to "extra")
