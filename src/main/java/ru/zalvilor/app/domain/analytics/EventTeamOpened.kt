/*
 * Declares the "roster_opened" event as a SimpleEvent, which is given no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.SimpleEvent

class EventTeamOpened : SimpleEvent("roster_opened")
