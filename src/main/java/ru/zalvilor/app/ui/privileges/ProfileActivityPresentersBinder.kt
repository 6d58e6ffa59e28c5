/*
 * Binds the Moxy presenter for ProfileActivity. getPresenterFields returns a single field
 * descriptor for the presenter property. Its providePresenter builds a new ProfilePresenter, and
 * bind casts the presenter and assigns it to the activity's lateinit field, which must happen
 * before onResume uses it.
 */
package ru.zalvilor.app.ui.privileges

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import ru.zalvilor.app.ui.privileges.mvp.ProfilePresenter

class `ProfileActivity$$PresentersBinder`: PresenterBinder<ProfileActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<ProfileActivity>> {
        val presenters: MutableList<PresenterField<ProfileActivity>> = arrayListOf()
        presenters.add(presenterBinder())
        return presenters
    }

    /**
     * Declares a LOCAL presenter with a null tag, of type ProfilePresenter.
     */
    inner class presenterBinder:  PresenterField<ProfileActivity>("presenter", PresenterType.LOCAL, null, ProfilePresenter::class.java) {
        override fun bind(target: ProfileActivity, presenter: MvpPresenter<*>) {
            target.presenter = presenter as ProfilePresenter
        }

        override fun providePresenter(delegateTag: ProfileActivity): MvpPresenter<*> {
            return ProfilePresenter()
        }
    }
}
