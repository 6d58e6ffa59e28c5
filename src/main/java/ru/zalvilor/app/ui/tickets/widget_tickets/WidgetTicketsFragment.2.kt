package ru.zalvilor.app.ui.tickets.widget_tickets

private const val TICKET_URL = "ticket_url"

private const val TICKET_ID = "ticket_id"

/**
 * Callers match on the string value, not the constant name, so changing the value changes what
 * they match.
 */
const val FROM_MAIN_TICKETS = "fromMinTickets"

const val FROM_MAIN_SEASON_TICKETS = "fromMainSeasonTickets"
