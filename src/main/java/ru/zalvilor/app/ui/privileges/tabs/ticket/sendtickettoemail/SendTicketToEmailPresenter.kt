/*
 * Loads ticket data for a person and sends a chosen ticket to an email address, passing each
 * result or failure to the Moxy view state. Both methods build the same reactive chain: a
 * TicketsGateway call, then asyncQuery, globalReload, side effects that reach the view, retry,
 * subscribe and untilDestroy. The raw token is given the "Token " prefix before it reaches the
 * gateway.
 */
package ru.zalvilor.app.ui.privileges.tabs.ticket.sendtickettoemail

import com.arellomobile.mvp.InjectViewState

import retrofit2.HttpException

import ru.zalvilor.app.data.gateway.TicketsGateway
import ru.zalvilor.app.domain.globalReload
import ru.zalvilor.app.extensions.myTimberLog
import ru.zalvilor.app.ui.common.ReactivePresenter

@InjectViewState
class SendTicketToEmailPresenter : ReactivePresenter<SendTicketToEmailMvpView>() {

    fun getTicketsEvent(token: String, person_id: Long) {

        // The gateway gets the header-style value, so a token abc is sent as "Token abc".
        TicketsGateway.getTicketsEvent(token = "Token $token", person_id = person_id)
            .asyncQuery()
            .globalReload()
            .doOnNext { ticket ->
                viewState.loadTicket(ticket)
            }
            .doOnError { error ->
                val httpException = error as? HttpException
                // For an HTTP failure the server's error body text is logged; any other error, or
                // a missing body, falls back to the exception's own text.
                val errorBody = httpException?.response()?.errorBody()
                myTimberLog(errorBody?.string() ?: error.toString())
            }
            .retry()
            .subscribe()
            .untilDestroy()


    }


    /**
     * Unlike getTicketsEvent, failures here reach the view as an onError message instead of only
     * being logged, and success shows a fixed message.
     */
    fun sendTicketToEmail(token: String, ticked_id: String, email: String) {
        TicketsGateway.sendTicketToEmail(
            token = "Token $token",
            ticket_id = ticked_id,
            email = email
        )
            .asyncQuery()
            .globalReload()
            .doOnNext { response ->
                viewState.onSuccess("Успешно")
            }
            .doOnError { error -> viewState.onError("Ошибка при отправки") }
            .retry()
            .subscribe()
            .untilDestroy()

    }


}
