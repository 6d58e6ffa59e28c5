@file:JvmName("SendTicketToEmailActivityKt")

package ru.zalvilor.app.ui.privileges.tabs.ticket.sendtickettoemail

/**
 * Keys written by newInstance and read in onCreate; both sides must use these same constants.
 */
const val TICKET_ID_EXTRA = "ticket"

const val EVENT_ID_EXTRA = "event"
