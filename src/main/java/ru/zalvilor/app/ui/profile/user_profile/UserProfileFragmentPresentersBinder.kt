/*
 * Supplies the Moxy MVP library with one local, untagged presenter field for UserProfileFragment.
 * The library reads the list from getPresenterFields, obtains a presenter from providePresenter,
 * and passes it to bind, which stores it on the fragment.
 */
package ru.zalvilor.app.ui.profile.user_profile

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import ru.zalvilor.app.ui.profile.user_profile.mvp.UserProfilePresenter

class `UserProfileFragment$$PresentersBinder` : PresenterBinder<UserProfileFragment>() {
    /**
     * Create presenter for every 'presenter' field of UserProfileFragment class
     */
    inner class presenterBinder : PresenterField<UserProfileFragment>("presenter", PresenterType.LOCAL, null, UserProfilePresenter::class.java) {
        override fun bind(target: UserProfileFragment, presenter: MvpPresenter<*>) {
            // The cast succeeds because providePresenter always returns a UserProfilePresenter.
            target.presenter = presenter as UserProfilePresenter
        }

        /**
         * Each call builds a new presenter with no arguments.
         */
        override fun providePresenter(delegateTarget: UserProfileFragment): MvpPresenter<*> = UserProfilePresenter()
    }

    override fun getPresenterFields(): MutableList<PresenterField<UserProfileFragment>> {
        // A capacity of 1 matches the single presenter field.
        val presenters: MutableList<PresenterField<UserProfileFragment>> = ArrayList(1)
        presenters.add(presenterBinder())
        return presenters
    }
}
