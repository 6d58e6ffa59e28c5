/*
 * Forwards ticket and season-ticket requests to TicketApiService and returns each Retrofit
 * Response unchanged for the caller to check. The class keeps no state; tokens and session ids
 * come in on every call.
 */
package ru.zalvilor.app.data_source

import retrofit2.Response

import okhttp3.ResponseBody

import ru.zalvilor.app.data.api.TicketApiService
import ru.zalvilor.app.domain.season_tickets.SeasonTicketInfo
import ru.zalvilor.app.domain.season_tickets.SeasonTickets
import ru.zalvilor.app.domain.ticket.TicketAuthResponse
import ru.zalvilor.app.domain.ticket.TicketDetail

class TicketsRemoteDataSource constructor(
    private val ticketApi: TicketApiService,
) {

    /**
     * This is the only method here without a token parameter. Every other call takes a token
     * string and passes it through unchanged.
     */
    suspend fun auth(): Response<TicketAuthResponse> {
        return ticketApi.authWithCoroutine()
    }

    suspend fun getTicketsOnEvent(token: String?, eventId: Int): Response<List<TicketDetail>> {
        return ticketApi.getTicketsOnEventWithCoroutine(token, eventId)
    }

    suspend fun getSeasonTicketsAll(token: String?): Response<List<SeasonTickets>> {
        return ticketApi.getSeasonTicketsAllWithCoroutine(token)
    }

    suspend fun getEvents(token: String?): Response<List<TicketDetail>> {
        return ticketApi.getEventsWithCoroutine(token)
    }

    suspend fun getSeasonTicketsInfo(
        token: String?,
        numberTicket: Int
    ): Response<List<SeasonTicketInfo>> {
        return ticketApi.getSeasonTicketsInfoWithCoroutine(token, numberTicket)
    }

    suspend fun sendTicketByEmail(
        token: String?,
        sessionId: String?,
        ticketId: Long
    ): Response<ResponseBody> {
        // Returns the raw OkHttp ResponseBody rather than a parsed model. A caller reading it is
        // responsible for closing it, as OkHttp requires.
        return ticketApi.sendTicketByEmail(token, sessionId, ticketId)
    }

    suspend fun saveTicket(
        token: String?,
        ticketId: Long
    ) : Response<ResponseBody>{
        // Needs only the token and ticket id, with no session id, unlike sendTicketByEmail.
        return ticketApi.saveTicket(token, ticketId)
    }
}
