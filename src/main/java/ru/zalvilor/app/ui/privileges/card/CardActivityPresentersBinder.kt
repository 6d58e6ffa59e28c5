/*
 * Lets the Moxy MVP library inject CardActivity's presenter: one local presenter field named
 * presenter with no tag, where providePresenter creates a new CardPresenter and bind stores it
 * into the activity's field.
 */
package ru.zalvilor.app.ui.privileges.card

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `CardActivity$$PresentersBinder` : PresenterBinder<CardActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<CardActivity>> = arrayListOf(presenterBinder())

    inner class presenterBinder : PresenterField<CardActivity>(
        "presenter",
        PresenterType.LOCAL, null, CardPresenter::class.java
    ) {
        override fun bind(activity: CardActivity, presenter: MvpPresenter<*>?) {
            activity.presenter = presenter as CardPresenter
        }

        override fun providePresenter(activity: CardActivity): MvpPresenter<*> = CardPresenter()
    }
}
