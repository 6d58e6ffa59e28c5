/*
 * Exposes the ticket-widget server calls (basket, orders, promo codes, bonuses, payment, game
 * calendar, unpaid orders, cancellation and lounge orders) as suspend functions. Every method runs
 * the matching call on TicketsWidgetRemoteDataSource inside withContext(ioDispatcher), so callers
 * on the main dispatcher do not block, and resumes the caller's own context once the call
 * finishes. Arguments pass through unchanged, and the Retrofit Response comes back as is,
 * including non-2xx results, so the caller must check isSuccessful and the body itself. Any
 * exception thrown by the data source propagates out of withContext to the caller. The class keeps
 * no state besides its two constructor dependencies.
 */
package ru.zalvilor.app.repository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response
import ru.zalvilor.app.data_source.TicketsWidgetRemoteDataSource
import ru.zalvilor.app.domain.ticket.BonusesBody
import ru.zalvilor.app.domain.ticket.CashSeatIdBody
import ru.zalvilor.app.domain.ticket.CreateLoungeBody
import ru.zalvilor.app.domain.ticket.CreateLoungeResponse
import ru.zalvilor.app.domain.ticket.CreateOrderTicketsResponse
import ru.zalvilor.app.domain.ticket.CreatedOrderTickets
import ru.zalvilor.app.domain.ticket.PaymentForTheOrder
import ru.zalvilor.app.domain.ticket.PaymentForTheOrderResponse
import ru.zalvilor.app.domain.ticket.PromoCodeBody
import ru.zalvilor.app.domain.ticket.ResponseBonuses
import ru.zalvilor.app.domain.ticket.TicketsCalendarGame
import ru.zalvilor.app.domain.ticket.TicketsCalendarsGameFilterBody
import ru.zalvilor.app.domain.ticket.TicketsWidgetBasket
import ru.zalvilor.app.domain.ticket.UnReserveTicketResponse
import ru.zalvilor.app.domain.ticket.UnpaidTicket
import ru.zalvilor.app.domain.ticket.UsingPromoCodeResponse
import ru.zalvilor.app.ui.profile_new.orders.ticket_detail.mvp.BodyUndoTicket

class TicketsWidgetRepository(
    private val ticketsWidgetRemoteDataSource: TicketsWidgetRemoteDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    ) {

    /**
     * The sessionId is forwarded on every call; it is the only identifier here, and basket-level
     * calls take no orderId.
     */
    suspend fun getTicketsBasket(sessionId: String): Response<List<TicketsWidgetBasket>> {
        return withContext(ioDispatcher) {
            return@withContext ticketsWidgetRemoteDataSource.getTicketsBasket(sessionId)
        }
    }

    suspend fun createOrderTickets(sessionId: String): Response<CreateOrderTicketsResponse> {
        return withContext(ioDispatcher) {
            return@withContext ticketsWidgetRemoteDataSource.createOrderTickets(sessionId)
        }
    }

    /**
     * The CashSeatIdBody picks the seat to release, and the server answers with a list rather than
     * a single result.
     */
    suspend fun unReserveTicketBasket(sessionId: String, cashSeatId: CashSeatIdBody): Response<List<UnReserveTicketResponse>> {
        return withContext(ioDispatcher) {
            return@withContext ticketsWidgetRemoteDataSource.unReserveTicketBasket(sessionId, cashSeatId)
        }
    }

    suspend fun getOrderSeats(sessionId: String, orderId: Int): Response<CreatedOrderTickets> {
        return withContext(ioDispatcher) {
            return@withContext ticketsWidgetRemoteDataSource.getOrderSeats(sessionId, orderId)
        }
    }

    /**
     * Uses the same UsingPromoCodeResponse type as writeBonusesAvanCard, so one handler can
     * process both results.
     */
    suspend fun usingPromoCode(sessionId: String, orderId: Int, promoCodeBody: PromoCodeBody): Response<UsingPromoCodeResponse> {
        return withContext(ioDispatcher) {
            return@withContext ticketsWidgetRemoteDataSource.usingPromoCode(sessionId, orderId, promoCodeBody)
        }
    }

    suspend fun writeBonusesAvanCard(sessionId: String, orderId: Int, bonusesBody: BonusesBody): Response<UsingPromoCodeResponse> {
        return withContext(ioDispatcher) {
            return@withContext ticketsWidgetRemoteDataSource.writeBonusesAvanCard(sessionId, orderId, bonusesBody)
        }
    }
    /**
     * Queries the bonus state for an order without changing it; writeBonusesAvanCard is the call
     * that applies bonuses.
     */
    suspend fun checkBonusesAvanCard(sessionId: String, orderId: Int): Response<ResponseBonuses> {
        return withContext(ioDispatcher) {
            return@withContext ticketsWidgetRemoteDataSource.checkBonusesAvanCard(sessionId, orderId)
        }
    }

    /**
     * Unlike the basket and promo calls, this one also needs an auth token, as do
     * getUnpaidTickets, rejectOrderUnpaid and undoTicket.
     */
    suspend fun paymentForTheOrder(token: String, sessionId: String, orderId: Int, order: PaymentForTheOrder): Response<PaymentForTheOrderResponse> {
        return withContext(ioDispatcher) {
            return@withContext ticketsWidgetRemoteDataSource.paymentForTheOrder(token, sessionId, orderId, order)
        }
    }

    suspend fun getCalendarsGame(sessionId: String, filter: TicketsCalendarsGameFilterBody): Response<List<TicketsCalendarGame>> {
        return withContext(ioDispatcher) {
            return@withContext ticketsWidgetRemoteDataSource.getCalendarsGame(sessionId, filter)
        }
    }

    suspend fun getUnpaidTickets(token: String, sessionId: String): Response<List<UnpaidTicket>> {
        return withContext(ioDispatcher) {
            return@withContext ticketsWidgetRemoteDataSource.getUnpaidTickets(token, sessionId)
        }
    }
    /**
     * Returns a raw OkHttp ResponseBody with no mapped type, so the caller reads or closes the
     * body itself.
     */
    suspend fun rejectOrderUnpaid(token: String, sessionId: String, orderId: Int): Response<ResponseBody> {
        return withContext(ioDispatcher) {
            return@withContext ticketsWidgetRemoteDataSource.rejectOrderUnpaid(token, sessionId, orderId)
        }
    }
    /**
     * Also returns a raw ResponseBody, so its body handling is the same as for rejectOrderUnpaid.
     */
    suspend fun undoTicket(token: String, sessionId: String, orderId: Int, bodyUndoTicket: BodyUndoTicket): Response<ResponseBody> {
        return withContext(ioDispatcher) {
            return@withContext ticketsWidgetRemoteDataSource.undoTicket(token, sessionId, orderId, bodyUndoTicket)
        }
    }
    /**
     * Takes no orderId; the lounge order is described entirely by CreateLoungeBody and the
     * session.
     */
    suspend fun createLoungeOrder(sessionId: String, createLoungeBody: CreateLoungeBody): Response<CreateLoungeResponse> {
        return withContext(ioDispatcher) {
            return@withContext ticketsWidgetRemoteDataSource.createLoungeOrder(sessionId, createLoungeBody)
        }
    }
}
