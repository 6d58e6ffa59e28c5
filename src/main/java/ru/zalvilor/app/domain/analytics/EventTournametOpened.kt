/*
 * Declares the "championship_opened" event as a SimpleEvent, which is given no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.SimpleEvent

class EventTournametOpened : SimpleEvent("championship_opened")
