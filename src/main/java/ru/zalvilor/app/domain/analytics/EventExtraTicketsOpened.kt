/*
 * Event for opening tickets that takes no arguments and sends source "extra" as its single
 * parameter.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventExtraTicketsOpened : ParameterizedEvent("extra_tickets_opened", "source" to "extra")
