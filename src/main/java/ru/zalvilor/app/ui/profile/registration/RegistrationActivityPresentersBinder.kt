/*
 * Supplies the presenter binding for RegistrationActivity. getPresenterFields returns a one-entry
 * list, and that entry describes the activity's presenter field, builds a fresh
 * RegistrationPresenter on request and assigns a given presenter into the activity.
 */
package ru.zalvilor.app.ui.profile.registration

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import java.util.ArrayList
import ru.zalvilor.app.ui.profile.registration.mvp.registration.RegistrationPresenter

class `RegistrationActivity$$PresentersBinder` :
    PresenterBinder<RegistrationActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<RegistrationActivity>> {
        val presenters: MutableList<PresenterField<RegistrationActivity>>
        // A capacity of 1 matches the single entry added below.
        presenters = ArrayList(1)

        val presenterField: PresenterField<RegistrationActivity> = presenterBinder()
        presenters.add(presenterField)

        return presenters
    }

    /**
     * Describes the field named "presenter" as LOCAL, with a null tag and RegistrationPresenter as
     * its class.
     */
    inner class presenterBinder : PresenterField<RegistrationActivity>(
        "presenter",
        PresenterType.LOCAL,
        null,
        RegistrationPresenter::class.java
    ) {
        override fun bind(target: RegistrationActivity, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if a presenter of another type is passed.
            target.presenter = presenter as RegistrationPresenter
        }

        override fun providePresenter(delegated: RegistrationActivity): MvpPresenter<*> {
            // Returns a new instance, built with no arguments, on every call.
            return RegistrationPresenter()
        }

    }
}
