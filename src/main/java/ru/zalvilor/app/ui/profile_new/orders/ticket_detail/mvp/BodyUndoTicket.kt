/*
 * Request body listing the ids of the tickets to be undone.
 */
package ru.zalvilor.app.ui.profile_new.orders.ticket_detail.mvp

data class BodyUndoTicket(
        val ticketIds: List<Long>
)
