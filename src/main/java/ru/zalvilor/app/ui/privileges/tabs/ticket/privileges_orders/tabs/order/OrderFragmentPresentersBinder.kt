/*
 * Tells the MVP framework how to fill OrderFragment's presenter field. It lists one field,
 * "presenter", of LOCAL type with a null tag. providePresenter creates the instance, and bind
 * assigns it to the field through a cast.
 */
package ru.zalvilor.app.ui.privileges.tabs.ticket.privileges_orders.tabs.order

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import ru.zalvilor.app.ui.privileges.tabs.ticket.privileges_orders.tabs.order.mvp.OrderPresenter

class `OrderFragment$$PresentersBinder` : PresenterBinder<OrderFragment>() {

    override fun getPresenterFields(): List<PresenterField<OrderFragment>> {
        val presenters = ArrayList<PresenterField<OrderFragment>>(1)
        presenters.add(presenterBinder())
        return presenters
    }

    /**
     * The field name string must match the property on OrderFragment that bind assigns.
     */
    inner class presenterBinder : PresenterField<OrderFragment>("presenter",
            PresenterType.LOCAL,
            null,
            OrderPresenter::class.java) {
        override fun bind(target: OrderFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as OrderPresenter
        }

        /**
         * Builds a new presenter with no arguments whenever the framework asks for one.
         */
        override fun providePresenter(delegateTarget: OrderFragment): MvpPresenter<*> {
            return OrderPresenter()
        }
    }
}
