/*
 * Parameterless event recorded when season ticket order details are chosen.
 */
package ru.zalvilor.app.domain.analytics

import ru.zalvilor.app.analytics.ParameterizedEvent

class EventTicketSeasonOrderDetailChosen() : ParameterizedEvent(
    "ticket_season_order_details_choosen")
