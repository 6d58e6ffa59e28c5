/*
 * Tells the MVP library how to create the presenter of OrderDetailActivity and assign it.
 * getPresenterFields returns one field description for the presenter property, with
 * PresenterType.LOCAL. The library calls providePresenter to build an OrderDetailPresenter and
 * bind to store it in the activity.
 */
package ru.zalvilor.app.ui.privileges.tabs.ticket.privileges_orders.tabs.order.order_detail

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import ru.zalvilor.app.ui.privileges.tabs.ticket.privileges_orders.tabs.order.order_detail.mvp.OrderDetailPresenter

class `OrderDetailActivity$$PresentersBinder` : PresenterBinder<OrderDetailActivity>() {

    inner class presenterBinder : PresenterField<OrderDetailActivity>(
        "presenter",
        PresenterType.LOCAL,
        null,
        OrderDetailPresenter::class.java
    ) {
        override fun bind(target: OrderDetailActivity, presenter: MvpPresenter<*>?) {
            // The cast expects the presenter made by providePresenter; a null or other type throws
            // here.
            target.presenter = presenter as OrderDetailPresenter
        }

        override fun providePresenter(delegated: OrderDetailActivity): MvpPresenter<*> {
            return OrderDetailPresenter()
        }


    }

    override fun getPresenterFields(): MutableList<PresenterField<OrderDetailActivity>> {
        val presenters = ArrayList<PresenterField<OrderDetailActivity>>(1)
        presenters.add(presenterBinder())
        return presenters
    }
}
