/*
 * Defines a parameterless analytics event that passes only its fixed name to ParameterizedEvent.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventNativeReservedTicketRemovedApprove : ParameterizedEvent("native_reserved_ticket_removed_approve")
