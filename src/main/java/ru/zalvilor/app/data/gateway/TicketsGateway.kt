/*
 * Forwards ticket lookups and mailing to the account server with the user's token.
 * sendTicketToEmail packs the ticket id and the address into one SendEmailBody.
 */
package ru.zalvilor.app.data.gateway

import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.domain.ticket.SendEmailBody

object TicketsGateway {
    private val apiMy = ApiFactoryBuilder.serviceMy

    fun getTicketsEvent(token: String, person_id: Long) = apiMy.getTicketsEvent(token, person_id)

    fun getTicketDetailInfo(token: String, person_id: Long, event_id: Long) =
        apiMy.getTicketDetail(token, person_id, event_id)

    fun sendTicketToEmail(token: String, ticket_id: String, email: String) =
        apiMy.sendTicketToEmail(token, SendEmailBody(ticket_id, email))
}
