/*
 * Defines a parameterless analytics event that passes only its fixed name to ParameterizedEvent.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventMyOrdersCancelTicketsOrder : ParameterizedEvent("myorders_cancel_ticketsorder")
