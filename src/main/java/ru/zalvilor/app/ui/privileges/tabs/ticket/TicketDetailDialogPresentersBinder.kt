/*
 * Supplies the dialog's presenter for the Moxy MVP library. getPresenterFields reports a single
 * LOCAL field named "presenter". Its providePresenter creates a new TicketDetailPresenter, and
 * bind stores the presenter it receives in the dialog's presenter property.
 */
package ru.zalvilor.app.ui.privileges.tabs.ticket

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import ru.zalvilor.app.ui.privileges.tabs.ticket.mvp.TicketDetailPresenter

class `TicketDetailDialog$$PresentersBinder` : PresenterBinder<TicketDetailDialog>() {

    override fun getPresenterFields(): MutableList<PresenterField<TicketDetailDialog>> {
        val result = mutableListOf<PresenterField<TicketDetailDialog>>()

        result.add(presenterBinder())

        return result
    }

    inner class presenterBinder : PresenterField<TicketDetailDialog>(
            "presenter",
            PresenterType.LOCAL,
            null,
            TicketDetailPresenter::class.java
    ) {
        override fun bind(target: TicketDetailDialog?, presenter: MvpPresenter<*>?) {
            // A null target is skipped by the safe call, while a presenter of another type makes
            // the cast throw.
            target?.presenter = presenter as TicketDetailPresenter
        }

        override fun providePresenter(delegated: TicketDetailDialog): MvpPresenter<*> {
            return TicketDetailPresenter()
        }
    }
}
