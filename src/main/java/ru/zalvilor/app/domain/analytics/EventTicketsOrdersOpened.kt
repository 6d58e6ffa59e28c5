/*
 * Declares the "tickets_orders_opened" event, calling ParameterizedEvent with the name alone and
 * no pairs.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventTicketsOrdersOpened :
    ParameterizedEvent(
        "tickets_orders_opened"
    )
