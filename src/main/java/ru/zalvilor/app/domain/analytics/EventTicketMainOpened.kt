/*
 * Builds a "buy_ticket" event that carries the content name under the "content_type_" key.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventTicketMainOpened(contentName: String) : ParameterizedEvent(
        "buy_ticket",
        "content_type_" to contentName
    )
