/*
 * Tells Moxy how to create and attach the one presenter that NewPasswordActivity keeps in its
 * presenter field. Moxy reads the descriptors from getPresenterFields, asks each one for a new
 * presenter through providePresenter, and then stores that presenter on the activity through bind.
 */
package ru.zalvilor.app.ui.profile.password_restore

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import ru.zalvilor.app.ui.profile.registration.mvp.verification.VerificationPresenter

/**
 * Привязка презентера к NewPasswordActivity для Moxy
 */
class `NewPasswordActivity$$PresentersBinder` : PresenterBinder<NewPasswordActivity>() {

    /**
     * Describes the activity field named "presenter" as a LOCAL presenter of class
     * VerificationPresenter, with a null tag.
     */
    inner class presenterBinder : PresenterField<NewPasswordActivity>("presenter", PresenterType.LOCAL, null, VerificationPresenter::class.java) {
        public override fun bind(target: NewPasswordActivity, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy passes any presenter that is not a
            // VerificationPresenter.
            target.presenter = presenter as VerificationPresenter
        }

        override fun providePresenter(delegated: NewPasswordActivity): MvpPresenter<*> {
            // Builds a fresh VerificationPresenter with no arguments on every call.
            return VerificationPresenter()
        }
    }

    /**
     * The list has exactly one descriptor, because the activity declares one injected presenter.
     */
    override fun getPresenterFields(): MutableList<PresenterField<NewPasswordActivity>> {
        return mutableListOf(
            presenterBinder()
        )
    }
}
