/*
 * Declares the "tickets_opened" event as a SimpleEvent, which is given no parameters.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.SimpleEvent

class EventTicketOpened : SimpleEvent("tickets_opened")
