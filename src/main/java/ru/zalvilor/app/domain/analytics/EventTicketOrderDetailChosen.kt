/*
 * Parameterless event sent under "ticketorder_details_choosen", spelled as the key stands.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventTicketOrderDetailChosen : ParameterizedEvent(
    "ticketorder_details_choosen")
