/*
 * Tells the MVP library that NotificationActivity has one presenter field, named presenter, of
 * local type and with no tag. providePresenter creates a new NotificationPresenter, and bind
 * stores the presenter it is given into the activity's field.
 */
package ru.zalvilor.app.ui.notification

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import ru.zalvilor.app.ui.notification.mvp.NotificationPresenter

class `NotificationActivity$$PresentersBinder` : PresenterBinder<NotificationActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<NotificationActivity>> {
        val list = ArrayList<PresenterField<NotificationActivity>>(1)
        list.add(presenterBinder())
        return list
    }

    inner class presenterBinder : PresenterField<NotificationActivity>(
        "presenter",
        PresenterType.LOCAL,
        null,
        NotificationPresenter::class.java
    ) {
        override fun bind(target: NotificationActivity, presenter: MvpPresenter<*>) {
            target.presenter = presenter as NotificationPresenter
        }

        override fun providePresenter(delegated: NotificationActivity): MvpPresenter<*> = NotificationPresenter()
    }
}
