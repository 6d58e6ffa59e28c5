/*
 * Wraps each ticket remote call in withContext on an injected dispatcher, IO by default, so
 * callers on any thread can suspend on them. Each method passes its arguments straight through and
 * returns the Retrofit response unchanged. Beyond the two constructor fields there is no caching
 * or shared state. Every call except auth takes a token string, which is forwarded as given.
 */
package ru.zalvilor.app.repository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response
import ru.zalvilor.app.data_source.TicketsRemoteDataSource
import ru.zalvilor.app.domain.season_tickets.SeasonTicketInfo
import ru.zalvilor.app.domain.season_tickets.SeasonTickets
import ru.zalvilor.app.domain.ticket.TicketAuthResponse
import ru.zalvilor.app.domain.ticket.TicketDetail

class TicketsRepository(
    private val ticketsRemoteDataSource: TicketsRemoteDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    /**
     * Takes no token, unlike every other method here.
     */
    suspend fun auth(): Response<TicketAuthResponse> {
        return withContext(ioDispatcher) {
            ticketsRemoteDataSource.auth()
        }
    }

    suspend fun getSeasonTicketsAll(token: String): Response<List<SeasonTickets>> {
        return withContext(ioDispatcher) {
            ticketsRemoteDataSource.getSeasonTicketsAll(token)
        }
    }

    suspend fun getEvents(token: String): Response<List<TicketDetail>> {
        return withContext(ioDispatcher) {
            ticketsRemoteDataSource.getEvents(token)
        }
    }

    /**
     * The token and eventId are forwarded unchanged, with no validation here.
     */
    suspend fun getTicketsOnEvent(token: String, eventId: Int): Response<List<TicketDetail>> {
        return withContext(ioDispatcher) {
            ticketsRemoteDataSource.getTicketsOnEvent(token, eventId)
        }
    }

    suspend fun getSeasonTicketsInfo(token: String, numberTicket: Int): Response<List<SeasonTicketInfo>> {
        return withContext(ioDispatcher) {
            ticketsRemoteDataSource.getSeasonTicketsInfo(token, numberTicket)
        }
    }

    /**
     * Needs a session id as well as the token, and the result comes back as an untyped
     * ResponseBody.
     */
    suspend fun sendTicketByEmail(token: String, sessionId: String, ticketId: Long): Response<ResponseBody> {
        return withContext(ioDispatcher) {
            ticketsRemoteDataSource.sendTicketByEmail(token, sessionId, ticketId)
        }
    }

    /**
     * Returns the same untyped ResponseBody as sendTicketByEmail, but takes no session id.
     */
    suspend fun saveTicket(token: String, ticketId: Long): Response<ResponseBody> {
        return withContext(ioDispatcher) {
            ticketsRemoteDataSource.saveTicket(token, ticketId)
        }
    }
}
