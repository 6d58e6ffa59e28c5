/*
 * Tells Moxy how to create the ResetPasswordPresenter that RestorePasswordActivity keeps in its
 * presenter field and how to assign it there. The single descriptor returned by getPresenterFields
 * supplies both steps: providePresenter creates the presenter and bind stores it.
 */
package ru.zalvilor.app.ui.profile.password_restore

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import ru.zalvilor.app.ui.profile.password_restore.mvp.ResetPasswordPresenter

/**
 * Привязка презентера к RestorePasswordActivity для Moxy
 */
class `RestorePasswordActivity$$PresentersBinder` : PresenterBinder<RestorePasswordActivity>() {

    /**
     * Names the target field "presenter", marks it LOCAL with no tag, and fixes its class as
     * ResetPasswordPresenter.
     */
    inner class presenterBinder : PresenterField<RestorePasswordActivity>("presenter", PresenterType.LOCAL, null, ResetPasswordPresenter::class.java) {
        public override fun bind(target: RestorePasswordActivity, presenter: MvpPresenter<*>) {
            // A presenter of any other class makes this cast throw.
            target.presenter = presenter as ResetPasswordPresenter
        }

        override fun providePresenter(delegated: RestorePasswordActivity): MvpPresenter<*> {
            // Each call creates a new ResetPasswordPresenter with no arguments.
            return ResetPasswordPresenter()
        }
    }

    /**
     * One entry, matching the single injected field.
     */
    override fun getPresenterFields(): MutableList<PresenterField<RestorePasswordActivity>> {
        return mutableListOf(
            presenterBinder()
        )
    }
}
