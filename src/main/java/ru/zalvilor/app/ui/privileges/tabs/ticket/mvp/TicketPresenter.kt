/*
 * Loads a person's ticket events and pushes them to the view, reporting a failure to the view
 * through showError. The subscription is handed to untilDestroy.
 */
package ru.zalvilor.app.ui.privileges.tabs.ticket.mvp

import android.util.Log
import com.arellomobile.mvp.InjectViewState
import ru.zalvilor.app.data.gateway.TicketsGateway
import ru.zalvilor.app.domain.globalReload
import ru.zalvilor.app.ui.common.ReactivePresenter

@InjectViewState
class TicketPresenter: ReactivePresenter<TicketMvpView>() {

    fun getTicketsEvent(token: String, person_id: Long) {
        val ticketsObservable = TicketsGateway.getTicketsEvent("Token $token", person_id).asyncQuery().globalReload()
        val subscription = ticketsObservable.doOnNext{ viewState.loadTickets(it) }
            .doOnError { e ->
                Log.i("tagil", "Tickets Error $e")
                // Unlike the detail presenter, this has no retry, so one error ends the request.
                viewState.showError()
            }
            .subscribe()
        subscription.untilDestroy()
    }
}
