/*
 * Tells Moxy how to fill TicketFragment's presenter: getPresenterFields lists one field
 * description, whose providePresenter makes a new TicketPresenter and whose bind stores the
 * instance Moxy hands back into the fragment's presenter property.
 */
package ru.zalvilor.app.ui.privileges.tabs.ticket

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList
import ru.zalvilor.app.ui.privileges.tabs.ticket.mvp.TicketPresenter

class `TicketFragment$$PresentersBinder` : PresenterBinder<TicketFragment>() {
    override fun getPresenterFields(): List<PresenterField<TicketFragment>> {
        val presenters = ArrayList<PresenterField<TicketFragment>>(1)

        presenters.add(presenterBinder())

        return presenters
    }

    /**
     * The field is local, with no tag given, and holds a TicketPresenter.
     */
    inner class presenterBinder : PresenterField<TicketFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        TicketPresenter::class.java
    ) {
        override fun bind(fragment: TicketFragment, presenter: MvpPresenter<*>) {
            // Moxy must pass a TicketPresenter here, or the cast throws.
            fragment.presenter = presenter as TicketPresenter
        }

        override fun providePresenter(fragment: TicketFragment): MvpPresenter<*> {
            return TicketPresenter()
        }
    }
}
