/*
 * Tells Moxy how to create SendTicketToEmailActivity's presenter and put it into the activity.
 * getPresenterFields returns one descriptor, which builds a new SendTicketToEmailPresenter through
 * providePresenter and then assigns it in bind.
 */
package ru.zalvilor.app.ui.privileges.tabs.ticket.sendtickettoemail

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

class `SendTicketToEmailActivity$$PresentersBinder`: PresenterBinder<SendTicketToEmailActivity>() {

    public override fun getPresenterFields(): MutableList<PresenterField<SendTicketToEmailActivity>> {
        val presentersList = ArrayList<PresenterField<SendTicketToEmailActivity>>(1)

        presentersList.add(presenterBinder())
        return presentersList
    }

    /**
     * Uses the LOCAL type with a null tag. The name "presenter" matches the lateinit property that
     * bind writes to.
     */
    inner class presenterBinder: PresenterField<SendTicketToEmailActivity>(
        "presenter",
        PresenterType.LOCAL,
        null,
        SendTicketToEmailPresenter::class.java) {

        override fun bind(target: SendTicketToEmailActivity, presenter: MvpPresenter<*>) {
            target.presenter = presenter as SendTicketToEmailPresenter
        }

        /**
         * Creates a fresh presenter each time it is called and takes nothing from the activity.
         */
        override fun providePresenter(delegated: SendTicketToEmailActivity): MvpPresenter<*> {
            return SendTicketToEmailPresenter()
        }

    }

}
