/*
 * Declares the ticket endpoints as suspend Retrofit calls, and each returns a Response. A server
 * refusal therefore arrives as a non-successful Response, whose error body getMessageInErrorBody
 * can read; it does not arrive as an exception. The events, season and tickets calls carry the
 * token. The orders/ calls and the ticket email also add the cookie. The calendar, basket, order/
 * and lounge calls send only the cookie.
 */
package ru.zalvilor.app.data.api

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import ru.zalvilor.app.domain.season_tickets.SeasonTicketInfo
import ru.zalvilor.app.domain.season_tickets.SeasonTickets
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
import ru.zalvilor.app.domain.ticket.TicketAuthResponse
import ru.zalvilor.app.domain.ticket.TicketDetail
import ru.zalvilor.app.domain.ticket.TicketsCalendarGame
import ru.zalvilor.app.domain.ticket.TicketsCalendarsGameFilterBody
import ru.zalvilor.app.domain.ticket.TicketsWidgetBasket
import ru.zalvilor.app.domain.ticket.UnReserveTicketResponse
import ru.zalvilor.app.domain.ticket.UnpaidTicket
import ru.zalvilor.app.domain.ticket.UsingPromoCodeResponse
import ru.zalvilor.app.ui.profile_new.orders.ticket_detail.mvp.BodyUndoTicket

/**
 * The ticket services (ApiFactoryBuilder: the my.app.example/api/tickets/ proxy and the widget
 * hosts' webapi/). token is the user's "Token …" authorization; sessionId is the ticket site's
 * cookie ("csessionid=…;user_autheticated=True"). A null header is left out.
 */
interface TicketApiService {

    @POST("auth/")
    suspend fun authWithCoroutine(): Response<TicketAuthResponse>

    @GET("events/")
    suspend fun getEventsWithCoroutine(
        @Header("Authorization") token: String?
    ): Response<List<TicketDetail>>

    /**
     * eventId fills the {eventId} segment, and the tickets come back as TicketDetail, the same
     * type as the events list.
     */
    @GET("events/{eventId}/tickets/")
    suspend fun getTicketsOnEventWithCoroutine(
        @Header("Authorization") token: String?,
        @Path("eventId") eventId: Int
    ): Response<List<TicketDetail>>

    @GET("season/")
    suspend fun getSeasonTicketsAllWithCoroutine(
        @Header("Authorization") token: String?
    ): Response<List<SeasonTickets>>

    /**
     * numberTicket fills {number}; the answer is a list of SeasonTicketInfo even for a single
     * number.
     */
    @GET("season/{number}/")
    suspend fun getSeasonTicketsInfoWithCoroutine(
        @Header("Authorization") token: String?,
        @Path("number") numberTicket: Int
    ): Response<List<SeasonTicketInfo>>

    /**
     * The answer is a raw body, so success has to be read from the Response status rather than
     * from a parsed type.
     */
    @POST("tickets/{ticketId}/email/")
    suspend fun sendTicketByEmail(
        @Header("Authorization") token: String?,
        @Header("Cookie") sessionId: String?,
        @Path("ticketId") ticketId: Long
    ): Response<ResponseBody>

    @GET("tickets/{ticketId}/pdf/")
    suspend fun saveTicket(
        @Header("Authorization") token: String?,
        @Path("ticketId") ticketId: Long
    ): Response<ResponseBody>

    @GET("orders/unpaid/")
    suspend fun getUnpaidTickets(
        @Header("Authorization") token: String?,
        @Header("Cookie") sessionId: String?
    ): Response<List<UnpaidTicket>>

    /**
     * orderId goes in the path and the payment choice goes as the JSON body; the same orderId form
     * fills the reject and refund calls.
     */
    @POST("orders/{orderId}/payment/")
    suspend fun paymentForTheOrder(
        @Header("Authorization") token: String?,
        @Header("Cookie") sessionId: String?,
        @Path("orderId") orderId: Int,
        @Body paymentForTheOrder: PaymentForTheOrder?
    ): Response<PaymentForTheOrderResponse>

    /**
     * Like refund below, this returns a raw body, so the caller checks isSuccessful and reads any
     * message from the error body.
     */
    @POST("orders/{orderId}/reject/")
    suspend fun rejectOrderUnpaid(
        @Header("Authorization") token: String?,
        @Header("Cookie") sessionId: String?,
        @Path("orderId") orderId: Int
    ): Response<ResponseBody>

    @POST("orders/{orderId}/refund/")
    suspend fun undoTicket(
        @Header("Authorization") token: String?,
        @Header("Cookie") sessionId: String?,
        @Path("orderId") orderId: Int,
        @Body bodyUndoTicket: BodyUndoTicket?
    ): Response<ResponseBody>

    @POST("calendar/")
    suspend fun getCalendarsGame(
        @Header("Cookie") sessionId: String?,
        @Body filter: TicketsCalendarsGameFilterBody?
    ): Response<List<TicketsCalendarGame>>

    @GET("basket/")
    suspend fun getTicketsBasket(
        @Header("Cookie") sessionId: String?
    ): Response<List<TicketsWidgetBasket>>

    /**
     * Releases the seat given in the body; the answer comes back as a list of
     * UnReserveTicketResponse.
     */
    @POST("basket/unreserve/")
    suspend fun unReserveTicketBasket(
        @Header("Cookie") sessionId: String?,
        @Body cashSeatId: CashSeatIdBody?
    ): Response<List<UnReserveTicketResponse>>

    /**
     * Sends no body, so the order is built from what the server holds for the cookie's session.
     */
    @POST("order/")
    suspend fun createOrderTickets(
        @Header("Cookie") sessionId: String?
    ): Response<CreateOrderTicketsResponse>

    /**
     * This singular order/ path is a separate family from the orders/{orderId}/ calls above,
     * though both take an Int orderId.
     */
    @GET("order/{orderId}/seats/")
    suspend fun getOrderSeats(
        @Header("Cookie") sessionId: String?,
        @Path("orderId") orderId: Int
    ): Response<CreatedOrderTickets>

    /**
     * Applies a promo code to the order and answers with the same type that writeBonusesAvanCard
     * returns.
     */
    @POST("order/{orderId}/promocode/")
    suspend fun usingPromoCode(
        @Header("Cookie") sessionId: String?,
        @Path("orderId") orderId: Int,
        @Body promoCodeBody: PromoCodeBody?
    ): Response<UsingPromoCodeResponse>

    /**
     * The GET reads the bonuses for the order; the POST to the same path below sends a BonusesBody
     * to it.
     */
    @GET("order/{orderId}/bonuses/")
    suspend fun checkBonusesAvanCard(
        @Header("Cookie") sessionId: String?,
        @Path("orderId") orderId: Int
    ): Response<ResponseBonuses>

    @POST("order/{orderId}/bonuses/")
    suspend fun writeBonusesAvanCard(
        @Header("Cookie") sessionId: String?,
        @Path("orderId") orderId: Int,
        @Body bonusesBody: BonusesBody?
    ): Response<UsingPromoCodeResponse>

    /**
     * Unlike the other order calls, this one has no orderId segment; everything comes from the
     * body and the cookie.
     */
    @POST("lounge/order/")
    suspend fun createLoungeOrder(
        @Header("Cookie") sessionId: String?,
        @Body createLoungeBody: CreateLoungeBody?
    ): Response<CreateLoungeResponse>
}
