/*
 * Forwards the ticket-widget basket and payment requests to TicketApiService, returning each
 * Retrofit Response unchanged. Basket, order, promo code and bonus calls are keyed by sessionId
 * and, once an order exists, by its integer orderId. The payment, unpaid-ticket, reject and undo
 * calls also take a token. The class keeps no state of its own, so ids obtained from one call must
 * be passed back by the caller to the next.
 */
package ru.zalvilor.app.data_source

import retrofit2.Response

import okhttp3.ResponseBody

import ru.zalvilor.app.data.api.TicketApiService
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

class TicketsWidgetRemoteDataSource constructor(
    private val ticketApi: TicketApiService,
) {

    suspend fun getTicketsBasket(sessionId: String?) : Response<List<TicketsWidgetBasket>> {
        return ticketApi.getTicketsBasket(sessionId)
    }

    suspend fun createOrderTickets(sessionId: String?) : Response<CreateOrderTicketsResponse> {
        return ticketApi.createOrderTickets(sessionId)
    }

    suspend fun unReserveTicketBasket(sessionId: String?, cashSeatId: CashSeatIdBody?) : Response<List<UnReserveTicketResponse>> {
        // The seat to release travels as a CashSeatIdBody. The reply is a list of
        // UnReserveTicketResponse rather than a single result.
        return ticketApi.unReserveTicketBasket(sessionId, cashSeatId)
    }

    suspend fun getOrderSeats(sessionId: String?, orderId: Int) : Response<CreatedOrderTickets> {
        return ticketApi.getOrderSeats(sessionId, orderId)
    }

    suspend fun usingPromoCode(
        sessionId: String?,
        orderId: Int,
        promoCodeBody: PromoCodeBody?
    ) : Response<UsingPromoCodeResponse> {
        return ticketApi.usingPromoCode(sessionId, orderId, promoCodeBody)
    }

    suspend fun writeBonusesAvanCard(
        sessionId: String?,
        orderId: Int,
        bonusesBody: BonusesBody?
    ) : Response<UsingPromoCodeResponse> {
        // Reuses UsingPromoCodeResponse as its result type, so replies to a bonus write-off and a
        // promo code parse into the same model.
        return ticketApi.writeBonusesAvanCard(sessionId, orderId, bonusesBody)
    }

    suspend fun checkBonusesAvanCard(
        sessionId: String?,
        orderId: Int,
    ) : Response<ResponseBonuses> {
        // Only reads bonus information for the order; unlike writeBonusesAvanCard it sends no
        // body.
        return ticketApi.checkBonusesAvanCard(sessionId, orderId)
    }

    suspend fun paymentForTheOrder(
        token: String?,
        sessionId: String?,
        orderId: Int,
        paymentForTheOrder: PaymentForTheOrder?
    ) : Response<PaymentForTheOrderResponse> {
        // Payment is one of four calls here that need a token alongside sessionId and orderId. The
        // others are getUnpaidTickets, rejectOrderUnpaid and undoTicket.
        return ticketApi.paymentForTheOrder(token, sessionId, orderId, paymentForTheOrder)
    }

    suspend fun getCalendarsGame(sessionId: String?, filter: TicketsCalendarsGameFilterBody?): Response<List<TicketsCalendarGame>> {
        return ticketApi.getCalendarsGame(sessionId, filter)
    }

    suspend fun getUnpaidTickets(
        token: String?,
        sessionId: String?
    ): Response<List<UnpaidTicket>>  {
        return ticketApi.getUnpaidTickets(token, sessionId)
    }

    suspend fun rejectOrderUnpaid(
        token: String?,
        sessionId: String?,
        orderId: Int
    ): Response<ResponseBody> {
        // Both reject and undo return a raw ResponseBody, so success is judged from the Response
        // status rather than from a parsed model.
        return ticketApi.rejectOrderUnpaid(token, sessionId, orderId)
    }

    suspend fun undoTicket(
        token: String?,
        sessionId: String?,
        orderId: Int,
        bodyUndoTicket: BodyUndoTicket?
    ): Response<ResponseBody> {
        return ticketApi.undoTicket(token, sessionId, orderId, bodyUndoTicket)
    }

    suspend fun createLoungeOrder(
        sessionId: String?,
        createLoungeBody: CreateLoungeBody?
    ): Response<CreateLoungeResponse> {
        // Creates a lounge order from the session id and CreateLoungeBody alone, with no token or
        // existing orderId.
        return ticketApi.createLoungeOrder(sessionId, createLoungeBody)
    }

}
